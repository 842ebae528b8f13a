/*
 * Confirm handler for the feedback dialog. It reads the typed text and hands it to the owning
 * interface's activity, then dismisses, so the text is taken before the dialog closes.
 */
package com.melnolix.wllinked.activity.js;

import android.view.View;

import com.melnolix.wllinked.widget.dialog.InputTextDialog;

class FeedbackConfirmListener implements View.OnClickListener {

	final HelpFeedBackJSInterface owner;
	final InputTextDialog dialog;

	FeedbackConfirmListener(HelpFeedBackJSInterface helpFeedBackJSInterface,
			InputTextDialog cfDialog) {
		owner = helpFeedBackJSInterface;
		dialog = cfDialog;
	}

	@Override
	public void onClick(View v) {
		String feedBackMsg = dialog.getFeedBackMsg();
		owner.act.sendFeedback(feedBackMsg);
		dialog.dismiss();
	}

}
