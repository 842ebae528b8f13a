/*
 * Script bridge for ProtocolActivity. The two agreement calls ignore their data argument and call
 * the activity, and the other two close it, goHtmlBack only for the exact string "FINISH".
 */
package com.melnolix.wllinked.activity.js;

import android.webkit.JavascriptInterface;

import com.melnolix.wllinked.activity.ProtocolActivity;

public class ProtocolJavaScriptInterface {
	ProtocolActivity activity;

	public ProtocolJavaScriptInterface(ProtocolActivity act) {
		this.activity = act;
	}

	@JavascriptInterface
	public void submitAgreement(String data) {
		activity.submitAgreement();
	}

	@JavascriptInterface
	public void resetAgreement(String data) {
		activity.resetAgreement();
	}

	@JavascriptInterface
	public void pageFinish() {
		activity.finish();
	}

	@JavascriptInterface
	public void goHtmlBack(String FINISH) {
		if ("FINISH".equals(FINISH)) {
			activity.finish();
		}
	}

}
