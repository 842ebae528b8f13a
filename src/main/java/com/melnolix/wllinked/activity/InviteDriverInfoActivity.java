/*
 * Screen that confirms or completes a driver's details after an invite and then sends the invite.
 * initViews reads the extras and shows one of two layouts: a prefilled existing-driver layout, or
 * the new-driver form. Each submit button checks the three fields and calls submitInvite with a
 * tag. Tag 0 is followed by sendInvite (tag 1), and tag 2 reopens InviteDriverActivity for another
 * number. Buttons are disabled while a request runs and are re-enabled by either response
 * callback.
 */
package com.melnolix.wllinked.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.melnolix.android.common.component.httprequest.model.ErrorResponseBean;
import com.melnolix.android.common.utils.SPUtils;
import com.melnolix.wllinked.R;

import app.driver.DriverInviteBusiness;

/**
 * 界面:司机信息
 * 
 */
public class InviteDriverInfoActivity extends BasicActivity {

	private Button okButton;
	private Button conInviteButton;
	private Button comfirmButton;

	private TextView infoText;
	private EditText nameEdit;
	private EditText vehicleNoEdit;
	private EditText vehicleTypeEdit;

	private LinearLayout newDriverLayout;
	private LinearLayout existingDriverLayout;

	/**
	 * Boxed from getLongExtra with default 0; it is later unboxed both for the layout choice and
	 * for sendInvite.
	 */
	private Long driverId;
	private String driverName;
	private String vehicleNo;
	private String vehicleType;
	private String wlId;
	/**
	 * Overwritten in initViews by the extra, which is null if the caller omitted it.
	 */
	private String inviteMobile = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_invite_driver_info_activity);

		initViews();
	}

	private void initViews() {
		setBackIcon(R.mipmap.back_icon);
		setRightIcon(0);
		setTimesText(this.getResources().getString(R.string.invite_driver_title));

		okButton = (Button) this
				.findViewById(R.id.invite_info_ok_btn);
		
		conInviteButton = (Button) this
				.findViewById(R.id.invite_info_conInvite_btn);
		
		comfirmButton = (Button) this
				.findViewById(R.id.invite_info_comfirm_btn);

		infoText = (TextView) findViewById(R.id.invite_info_tv);
		
		nameEdit = (EditText) this
				.findViewById(R.id.invite_name_et);
		vehicleNoEdit = (EditText) this
				.findViewById(R.id.invite_vehicleno_et);
		vehicleTypeEdit = (EditText) this
				.findViewById(R.id.invite_vehicletype_et);

		newDriverLayout = (LinearLayout) this
				.findViewById(R.id.invite_info_rl1);
		existingDriverLayout = (LinearLayout) this
				.findViewById(R.id.invite_info_rl2);

		// Any exception while reading extras is swallowed; fields not yet set stay null, and
		// neither layout's visibility is changed by this code.
		try {
			final Intent infoIntent = this.getIntent();
			driverId = infoIntent.getLongExtra("driverId", 0);
			driverName = infoIntent.getStringExtra("driverName");
			vehicleNo = infoIntent.getStringExtra("vehicleNo");
			vehicleType = infoIntent.getStringExtra("vehicleType");
			wlId = infoIntent.getStringExtra("wlId");
			this.inviteMobile = infoIntent.getStringExtra("inviteMobile");
			// Defaults to true, so a missing flag leads to the new-driver form.
			final boolean beNewDriver = infoIntent.getBooleanExtra("beNewDriver", true);
			// Example: driverId 57 with beNewDriver false shows the prefilled existing layout;
			// driverId 0, or beNewDriver true, shows the empty form.
			if ((0 != driverId) && !beNewDriver) {
				infoText.setText(getResources().getString(
						R.string.invite_driver_already));
				// isEmpty covers null extras, so the edits get an empty string instead.
				nameEdit.setText(TextUtils.isEmpty(driverName) ? "":driverName);
				vehicleNoEdit.setText(TextUtils.isEmpty(vehicleNo) ? "":vehicleNo);
				vehicleTypeEdit.setText(TextUtils.isEmpty(vehicleType) ? "":vehicleType);
				newDriverLayout.setVisibility(View.GONE);
				existingDriverLayout.setVisibility(View.VISIBLE);
			} else {
				newDriverLayout.setVisibility(View.VISIBLE);
				existingDriverLayout.setVisibility(View.GONE);
			}
		} catch (Exception ex) {
		}
	}

	/**
	 * 新建-确定
	 * 
	 * @param v
	 */
	public void okSub(View v) {
		final String driverName = nameEdit.getText().toString();
		final String vehicleNo = vehicleNoEdit.getText().toString();
		final String vehicleType = vehicleTypeEdit.getText().toString();

		// Fields are checked in order (name, vehicle number, vehicle type), and only the first
		// empty one is reported. Text made only of spaces is not empty and passes.
		if (TextUtils.isEmpty(driverName)) {
			showMessage(R.string.invite_driver_name_tips);
			return;
		}

		if (TextUtils.isEmpty(vehicleNo)) {
			showMessage(R.string.invite_driver_car_number_tips);
			return;
		}

		if (TextUtils.isEmpty(vehicleType)) {
			showMessage(R.string.invite_driver_car_type_tips);
			return;
		}
		
		// Both form buttons are blocked so a second tap cannot send a duplicate request; every
		// response callback unblocks them.
		okButton.setClickable(false);
		conInviteButton.setClickable(false);
		// Tag 0 makes a successful update continue into sendInvite.
		this.submitInvite(driverName, vehicleNo, vehicleType, 0);
	}

	/**
	 * 新建-确定并继续邀请
	 * 
	 * @param v
	 */
	public void conInvite(View v) {
		final String driverName = nameEdit.getText().toString();
		final String vehicleNo = vehicleNoEdit.getText().toString();
		final String vehicleType = vehicleTypeEdit.getText().toString();

		if (TextUtils.isEmpty(driverName)) {
			showMessage(R.string.invite_driver_name_tips);
			return;
		}

		if (TextUtils.isEmpty(vehicleNo)) {
			showMessage(R.string.invite_driver_car_number_tips);
			return;
		}

		if (TextUtils.isEmpty(vehicleType)) {
			showMessage(R.string.invite_driver_car_type_tips);
			return;
		}
		
		okButton.setClickable(false);
		conInviteButton.setClickable(false);
		// Tag 2 makes a successful update reopen the invite screen instead of sending the invite.
		this.submitInvite(driverName, vehicleNo, vehicleType, 2);
	}
	
	/**
	 * 现有确定司机信息 -确定
	 * 
	 * @param v
	 */
	public void comfirmSub(View v) {
		// Same checks as the form buttons, applied to the prefilled fields the user may have
		// edited.
		final String driverName = nameEdit.getText().toString();
		final String vehicleNo = vehicleNoEdit.getText().toString();
		final String vehicleType = vehicleTypeEdit.getText().toString();

		if (TextUtils.isEmpty(driverName)) {
			showMessage(R.string.invite_driver_name_tips);
			return;
		}

		if (TextUtils.isEmpty(vehicleNo)) {
			showMessage(R.string.invite_driver_car_number_tips);
			return;
		}

		if (TextUtils.isEmpty(vehicleType)) {
			showMessage(R.string.invite_driver_car_type_tips);
			return;
		}
		
		// Only this button is blocked, since the form buttons sit in the hidden layout.
		comfirmButton.setClickable(false);
		this.submitInvite(driverName, vehicleNo, vehicleType, 0);
	}

	/**
	 * 现有确定司机信息 -取消
	 * 
	 * @param v
	 */
	public void cancleSub(View v) {
		finish();
	}

	/**
	 * The caller's tag chooses the follow-up in onSuccessResponse. The edited fields are sent
	 * together with wlId and inviteMobile from the launching intent.
	 */
	public void submitInvite(final String driverName, final String vehicleNo,
			final String vehicleType, int tag) {
		
		final String loginUserId = (String) SPUtils
				.getValueFromSP(this, "melnoLix_Driver_Client_SP",
						"USER_LOGIN_ID", "");
		DriverInviteBusiness business = new DriverInviteBusiness(this, tag,
				httpLoadListener);
		business.updateInviteDriver(loginUserId, wlId, driverName, vehicleNo, vehicleType, inviteMobile, "邀请司机中...");
	}

	/**
	 * 更新邀请司机信息后发送邀请
	 */
	public void sendInvite() {
		final String loginUserId = (String) SPUtils
				.getValueFromSP(this, "melnoLix_Driver_Client_SP",
						"USER_LOGIN_ID", "");

		// Tag 1 marks the last step; both its success and its error close the screen with the
		// success message.
		DriverInviteBusiness business = new DriverInviteBusiness(this, 1,
				httpLoadListener);
		business.sendInviteDriver(loginUserId, driverId, this.getResources()
				.getString(R.string.request_loading));
	}

	@Override
	protected void onSuccessResponse(int tag, String responseStr) {
		// All three buttons are re-enabled whichever one was used.
		okButton.setClickable(true);
		conInviteButton.setClickable(true);
		comfirmButton.setClickable(true);
		if (tag == 0) {
			sendInvite();
		} else if (tag == 2) {
			// A fresh invite screen is started before this one finishes, so the user can enter the
			// next number.
			Intent inviteIntent = new Intent(context, InviteDriverActivity.class);
			startActivity(inviteIntent);
			showMessage(R.string.invite_driver_oprion_success);
			finish();
		} else {
			// Reached for tag 1, after the invite has been sent.
			finish();
			showMessage(R.string.invite_driver_oprion_success);
		}
	}

	@Override
	protected void onErrorResponse(int tag, ErrorResponseBean errorResponse) {
		okButton.setClickable(true);
		conInviteButton.setClickable(true);
		comfirmButton.setClickable(true);
		// Errors from the update step (tags 0 and 2) show the server text and keep the screen open
		// for another try.
		if (tag != 1) {
			showToast(errorResponse.getMsg());
		} else {
			showMessage(R.string.invite_driver_oprion_success);
			finish();
		}
	}
}
