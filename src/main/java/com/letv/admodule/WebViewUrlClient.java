/*
 * Keeps link navigation inside the same WebView: each requested url is loaded into the view, and
 * returning true marks the navigation as handled.
 */
package com.letv.admodule;

import android.webkit.WebView;
import android.webkit.WebViewClient;

class WebViewUrlClient extends WebViewClient {
    final WebViewActivity activity;

    WebViewUrlClient(WebViewActivity activity) {
        this.activity = activity;
    }

    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        view.loadUrl(url);
        return true;
    }
}
