/*
 * Script bridge for the help and feedback page that acts on the HelpFeedBackActivity it was built
 * with: it opens a feedback dialog or the dialer, or closes the screen.
 */
package com.melnolix.wllinked.activity.js;

import android.content.Intent;
import android.net.Uri;
import android.webkit.JavascriptInterface;

import com.melnolix.wllinked.activity.HelpFeedBackActivity;
import com.melnolix.wllinked.widget.dialog.InputTextDialog;

public class HelpFeedBackJSInterface {
	HelpFeedBackActivity act;

	public HelpFeedBackJSInterface(HelpFeedBackActivity act) {
		this.act = act;
	}

	/**
	 * 创建提交反馈信息的输入对话框
	 */
	@JavascriptInterface
	public void showFeedback(String url) {
		// Called on the page's script thread; the dialog is built on the UI thread.
		act.runOnUiThread(new Runnable() {
			@Override
			public void run() {
		InputTextDialog cfDialog = new InputTextDialog(act);
		cfDialog.setCanceledOnTouchOutside(true); //点击屏幕外取消	
		// The listener keeps the dialog so it can read the typed text and dismiss it on confirm.
		cfDialog.setConfirmButton(new FeedbackConfirmListener(HelpFeedBackJSInterface.this, cfDialog));
			}
		});
	}

	@JavascriptInterface
	public void htmlCallTell(String telNum) {
		// ACTION_DIAL only opens the dialer with the number filled in, e.g. "12345" becomes
		// tel:12345; no call is placed.
		Intent intent = new Intent("android.intent.action.DIAL", Uri
				.parse("tel:" + telNum));
		act.startActivity(intent);
	}

	@JavascriptInterface
	public void pageFinish() {
		act.finish();
	}

	@JavascriptInterface
	public void goHtmlBack(String FINISH) {
		// Comparing from the constant makes a null argument a no-op.
		if ("FINISH".equals(FINISH)) {
			act.finish();
		}
	}

}
