/*
 * Builds, for one Activity, a TxWebView wired to a JsBridge, a chrome client listener and a custom
 * user agent, then exposes the view and the bridge. State changes reported by the bridge pass
 * through an internal forwarding listener to whichever listener setListener has stored, so that
 * listener can be set or replaced after the bridge exists. The web view is created with the global
 * application context, while the bridge and the chrome client listener use the Activity.
 */
package com.tencent.assistant.oem.superapp.js.component;

import android.app.Activity;
import android.view.View;

import com.tencent.assistant.global.GlobalManager;
import com.tencent.assistant.oem.superapp.js.JsBridge;
import com.tencent.assistant.oem.superapp.js.JsViewListener;
import com.tencent.assistant.patch.PatchConfig;
import com.tencent.radio.dalvikhack.AntiLazyLoad;
import com.tencent.radio.dalvikhack.NotDoVerifyClasses;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class WebViewContainer
{
  private Activity activity;
  private JsViewListener callback;
  private JsViewListener listener;
  private JsBridge jsBridge;
  private String userAgent;
  private TxWebView webView;
  private int pendingFlags;
  
  public WebViewContainer(Activity activity)
  {
    if (NotDoVerifyClasses.DO_VERIFY_CLASSES && PatchConfig.enabled) {
      System.out.print(AntiLazyLoad.class);
    }
    this.userAgent = ("/superappsdk/2" + "/hostPackageName/" + GlobalManager.self().getContext().getPackageName());
    this.pendingFlags = 0;
    // Built before the bridge, which takes it as its listener. Events arriving while no listener
    // is set are dropped.
    this.callback = new JsViewListener()
    {
      {
        if (NotDoVerifyClasses.DO_VERIFY_CLASSES && PatchConfig.enabled) {
          System.out.print(AntiLazyLoad.class);
        }
      }
      
      @Override
      public final void onStateChanged(boolean hasError, String url)
      {
        if (WebViewContainer.this.listener != null) {
          WebViewContainer.this.listener.onStateChanged(hasError, url);
        }
      }
    };
    this.activity = activity;
    this.webView = new TxWebView(GlobalManager.self().getContext());
    this.jsBridge = new JsBridge(activity, this.callback, this.webView);
    // Replaces the value assigned at the start of the constructor; this is the value handed to the
    // web view settings.
    this.userAgent = ("/superappsdk/2" + " " + "/vendor/OEM-SUPPERAPP");
    TxWebView.ExtraSettings extraSettings = new TxWebView.ExtraSettings();
    extraSettings.userAgent = this.userAgent;
    extraSettings.shouldHardwareAccelerate = 0;
    TxWebView.WebChromeClientListener chromeClientListener = new TxWebView.WebChromeClientListener()
    {
      {
        if (NotDoVerifyClasses.DO_VERIFY_CLASSES && PatchConfig.enabled) {
          System.out.print(AntiLazyLoad.class);
        }
      }
      
      @Override
      public final Activity getActivity()
      {
        return WebViewContainer.this.activity;
      }
    };
    // Must run after the bridge is created, because init receives it; over-scroll is turned off
    // only once init has run.
    this.webView.init(this.jsBridge, chromeClientListener, extraSettings);
    disableOverScroll();
  }
  
  // setOverScrollMode is looked up reflectively
  private void disableOverScroll()
  {
    // Every reflective failure is printed and ignored, leaving the view's default over-scroll
    // behaviour.
    try
    {
      Method method = this.webView.getClass().getMethod("setOverScrollMode", int.class);
      method.invoke(this.webView, View.OVER_SCROLL_NEVER);
    }
    catch (NoSuchMethodException e)
    {
      e.printStackTrace();
    }
    catch (IllegalArgumentException e)
    {
      e.printStackTrace();
    }
    catch (IllegalAccessException e)
    {
      e.printStackTrace();
    }
    catch (InvocationTargetException e)
    {
      e.printStackTrace();
    }
  }
  
  public final TxWebView getWebView()
  {
    return this.webView;
  }
  
  public final JsBridge getJsBridge()
  {
    return this.jsBridge;
  }
  
  public final void setListener(JsViewListener listener)
  {
    this.listener = listener;
  }
  
  public final void loadUrl(String url)
  {
    this.webView.loadUrl(url);
  }
}
