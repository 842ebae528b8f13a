/*
 * Copies each page title that the WebView reports into the help-and-feedback screen's titleView,
 * after the base WebChromeClient has handled it.
 */
package com.melnolix.wllinked.activity;

import android.webkit.WebChromeClient;
import android.webkit.WebView;

class HelpFeedBackChromeClient extends WebChromeClient {
	final HelpFeedBackActivity activity;
	
	HelpFeedBackChromeClient(HelpFeedBackActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onReceivedTitle(WebView view, String title) {
		super.onReceivedTitle(view, title);
		activity.titleView.setText(title);
	}
}
