/*
 * Keeps link navigation inside the protocol WebView: each requested URL loads in the same view,
 * and returning true stops any other app from handling it.
 */
package com.melnolix.wllinked.activity;

import android.webkit.WebView;
import android.webkit.WebViewClient;

class ProtocolWebViewClient extends WebViewClient {

    final ProtocolActivity activity;

    ProtocolWebViewClient(ProtocolActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {//url表示网页显示的连接
        view.loadUrl(url);
        return true;
    }
}
