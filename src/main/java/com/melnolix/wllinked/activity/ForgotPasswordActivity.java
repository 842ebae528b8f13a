/*
 * Collects a mobile number, verification code and new password and resets the password through
 * LoginBusiness. Requests carry tag 0 for sending the code and tag 1 for the reset, and both
 * response callbacks branch on that tag. A successful code request disables the code button, shows
 * the hint text and starts a one-second Timer running ForgotPasswordCountdownTask; a failed one
 * re-enables the button and hides the hint. A successful reset closes the screen and cancels that
 * timer.
 */
package com.melnolix.wllinked.activity;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import app.driver.LoginBusiness;

import com.melnolix.android.common.component.httprequest.model.ErrorResponseBean;
import com.melnolix.android.common.utils.CommonUtils;
import com.melnolix.android.common.utils.SPUtils;
import com.melnolix.wllinked.R;

import java.util.Timer;
import java.util.TimerTask;

@SuppressLint("HandlerLeak")
public class ForgotPasswordActivity extends BasicActivity {
	/**
	 * When this extra is present and non-empty, the number field is prefilled and locked.
	 */
	public static String EXTRA_MOBILE = "mobile";

	private EditText mobileEdit;
	private EditText verifyCodeEdit;
	private EditText passwordEdit;
	TextView descriptionView;
	Button verifyCodeButton;
	Timer countDownTimer;
	/**
	 * Created with the activity on the main thread, so messages sent to it are handled there
	 * rather than on the Timer thread.
	 */
	Handler handler = new ForgotPasswordCountdownHandler(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_forgot_password_activity);
		initViews();
		String mobile = getIntent().getStringExtra(EXTRA_MOBILE);
		if(!TextUtils.isEmpty(mobile)) {
			mobileEdit.setText(mobile);
			// Disabled so the reset uses the number that was passed in.
			mobileEdit.setEnabled(false);
		}
	}

	private void initViews() {
		mobileEdit = (EditText) findViewById(R.id.mobile_edit);
		passwordEdit = (EditText) findViewById(R.id.password_edit);
		verifyCodeEdit = (EditText) findViewById(R.id.verify_code_et);
		descriptionView = (TextView)findViewById(R.id.forgot_password_desc_tv);
		verifyCodeButton = (Button)findViewById(R.id.get_verify_code_btn);

		setTimesText(getResources().getString(R.string.forgot_password));
		setRightIcon(0);
	}

	/**
	 * Clears the code and password fields before any check, so they are emptied even when
	 * validation fails.
	 */
	public void getVerifyCode(View v){
		String mobile = mobileEdit.getText().toString();
		verifyCodeEdit.setText("");
		passwordEdit.setText("");
		if(TextUtils.isEmpty(mobile)) {
			showMessage(R.string.input_phone_number);
			return;
		}
		if(!CommonUtils.checkMobile(mobile)) {
			showMessage(R.string.phone_number_error);
			return;
		}
		sendVerifyCode(mobile);
	}

	/**
	 * Checks the number, then the password, then the code; the first failure shows its message and
	 * stops.
	 */
	public void restPassword(View v){
		String mobile = mobileEdit.getText().toString();
		if(TextUtils.isEmpty(mobile)) {
			showMessage(R.string.input_phone_number);
			return;
		}
		if(!CommonUtils.checkMobile(mobile)) {
			showMessage(R.string.phone_number_error);
			return;
		}

		String password = passwordEdit.getText().toString();
		if(TextUtils.isEmpty(password)) {
			showMessage(R.string.input_new_password);
			return;
		}
		String verifyCode = verifyCodeEdit.getText().toString();
		if(TextUtils.isEmpty(verifyCode)) {
			showMessage(R.string.input_vcode);
			return;
		}
		resetPassword(password, mobile, verifyCode);
	}

	private void resetPassword(String password, String mobile, String verifyCode){
		// Tag 1 routes the reply to the reset branch of the callbacks.
		LoginBusiness loginBusiness = new LoginBusiness(context, 1, httpLoadListener);
		loginBusiness.resetPassword(password, mobile, verifyCode, "");
	}

	private void sendVerifyCode(String mobile){
		// Login id from preferences, empty if none is stored.
		String mUserId = (String)SPUtils.getValueFromSP(context, "melnoLix_Driver_Client_SP", "USER_LOGIN_ID", "");
		// Tag 0 routes the reply to the code-sending branch.
		LoginBusiness loginBusiness = new LoginBusiness(context, 0, httpLoadListener);
		loginBusiness.getVerifyCode(mUserId, mobile, "FORAGE_PASSWORD", "");
	}

	@Override
	protected void onSuccessResponse(int tag, String result) {
		if(tag == 0){
			verifyCodeButton.setEnabled(false);
			// A non-empty response body is shown as a toast.
			if(result.length() > 0)	showToast(result);
			descriptionView.setVisibility(View.VISIBLE);
			startCountDown();
		}else if(tag == 1){
			finish();
			showMessage(R.string.modify_password_reset_success);
			// Stops the countdown so the timer does not keep running after the screen closes.
			if(countDownTimer != null) countDownTimer.cancel();
		}
	}

	@Override
	protected void onErrorResponse(int tag, ErrorResponseBean errorResponse) {
		// A failed code request re-enables the button so the user can ask again; a failed reset
		// only shows the server's message.
		if(tag == 0) {
			verifyCodeButton.setEnabled(true);
			descriptionView.setVisibility(View.GONE);
		}else if(tag == 1){
			showToast(errorResponse.getMsg());
		}
	}

	private void startCountDown(){
		// Cancels any earlier countdown so a resend does not run two timers at once.
		if(countDownTimer != null) countDownTimer.cancel();
		countDownTimer = new Timer();
		TimerTask timerTask = new ForgotPasswordCountdownTask(this);
		// First tick after one second, then one every second.
		countDownTimer.schedule(timerTask, 1000, 1000);
	}
}
