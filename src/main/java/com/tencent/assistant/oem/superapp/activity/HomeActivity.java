/*
 * Shows a web page full-screen in a WebView container, with an error page laid over it that can
 * retry the load. launch starts the activity with the page URL as an extra. onCreate reads that
 * URL, preferring one kept in saved state, then loads it and sets the overlay from network state.
 * The page later reports load errors and URL changes through onStateChanged, which keeps url
 * current for retries and saved state. Resume, pause, back key and destroy are passed on to the
 * container's JS bridge.
 */
package com.tencent.assistant.oem.superapp.activity;

import android.app.Activity;
import android.content.ComponentCallbacks2;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.Toast;

import com.tencent.assistant.global.GlobalManager;
import com.tencent.assistant.net.NetworkMonitor2;
import com.tencent.assistant.oem.superapp.js.JsViewListener;
import com.tencent.assistant.oem.superapp.js.component.SDKErrorPage2;
import com.tencent.assistant.oem.superapp.js.component.WebViewContainer;
import com.tencent.assistant.patch.PatchConfig;
import com.tencent.assistant.supersdk.SDKInterfaceInner;
import com.tencent.assistant.supersdk.TADownloadSdkManager;
import com.tencent.bugly.crashreport.crash.jni.d;
import com.tencent.radio.dalvikhack.AntiLazyLoad;
import com.tencent.radio.dalvikhack.NotDoVerifyClasses;

public class HomeActivity extends Activity implements JsViewListener {
    /**
     * Key for the page URL in both the launch intent and the saved-state bundle.
     */
    private static final String EXTRA_URL = "extra_url";

    /**
     * Page URL to load. It is set from the launch extra or saved state, then replaced by any
     * non-empty URL reported through onStateChanged.
     */
    private String url;

    private FrameLayout contentLayout;

    private WebViewContainer webContainer;

    private SDKErrorPage2 errorPage;

    public HomeActivity() {
        if (NotDoVerifyClasses.DO_VERIFY_CLASSES && PatchConfig.antiLazyLoadEnabled) {
            System.out.print(AntiLazyLoad.class);
        }
    }

    @Override
    public void onTrimMemory(int level) {
        // Only the two most severe trim levels close the page; every other level is ignored.
        if (ComponentCallbacks2.TRIM_MEMORY_COMPLETE == level
                || ComponentCallbacks2.TRIM_MEMORY_RUNNING_CRITICAL == level) {
            finish();
        }
    }

    /**
     * Returns false and starts nothing while the SDK is not initialised. When the global context
     * is not an Activity, Android requires FLAG_ACTIVITY_NEW_TASK to start an activity from it.
     */
    public static boolean launch(String url) {
        if (SDKInterfaceInner.getInstance().isInit()) {
            Context ctx = GlobalManager.self().getContext();
            Intent intent = new Intent(ctx, HomeActivity.class);
            if (!(ctx instanceof Activity)) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            intent.putExtra(EXTRA_URL, url);
            ctx.startActivity(intent);
        } else {
            return false;
        }
        return true;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // If the download SDK is not initialised, the activity closes before any view is built, so
        // webContainer and errorPage stay null.
        if (!TADownloadSdkManager.getInstance().isInit(this)) {
            finish();
            return;
        }
        d.c("HomeActivity", "onCreate");
        contentLayout = new FrameLayout(this);
        // Android requires window features to be requested before content is added, so this call
        // must stay ahead of setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(contentLayout, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        SDKInterfaceInner.getInstance().setContext(getApplicationContext());
        url = getIntent().getStringExtra(EXTRA_URL);
        // A URL kept in saved state wins over the intent extra; the default argument keeps the
        // extra when the key is missing.
        if (savedInstanceState != null) {
            url = savedInstanceState.getString(EXTRA_URL, url);
        }

        // With no URL the activity closes at once and shows a toast only when the network is down.
        // The error page below is still built.
        if (!TextUtils.isEmpty(url)) {
            webContainer = new WebViewContainer(this);
            webContainer.setListener(this);
            contentLayout.addView(webContainer.getWebView());
            webContainer.loadUrl(url);
        } else {
            if (!NetworkMonitor2.isConnected()) {
                Toast.makeText(this, "请确认网络是否畅通", Toast.LENGTH_SHORT).show();
            }
            finish();
        }

        // Added after the web view, so the FrameLayout draws it on top and it hides the page while
        // visible.
        errorPage = new SDKErrorPage2(this);
        errorPage.setOnRetryClickListener(new View.OnClickListener() {
            {
                if (NotDoVerifyClasses.DO_VERIFY_CLASSES && PatchConfig.antiLazyLoadEnabled) {
                    System.out.print(AntiLazyLoad.class);
                }
            }

            @Override
            public void onClick(View v) {
                // Retry reloads the last known URL only when online; offline it keeps the overlay
                // shown.
                if (NetworkMonitor2.isConnected()) {
                    webContainer.loadUrl(url);
                    errorPage.setVisibility(View.GONE);
                } else {
                    errorPage.setVisibility(View.VISIBLE);

                }

            }
        });
        contentLayout.addView(errorPage);

        if (NetworkMonitor2.isConnected()) {
            errorPage.setVisibility(View.GONE);
        } else {
            errorPage.setVisibility(View.VISIBLE);

        }

    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saving url lets a recreated activity reload the page last reported, not the one it was
        // first launched with.
        outState.putString(EXTRA_URL, url);
    }

    @Override
    protected void onResume() {
        super.onResume();
        d.c("HomeActivity", "onResume");
        webContainer.getJsBridge().onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        d.c("HomeActivity", "onPause");
        webContainer.getJsBridge().onPause();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        d.c("HomeActivity", "onRestart");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        d.c("HomeActivity", "onDestroy");
        // the page's bridge stops listening for the SDK's events
        if (webContainer != null) {
            webContainer.getJsBridge().recycle();
        }
    }

    @Override
    public void finish() {
        super.finish();
        d.c("HomeActivity", "finish");
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is consumed only when the page has asked the bridge to intercept it; the press then
        // goes to the page instead of closing the activity.
        if (keyCode == KeyEvent.KEYCODE_BACK
                && webContainer.getJsBridge() != null
                && webContainer.getJsBridge().isInterceptBackBtn()) {
            webContainer.getJsBridge().onBtnBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public final void onStateChanged(boolean error, String url) {
        if (!TextUtils.isEmpty(url)) {
            this.url = url;
        }
        if (error) {
            errorPage.setVisibility(View.VISIBLE);
        } else {
            errorPage.setVisibility(View.GONE);
        }

    }

}
