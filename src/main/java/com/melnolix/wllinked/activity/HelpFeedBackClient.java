/*
 * Keeps link navigation inside the same WebView: every requested URL is loaded into it, and true
 * is returned to mark the load as handled.
 */
package com.melnolix.wllinked.activity;

import android.webkit.WebView;
import android.webkit.WebViewClient;

class HelpFeedBackClient extends WebViewClient {
	final HelpFeedBackActivity activity;
	
	HelpFeedBackClient(HelpFeedBackActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public boolean shouldOverrideUrlLoading(WebView view, String url){
		view.loadUrl(url);
		return true;
	}
}
