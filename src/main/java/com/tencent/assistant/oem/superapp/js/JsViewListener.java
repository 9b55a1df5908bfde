/*
 * Lets the web view report whether loading failed and give the page's current URL.
 */
package com.tencent.assistant.oem.superapp.js;

public interface JsViewListener {

    void onStateChanged(boolean hasError, String url);

}
