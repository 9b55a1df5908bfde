package com.example.wallhost;

import android.os.Handler;
import android.os.Looper;
import android.webkit.ValueCallback;
import android.webkit.WebView;

import com.tencent.assistant.net.NetworkMonitor2;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowWebView;

/**
 * Stand-in for the WebView's engine, which Robolectric does not have (a renderer is not rebuilt):
 * every script the SDK hands a WebView is printed as "js: ..." and kept in scripts; loading an
 * http page runs the page's start and finish through its WebViewClient, or its error when the
 * device is offline, as the engine would.
 */
@Implements(WebView.class)
public class WebViewEngine extends ShadowWebView {
    public static final List<String> scripts = new CopyOnWriteArrayList<String>();
    /** The http pages loaded, in order. */
    public static final List<String> pages = new CopyOnWriteArrayList<String>();

    @RealObject
    private WebView webView;

    private static void run(String script) {
        scripts.add(script);
        System.out.println("js: " + script);
    }

    @Implementation
    @Override
    protected void evaluateJavascript(String script, ValueCallback<String> callback) {
        super.evaluateJavascript(script, callback);
        run(script);
    }

    @Implementation
    @Override
    protected void loadUrl(final String url) {
        super.loadUrl(url);
        if (url.startsWith("javascript:")) {
            run(url.substring("javascript:".length()));
        } else if (url.startsWith("http")) {
            pages.add(url);
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                public void run() {
                    if (NetworkMonitor2.isConnected()) {
                        getWebViewClient().onPageStarted(webView, url, null);
                        getWebViewClient().onPageFinished(webView, url);
                    } else {
                        getWebViewClient().onReceivedError(webView, -2, "net::ERR_INTERNET_DISCONNECTED", url);
                    }
                }
            });
        }
    }
}
