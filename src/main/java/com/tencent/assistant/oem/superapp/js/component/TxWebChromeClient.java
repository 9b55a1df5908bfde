/*
 * WebChromeClient that TxWebView.init installs below SDK 14 or when the listener has no activity;
 * it keeps the listener and leaves the title and progress callbacks empty.
 */
package com.tencent.assistant.oem.superapp.js.component;

import android.webkit.WebChromeClient;
import android.webkit.WebView;

import com.tencent.assistant.patch.PatchConfig;
import com.tencent.radio.dalvikhack.AntiLazyLoad;
import com.tencent.radio.dalvikhack.NotDoVerifyClasses;

public class TxWebChromeClient extends WebChromeClient
{
    /**
     * Public result code 100; nothing in this class reads it.
     */
    public static final int FILECHOOSER_RESULTCODE = 100;
    private TxWebView.WebChromeClientListener listener = null;
    
    public TxWebChromeClient(TxWebView.WebChromeClientListener actListener)
    {
        if (NotDoVerifyClasses.DO_VERIFY_CLASSES && PatchConfig.enabled)
        {
            System.out.print(AntiLazyLoad.class);
        }
        listener = actListener;
    }

    public void onReceivedTitle(WebView view, String title)
    {
    }

    public void onProgressChanged(WebView view, int process)
    {
    }
}
