/*
 * Screen for inviting a driver by mobile number, which also shows an image fetched from a URL
 * built from a stored prefix. inviteDriver checks the typed number and sends request tag 0 with
 * the logged-in user id. onSuccessResponse parses the reply into a map and copies its fields, with
 * defaults for missing keys, into an intent for InviteDriverInfoActivity, then closes this screen.
 * A null parse result shows a failure message instead, and request errors show the server text.
 */
package com.melnolix.wllinked.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.SimpleBitmapDisplayer;
import com.melnolix.android.common.component.httprequest.model.ErrorResponseBean;
import com.melnolix.android.common.utils.CommonUtils;
import com.melnolix.android.common.utils.SPUtils;
import com.melnolix.wllinked.R;

import app.driver.DriverInviteBusiness;

import java.util.Map;

/**
 * 界面:邀请司机
 *
 */
public class InviteDriverActivity extends BasicActivity {

	private TextView mobileEdit;
	private ImageView driverImg;
	
	/**
	 * Built once in onCreate and reused by the first load and by every reload.
	 */
	private DisplayImageOptions imageOptions;
	private String driverImgUrl;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_invite_driver_activity);
		
		mobileEdit = (TextView) this.findViewById(R.id.invite_mobile_edit);
		driverImg = (ImageView) this.findViewById(R.id.invite_driver_img);
		
		setBackIcon(R.mipmap.back_icon);
		setRightIcon(0);
		setTimesText(getResources().getString(R.string.invite_driver_title));
		
		// The default card image is shown for an empty URI or a failed load. Bitmaps are cached in
		// memory and downsampled by powers of two. RGB_565 uses two bytes per pixel instead of
		// four for ARGB_8888.
		DisplayImageOptions.Builder builder = new DisplayImageOptions.Builder();
		builder.showImageForEmptyUri(R.mipmap.user_card_default);
		builder.showImageOnFail(R.mipmap.user_card_default);
		builder.resetViewBeforeLoading(false);
		builder.delayBeforeLoading(0);
		builder.cacheInMemory(true);
		builder.considerExifParams(true);
		builder.imageScaleType(ImageScaleType.IN_SAMPLE_POWER_OF_2);
		builder.bitmapConfig(Bitmap.Config.RGB_565);
		builder.displayer(new SimpleBitmapDisplayer());
		imageOptions = builder.build();
		
		// The URL is the stored prefix with a fixed path appended; the result is kept in a field
		// so reloads use the same address.
		driverImgUrl = (String) SPUtils.getValueFromSP(this, "melnoLix_Driver_Client_SP",
				"InviteDriverIMGUrl", "")+"pages/WlUserApp/get56linkedNewBarcode.56linked";
		ImageLoader.getInstance().displayImage(driverImgUrl, driverImg, imageOptions);
	}
	
	/**
	 * 重新加载二维码图片
	 * @param v
	 */
	public void loadDriverImg(View v){
		// Repeats the load with the same URL and options, for example after a failed fetch left
		// the default image in place.
		ImageLoader.getInstance().displayImage(driverImgUrl, driverImg, imageOptions);
	}
	
	/**
	 * 返回
	 * 
	 * @param v
	 */
	public void back(View v) {
		this.finish();
	}
	
	/**
	 * 邀请
	 * 
	 * @param v
	 */
	public void inviteDriver(View v) {
		
		String inviteMobile = mobileEdit.getText().toString();
		// Trimming here rejects input made only of spaces, while checkMobile below receives the
		// untrimmed text.
		if(TextUtils.isEmpty(inviteMobile.trim()))
		{
			showMessage(R.string.input_phone_number);
			return;
		}
		
		if(!CommonUtils.checkMobile(inviteMobile))
		{
			showMessage(R.string.invite_driver_input_phone_tips);
			return;
		}
		
		final String orderDriverLoginUserId = (String) SPUtils.getValueFromSP(this,
				"melnoLix_Driver_Client_SP",	"USER_LOGIN_ID", "");
		DriverInviteBusiness business = new DriverInviteBusiness(this, 0, httpLoadListener);
		business.inviteDriver(orderDriverLoginUserId, inviteMobile, this.getResources().getString(R.string.request_loading));
	}

	@Override
	protected void onSuccessResponse(int tag, String responseStr) {
		
		// InviteDriverResultCallback supplies the target type for Gson; Gson returns null for an
		// empty body, which leads to the failure branch.
		Map<String, Object> issue = (Map<String, Object>) new Gson().fromJson(responseStr,
				new InviteDriverResultCallback(this).getType());
		if(null != issue)
		{
			Intent infoIntent = new Intent(this, InviteDriverInfoActivity.class);
			// A missing key gives false; otherwise Boolean.valueOf yields true only for the text
			// "true" in any case, so "1" becomes false.
			boolean beNewDriver = (null == issue.get("beNewDriver"))?false:Boolean.valueOf(issue.get("beNewDriver").toString());
			infoIntent.putExtra("beNewDriver", beNewDriver);
			// A missing driverId becomes 0, and InviteDriverInfoActivity then shows its new-driver
			// form regardless of beNewDriver.
			long driverId = (null == issue.get("driverId"))?0:Long.parseLong(issue.get("driverId").toString());
			infoIntent.putExtra("driverId", driverId);
			String driverName = (null == issue.get("driverName"))?"":issue.get("driverName").toString();
			infoIntent.putExtra("driverName", driverName);
			String vehicleNo = (null == issue.get("vehicleNo"))?"":issue.get("vehicleNo").toString();
			infoIntent.putExtra("vehicleNo", vehicleNo);
			String vehicleType = (null == issue.get("vehicleType"))?"":issue.get("vehicleType").toString();
			infoIntent.putExtra("vehicleType", vehicleType);
			// The server's wlId is passed on under the same key and later sent with the update
			// request.
			String orgId = (null == issue.get("wlId"))?"":issue.get("wlId").toString();
			infoIntent.putExtra("wlId", orgId);
			// The number is read again from the field at response time rather than taken from the
			// request.
			String inviteMobile =  mobileEdit.getText().toString();
			infoIntent.putExtra("inviteMobile", inviteMobile);
			startActivity(infoIntent);
			// Closing here means going back from the info screen skips this one.
			finish();
		}
		else
		{
			showMessage(R.string.invite_driver_fail);
		}
	}
	
	@Override
	protected void onErrorResponse(int tag, ErrorResponseBean errorResponse) {
		showToast(errorResponse.getMsg());
	}
		
}
