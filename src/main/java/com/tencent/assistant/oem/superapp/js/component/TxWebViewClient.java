package com.tencent.assistant.oem.superapp.js.component;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.zallalio.superapp.mid.helper.FileStorage;
import com.tencent.assistant.global.GlobalManager;
import com.tencent.assistant.global.SuperAppInfo;
import com.tencent.assistant.net.NetworkMonitor2;
import com.tencent.assistant.net.NetworkState;
import com.tencent.assistant.net.NetworkType;
import com.tencent.assistant.oem.superapp.js.JsBridge;
import com.tencent.assistant.oem.superapp.js.JsUrlFilter;
import com.tencent.assistant.patch.PatchConfig;
import com.tencent.assistant.protocol.jce.SuperAppSDK.SDKInfo;
import com.tencent.assistant.utils.DeviceUtils;
import com.tencent.assistant.utils.HandlerUtils;
import com.tencent.assistant.utils.TaskExecutor;
import com.tencent.bugly.crashreport.crash.jni.d;
import com.tencent.radio.dalvikhack.AntiLazyLoad;
import com.tencent.radio.dalvikhack.NotDoVerifyClasses;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.util.List;

public class TxWebViewClient
  extends WebViewClient
{
  private Context context;
  private JsBridge jsBridge;
  
  public TxWebViewClient(Context context, JsBridge jsBridge)
  {
    if (NotDoVerifyClasses.DO_VERIFY_CLASSES && PatchConfig.enabled) {
      System.out.print(AntiLazyLoad.class);
    }
    this.context = context;
    this.jsBridge = jsBridge;
  }
  
  /**
   * Runs on the TaskExecutor thread started by onPageStarted, so the script is built off the UI
   * thread and only the loadUrl call is posted to the main handler. Any exception while building
   * it is caught, the stream is closed, and nothing is injected for that page.
   */
  private void initLocalStorage(final WebView webView)
  {
    ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
    try
    {
      String fileName = "agentdata.js";
      String filePath = GlobalManager.self().getContext().getFilesDir().getAbsolutePath() + File.separator + fileName;
      d.b("TxWebViewClient", "agentData jsfilepath = " + filePath);
      String baseCode;
      // When the read succeeds, the cached text is used as it is, so the device values written on
      // the first build are reused and not read again.
      if (FileStorage.readFileInto(filePath, outputStream))
      {
        d.b("TxWebViewClient", "js File exist.. read it!");
        baseCode = outputStream.toString();
        outputStream.close();
      }
      else
      {
        // Starts with the javascript: scheme so loadUrl runs it as script. Each value goes inside
        // single quotes as a JS string literal; for example, a width of 1080 becomes
        // agentData.windowWidth='1080';. The imei2 and imsi2 fields are set to empty strings.
        baseCode = "javascript:window.agentData = {};" + "agentData.windowWidth='" + DeviceUtils.currentDeviceWidth + "';" + "agentData.windowHeight='" + DeviceUtils.currentDeviceHeight + "';" + "agentData.androidId='" + DeviceUtils.getAndroidIdInPhone() + "';" + "agentData.androidIdSdCard='" + DeviceUtils.getAndroidIdInSdCard() + "';" + "agentData.imei='" + DeviceUtils.getImei() + "';" + "agentData.imsi='" + DeviceUtils.getImsi() + "';" + "agentData.imei2='" + "';" + "agentData.imsi2='" + "';" + "agentData.macAdress='" + DeviceUtils.getMacAddress() + "';" + "agentData.apiLevel='" + Build.VERSION.SDK_INT + "';" + "agentData.model='" + DeviceUtils.getModel() + "';" + "agentData.userId='" + SuperAppInfo.getUserId() + "';";
        // cache the device part so later page loads can read it back
        FileStorage.writeInternalFile(fileName, baseCode, 0);
      }
      NetworkState networkState = NetworkMonitor2.getNetworkState();
      // A refresh is requested only when the state is UN_DETECT; the snippet below reads its
      // fields from the networkState object obtained just above.
      if (networkState.state == NetworkType.UN_DETECT) {
        NetworkMonitor2.refresh();
      }
      SDKInfo sdkInfo = SuperAppInfo.buildSdkInfo();
      // showDownloadCenter and featureSupportFlag are fixed literals, not values read from the
      // device or the SDK.
      String extraCode = "agentData.apn='" + networkState.state + "';" + "agentData.isWap='" + networkState.usingProxy + "';" + "agentData.networkOperator='" + networkState.operator + "';" + "agentData.networkType='" + networkState.networkType + "';" + "agentData.channelId='" + SuperAppInfo.getSdkChannel() + "';" + "agentData.appKey='" + SuperAppInfo.getAppKey() + "';" + "agentData.mid='" + SuperAppInfo.getMid() + "';" + "agentData.versionName='" + sdkInfo.getVersionName() + "';" + "agentData.versionCode='" + sdkInfo.getVersionCode() + "';" + "agentData.showDownloadCenter='" + 1 + "';" + "agentData.featureSupportFlag='" + 7L + "';" + "agentData.totalMem='" + DeviceUtils.getTotalMemory() + "';" + "agentData.availMem='" + DeviceUtils.getFreeMemory() + "';";
      // The trailing void(0) makes the javascript: URL evaluate to undefined, so the WebView does
      // not replace the page with the string produced by the last assignment.
      final String jsCode = baseCode + extraCode + "void(0);";
      d.b("TxWebViewClient", new StringBuilder().append("js code = ").append(jsCode).toString());
      // WebView methods must be called on the UI thread, and this code runs on the executor
      // thread.
      HandlerUtils.getMainHandler().post(new Runnable()
      {
        {
          if (NotDoVerifyClasses.DO_VERIFY_CLASSES && PatchConfig.enabled) {
            System.out.print(AntiLazyLoad.class);
          }
        }
        
        @Override
        public final void run()
        {
          if (!TextUtils.isEmpty(jsCode)) {
            try
            {
              if (webView != null) {
                webView.loadUrl(jsCode);
              }
              // Any exception thrown by loadUrl is swallowed, so a failed injection leaves no
              // trace.
              return;
            }
            catch (Exception e) {}
          }
        }
      });
      // Closing a ByteArrayOutputStream has no effect, so closing it again after the cached-file
      // branch is harmless.
      outputStream.close();
    }
    catch (Exception e)
    {
      d.b("TxWebViewClient", new StringBuilder().append("initLocalStorage exception..").append(e.getMessage()).toString());
      try
      {
        outputStream.close();
      }
      catch (IOException closeException)
      {
        closeException.printStackTrace();
      }
      e.printStackTrace();
    }
  }
  
  /**
   * The filter check and the injection run later on the executor, while loadAuthorization runs
   * right away on this thread, so the two can finish in either order.
   */
  public void onPageStarted(final WebView webView, final String url, Bitmap favicon)
  {
    TaskExecutor.getInstance().execute(new Runnable()
    {
      {
        if (NotDoVerifyClasses.DO_VERIFY_CLASSES && PatchConfig.enabled) {
          System.out.print(AntiLazyLoad.class);
        }
      }
      
      @Override
      public final void run()
      {
        // the device data goes only to the pages the SDK trusts, as the bridge's ready call does
        if (JsUrlFilter.getInstance().isAllowed(url)) {
          TxWebViewClient.this.initLocalStorage(webView);
        }
      }
    });
    // Any URL starting with "http" passes, which includes https; other schemes such as file: or
    // about: do not trigger loadAuthorization.
    if (((url.startsWith("http")) || (url.startsWith("https"))) && (this.jsBridge != null)) {
      this.jsBridge.loadAuthorization(url);
    }
  }
  
  public void onPageFinished(WebView webView, String url)
  {
    // Zoom support is enabled again after each page finishes loading.
    webView.getSettings().setSupportZoom(true);
    if (this.jsBridge != null) {
      this.jsBridge.doPageLoadFinished();
    }
  }
  
  @Override
  public void onReceivedError(WebView webView, int errorCode, String description, String failingUrl)
  {
    super.onReceivedError(webView, errorCode, description, failingUrl);
    d.b("TxWebViewClient", "onReceivedError errorCode = " + errorCode + ", description=" + description);
    this.jsBridge.showErrorPage();
  }
  
  /**
   * Returning true means the WebView does not load the URL itself; the super call is used wherever
   * the default handling should apply.
   */
  @Override
  public boolean shouldOverrideUrlLoading(WebView webView, String url)
  {
    // A null or empty URL is left to the WebView.
    if (TextUtils.isEmpty(url)) {
      return false;
    }
    if ((url.startsWith("http")) || (url.startsWith("https"))) {
      return super.shouldOverrideUrlLoading(webView, url);
    }
    if (url.startsWith("jsb://"))
    {
      if (this.jsBridge != null) {
        this.jsBridge.invoke(url);
      }
      return true;
    }
    // If no activity resolves the intent, control falls through to the default handling at the
    // end.
    if (url.startsWith("tmast://"))
    {
      Intent intent = new Intent("android.intent.action.VIEW");
      intent.setData(Uri.parse(url));
      List list = this.context.getPackageManager().queryIntentActivities(intent, PackageManager.GET_META_DATA);
      if ((list != null) && (list.size() > 0))
      {
        // Needed because the stored context may not be an Activity, and starting an activity from
        // any other context requires a new task.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        this.context.startActivity(intent);
        return true;
      }
    }
    else if ((url.equals("about:blank;")) || (url.equals("about:blank")))
    {
      // Blocks loading about:blank below API level 11 and lets the WebView load it from 11 upward.
      return Build.VERSION.SDK_INT < 11;
    }
    return super.shouldOverrideUrlLoading(webView, url);
  }
}
