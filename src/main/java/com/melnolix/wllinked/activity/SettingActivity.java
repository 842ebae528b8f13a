/*
 * Runs the settings screen of the driver app. It shows the logged-in account and app version,
 * starts a version check whose result comes back through the UpdateListener callbacks, and sends
 * each button to another screen. The electronic-signature entry is the one request path: it sends
 * a request with this activity's httpLoadListener, and onSuccessResponse parses the reply and
 * opens the signing screen. Account fields and the feedback base URL are read from the same
 * shared-preferences file.
 */
package com.melnolix.wllinked.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.melnolix.android.common.component.httprequest.model.ErrorResponseBean;
import com.melnolix.android.common.utils.SPUtils;
import com.melnolix.wllinked.R;
import com.melnolix.wllinked.application.MelnolixWLDriverApplication;

import app.driver.SignatureBusiness;
import app.update.UpdateListener;

import org.json.JSONException;
import org.json.JSONObject;

public class SettingActivity extends BasicActivity implements UpdateListener{
	

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_setting_activity);
		

		initViews();
	}
	

	
	private void initViews() {
		setBackIcon(R.mipmap.back_icon);
		super.setRightIcon(0);
		setTimesText(getResources().getString(R.string.setting_title));
		
		TextView mAccountNameTv = (TextView) findViewById(R.id.accountName);
		// Both values default to an empty string, so an id of "1001" with no stored name displays
		// "1001/".
		String userId = (String) SPUtils.getValueFromSP(this, "melnoLix_Driver_Client_SP", "USER_LOGIN_ID", "");
		String userName = (String) SPUtils.getValueFromSP(this, "melnoLix_Driver_Client_SP", "USER_NAME", "");
		mAccountNameTv.setText(userId + "/" + userName);
		
		TextView versionUpdateTextView = (TextView) findViewById(R.id.versionUpdate_textView);
		versionUpdateTextView.setText(getVersionName());
		// Passing this as both context and listener lets onUpdateAvailable or onNoUpdate be called
		// back on this activity after the views are set up.
		MelnolixWLDriverApplication.getInstance().appVersionManager.checkNewVersion(this, this);
	}
	
	/**
	 * Like most public View-taking methods below, this only starts one screen, here with no
	 * extras.
	 */
	public void accountManage(View view){
		Intent intent = new Intent(this, UserInfoActivity.class);
		startActivity(intent);
	}
	
	public void modifyPassword(View view){
		Intent intent = new Intent(this, ModifyPasswordActivity.class);
		startActivity(intent);
	}
	
	public void helpFeedback(View view){
		Intent intent = new Intent(context, HelpFeedBackActivity.class);
		intent.putExtra("title", getResources().getString(R.string.mainlinked_feedback));
		String htmlUrl = (String) SPUtils.getValueFromSP(SettingActivity.this, "melnoLix_Driver_Client_SP", "khstestUrl", "");
		// The target URL is the stored base plus the help path resource; with no stored base the
		// intent carries only the relative path.
		intent.putExtra("url", htmlUrl+getString(R.string.help_feedback));
		startActivity(intent);
	}
	
	public void inviteDriverTitle(View view){
		Intent intent = new Intent(context, InviteDriverActivity.class);
		startActivity(intent);
	}
	
	public void checkUpdateApp(View view){//检查更新
		// Unlike the check in initViews, this one is started by the user and passes the
		// already-latest message text to the version manager.
		MelnolixWLDriverApplication.getInstance().appVersionManager.checkUpdateManually(this,getResources().getString(R.string.about_new_version));
	}
	
	public void historyOrder(View view){
		Intent intent = new Intent(this, AllOrderListActivity.class);	
		// The value 4 is passed under the order list screen's own query-type key.
		intent.putExtra(AllOrderListActivity.QUERY_ORDER_TYPE_KEY, 4);
		startActivity(intent);
	}
	
	public void protocolClick(View view){
		Intent intent = new Intent(context, ProtocolActivity.class);
		intent.putExtra("title", getResources().getString(R.string.mainlinked_protocol));
		
		// The protocol screen gets a type flag of "1" and a fixed absolute page address, not one
		// built from the stored base URL.
		intent.putExtra("type", "1");
		intent.putExtra("url", "https://portal.example/fb/fbb/serav.App.html");
		
		startActivity(intent);
	}


	/**
	 * The reported version string is not used; only the new-version marker view becomes visible.
	 */
	@Override
	public void onUpdateAvailable(String newVersion) {
		((TextView) findViewById(R.id.versionUpdate_newView)).setVisibility(View.VISIBLE);
	}


	/**
	 * Reports through the base class message helper that no newer version exists.
	 */
	@Override
	public void onNoUpdate() {
		showMessage(R.string.about_new_version);
	}


	/**
	 * Required override left empty, so pointer capture changes are ignored.
	 */
	@Override
	public void onPointerCaptureChanged(boolean hasCapture) {
		
	}
	
	/**
	 * 跳转到定点与行驶路径界面
	 */
	public void driverPointLocation(View view){
		Intent intent = new Intent(this, PointLocationOverlayActivity.class);
		startActivity(intent);
	}
	
	public void locationHelp(View view){
		Intent intent = new Intent(this, AppSettingHelperActivity.class);
		startActivity(intent);
	}
	
	public void nodescan(View view){
		Intent intent = new Intent(this, NodeScanCaptureScanActivity.class);
		startActivity(intent);
	}
	
	public void batchsetting(View view){
		Intent intent = new Intent(this, BatchSettingActivity.class);
		startActivity(intent);
	}
	
	public void batchordersetting(View view){
		Intent intent = new Intent(this, OrderNumberShowSettingActivity.class);
		startActivity(intent);
	}
	
	public void clearCache(View view){//清除缓存
		Intent intent = new Intent(this, ChooseDialogActivity.class);
		// Nothing is cleared here; only the confirmation dialog activity is started, with its
		// prompt and button texts.
		intent.putExtra(ChooseDialogActivity.TIPS_TEXT_KEY, getString(R.string.setting_clear_cache_tips));
		intent.putExtra(ChooseDialogActivity.CONFIRM_BTN_TEXT_KEY, getString(R.string.setting_clear_cache));
		startActivity(intent);
	}

	public void checkElectronSignApp(View view){//进入电子签章
		
		String userId = (String) SPUtils.getValueFromSP(this, "melnoLix_Driver_Client_SP", "USER_LOGIN_ID", "");
		// Tag 0 marks this request; the reply is expected through the response methods below, none
		// of which check the tag.
		SignatureBusiness loginIB = new SignatureBusiness(context, 0, httpLoadListener);
		loginIB.confirmElectronicSignature(userId, getResources().getString(R.string.request_loading));//确认用户
		
	}
	
	@Override
	protected void onSuccessResponse(int tag, String text) {
		JSONObject node;
		// All six keys are read with getString, so a reply missing any one of them throws
		// JSONException before the intent is built; no screen opens and the error is only printed.
		try {
			node = new JSONObject(text);
			String type = node.getString("type");
			String verified = node.getString("verified");
			String customerId = node.getString("customerId");
			String identType = node.getString("identType");
			String idCardNo = node.getString("idCardNo");
			String name = node.getString("name");
			
			// Every field is forwarded as a String extra, including the verified flag.
			Intent intent = new Intent(this, ElectronSignActivity.class);
			intent.putExtra("ElectronSignType", type);
			intent.putExtra("ElectronSignVerified", verified);
			intent.putExtra("CustomerId", customerId);
			intent.putExtra("IdentType", identType);
			intent.putExtra("IdCardNo", idCardNo);
			intent.putExtra("Name", name);
			
			startActivity(intent);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Message and error replies are left without handling on this screen.
	 */
	@Override
	protected void onMessageResponse(int tag, String text) {
	}

	@Override
	protected void onErrorResponse(int tag, ErrorResponseBean response) {
	}
}
