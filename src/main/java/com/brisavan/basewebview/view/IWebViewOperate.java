package com.brisavan.basewebview.view;

import android.webkit.WebViewClient;

import com.brisavan.basewebview.BaseWebChromeClient;

/**
 * What a screen does with a web view: load, add a JS interface, set its clients.
 */
public interface IWebViewOperate {
    void loadUrl(String url);

    void addJavaScriptInterface(Object object, String name);

    void setWebChromeClient(BaseWebChromeClient baseWebChromeClient);

    void setWebViewClient(WebViewClient webViewClient);
}
