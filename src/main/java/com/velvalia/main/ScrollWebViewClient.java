/*
 * Once a page finishes loading, starts a 500 ms timer that moves the owning web view's vertical
 * offset to its maximum half a second later.
 */
package com.velvalia.main;

import android.webkit.WebView;
import android.webkit.WebViewClient;

class ScrollWebViewClient extends WebViewClient {
    final ActivityMain.ScrollWebView webView;

    ScrollWebViewClient(ActivityMain.ScrollWebView webView) {
        super();
        this.webView = webView;
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        new ScrollWebViewTimer(this, 500, 500).start();
        super.onPageFinished(view, url);
    }
}
