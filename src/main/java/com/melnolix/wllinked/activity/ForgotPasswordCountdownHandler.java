/*
 * Drives the verify-code button while the countdown runs. A positive what value is shown as the
 * button text. Zero or less restores the get-code label, re-enables the button, hides the
 * description and cancels countDownTimer so no further ticks arrive.
 */
package com.melnolix.wllinked.activity;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.melnolix.wllinked.R;

class ForgotPasswordCountdownHandler extends Handler {
	final ForgotPasswordActivity activity;
	
	ForgotPasswordCountdownHandler(ForgotPasswordActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void handleMessage(Message msg) {
        super.handleMessage(msg);
        if (msg.what > 0) {
        	activity.verifyCodeButton.setText(String.valueOf(msg.what));
        } else {
        	activity.verifyCodeButton.setText(activity.getResources().getString(R.string.get_verify_code));
        	activity.verifyCodeButton.setEnabled(true);
        	activity.descriptionView.setVisibility(View.GONE);
        	activity.countDownTimer.cancel();
        }
    }
}
