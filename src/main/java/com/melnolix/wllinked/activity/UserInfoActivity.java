/*
 * Shows the logged-in driver's profile from shared preferences and handles logging out. All fields
 * are read once in onCreate, and the mobile number is read again in onResume. accountSwitch opens
 * a confirm dialog wired to UserInfoLogoutClickListener and UserInfoDismissListener. logout
 * records a logout-time log, then either runs the post-logout steps directly when no user id is
 * stored, or clears cached settings and orders and sends a logout request. Success and error
 * replies both end in onLoginSuccess and onPostLogin, so the local logout proceeds whatever the
 * server answers.
 */
package com.melnolix.wllinked.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.melnolix.android.common.component.httprequest.model.ErrorResponseBean;
import com.melnolix.android.common.utils.SPUtils;
import com.melnolix.wllinked.R;
import com.melnolix.wllinked.applogs.AppTrackLog;
import com.melnolix.wllinked.applogs.AppTrackLogDao;
import com.melnolix.wllinked.database.bindbox.orders.OrderDetailStore;
import com.melnolix.wllinked.database.bindbox.orders.OrderListStore;
import com.melnolix.wllinked.widget.dialog.AlertConfirmDialog;
import app.driver.LoginBusiness;

import java.text.SimpleDateFormat;
import java.util.Date;

public class UserInfoActivity extends BasicActivity {

	private TextView userNameView;
	private TextView userIdView;
	private TextView vehicleNoView;
	private TextView mobileView;
	private TextView addressView;

	/**
	 * Formats the logout time as year-month-day and 24-hour time in the default locale and time
	 * zone. SimpleDateFormat isn't thread-safe, so it is meant for the UI thread only.
	 */
	public SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_userinfo_acitivity);
		initViews();
		// Views must be bound before loadUserInfo writes to them.
		loadUserInfo();
	}

	private void initViews() {
		setBackIcon(R.mipmap.back_icon);
		setRightIcon(0);
		setTimesText(getResources().getString(R.string.account_title));
		userNameView = (TextView) findViewById(R.id.user_name);
		// The vehicle number is shown in the view whose id is user_email.
		vehicleNoView = (TextView) findViewById(R.id.user_email);
		userIdView = (TextView) findViewById(R.id.user_id);
		mobileView = (TextView) findViewById(R.id.user_mobile);
		addressView = (TextView) findViewById(R.id.user_address);
	}

	private void loadUserInfo() {
		// Every key falls back to an empty string, so a missing value shows as a blank field.
		String mUserId = (String) SPUtils.getValueFromSP(context, "melnoLix_Driver_Client_SP", "USER_LOGIN_ID", "");
		String userName = (String) SPUtils.getValueFromSP(this, "melnoLix_Driver_Client_SP", "USER_NAME", "");
		String mobile = (String) SPUtils.getValueFromSP(this, "melnoLix_Driver_Client_SP", "USER_MOBILE", "");
		String address = (String) SPUtils.getValueFromSP(this, "melnoLix_Driver_Client_SP", "USER_ADDRESS", "");
		String vehicleNo = (String) SPUtils.getValueFromSP(this, "melnoLix_Driver_Client_SP", "USER_CAR_NUMBER", "");
		userIdView.setText(mUserId);
		userNameView.setText(userName);
		vehicleNoView.setText(vehicleNo);
		mobileView.setText(mobile);
		addressView.setText(address);
	}

	/**
	 * Confirm is wired to UserInfoLogoutClickListener and cancel to UserInfoDismissListener; both
	 * hold this activity and the dialog. Touching outside also closes the dialog.
	 */
	public void accountSwitch(View v) {
		AlertConfirmDialog cfDialog = new AlertConfirmDialog(this);
		cfDialog.setTitleText(R.string.account_dialog_tips);
		cfDialog.setContentText(R.string.account_dialog_content);
		cfDialog.setCanceledOnTouchOutside(true);
		cfDialog.setConfirmButtonText(R.string.confirm);
		cfDialog.setCancelButtonText(R.string.cancel);
		View.OnClickListener logoutClickListener = new UserInfoLogoutClickListener(this, cfDialog);
		cfDialog.setConfirmButton(logoutClickListener);
		View.OnClickListener dismissListener = new UserInfoDismissListener(this, cfDialog);
		cfDialog.setCancelButton(dismissListener);
	}

	final void logout() {
		String mUserId = (String) SPUtils.getValueFromSP(context, "melnoLix_Driver_Client_SP", "USER_LOGIN_ID", "");
		// The log entry is inserted before the branch, so a logout time is recorded even when no
		// user id is stored; in that case it is inserted under an empty id.
		AppTrackLog apptracklog = new AppTrackLog();
		apptracklog.setType("LOGOUT_TIME");
		apptracklog.setContent("");
		apptracklog.setPostionTime(dateFormat.format(new Date()));
		AppTrackLogDao.getInstance(context).insert(apptracklog, mUserId);
		// With no stored user there is nothing to clear and no one to log out on the server, so
		// the post-logout steps run at once.
		if ("".equals(mUserId)) {
			onLoginSuccess();
			onPostLogin();
		} else {
			clearLocalData();
		}
	}

	private void clearLocalData() {
		// Any exception while clearing is printed and swallowed, so the logout request below is
		// still sent.
		try {
			SPUtils.removeSharedPreferencesByKey(context, "melnoLix_Driver_Client_SP", "BOX_BIND_RULE");
			SPUtils.removeSharedPreferencesByKey(context, "melnoLix_Driver_Client_SP", "OFF_PRIORITS");
			SPUtils.removeSharedPreferencesByKey(context, "melnoLix_Driver_Client_SP", "BATCH_SETTING");
			// Order details and lists are deleted only when the stored order list is non-null and
			// non-empty, and details go before lists.
			if (OrderListStore.loadOrderLists(context) != null
					&& OrderListStore.loadOrderLists(context).size() != 0) {
				OrderDetailStore.deleteAllOrderDetails(context);
				OrderListStore.deleteAllOrderLists(context);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		// USER_LOGIN_ID is not among the removed keys, so this is the same id that was logged in
		// logout.
		String mUserId = (String) SPUtils.getValueFromSP(context, "melnoLix_Driver_Client_SP", "USER_LOGIN_ID", "");

		LoginBusiness loginIB = new LoginBusiness(context, 0, httpLoadListener);
		// Tag 0 marks the logout request; its reply reaches onSuccessResponse or onErrorResponse.
		loginIB.loginOut(mUserId, getResources().getString(R.string.account_exit_login));
	}

	public void userChangeMobile(View v) {
		// The stored user id goes to UserChangeMobileActivity as the "userId" extra.
		String mUserId = (String) SPUtils.getValueFromSP(context, "melnoLix_Driver_Client_SP", "USER_LOGIN_ID", "");
		Intent intent = new Intent(this, UserChangeMobileActivity.class);
		intent.putExtra("userId", mUserId);
		startActivity(intent);
	}

	@Override
	protected void onResume() {
		// Only the mobile number is reloaded, and only while a user id is stored, so an updated
		// USER_MOBILE value shows each time the screen returns to the front.
		String mUserId = (String) SPUtils.getValueFromSP(context, "melnoLix_Driver_Client_SP", "USER_LOGIN_ID", "");
		if (!TextUtils.isEmpty(mUserId)) {
			String mobile = (String) SPUtils.getValueFromSP(this, "melnoLix_Driver_Client_SP", "USER_MOBILE", "");
			mobileView.setText(mobile);
		}

		super.onResume();
	}

	/**
	 * The tag isn't checked; in the shown code the only request started here is the tag-0 logout.
	 */
	@Override
	protected void onSuccessResponse(int tag, String responseText) {
		onLoginSuccess();
		onPostLogin();
	}

	@Override
	protected void onErrorResponse(int tag, ErrorResponseBean errorResponse) {
		// A failed logout request still finishes the local logout, exactly as a success does.
		onLoginSuccess();
		onPostLogin();
	}

}
