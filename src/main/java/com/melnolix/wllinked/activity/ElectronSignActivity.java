/*
 * Drives the electronic signature account screen in one of three states chosen from the launching
 * Intent: not registered, registered but unverified, and registered and verified. Each state shows
 * a different layout and starts a different SignatureBusiness request. The request's numeric tag
 * routes the reply in onSuccessResponse: 0 is the company list, 1 is registration and 2 is
 * certification. In the unregistered state, the list loaded under tag 0 feeds the wheel picker
 * that clickWheel opens. The company picked there comes back through onActivityResult and supplies
 * chosenId for registration. The user's mobile number is read from shared preferences and used
 * both on screen and in the requests.
 */
package com.melnolix.wllinked.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.melnolix.android.common.component.httprequest.model.ErrorResponseBean;
import com.melnolix.android.common.utils.SPUtils;
import com.melnolix.wllinked.R;
import com.melnolix.wllinked.model.WheelInfo;
import com.melnolix.wllinked.widget.dialog.AlertConfirmDialog;

import app.driver.SignatureBusiness;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@SuppressLint("SimpleDateFormat")
public class ElectronSignActivity extends BasicActivity {
	private LinearLayout registerLayout, certificationLayout;
	private Button loginBtn;
	private TextView platformText, phoneText;
	private LinearLayout statusLayout,customerInfoLayout;
	private TextView statusText, customerIdText,customerNameText,identTypeText,idCardText,mobileText;
	private ImageView statusImg;
	private Button certBtn;
	private String chosenId,chosenName;
	/**
	 * Filled from Intent extras in initViews. signType is compared with "1" and "2", and verified
	 * with "true" and "false".
	 */
	private String signType = "", verified = "",userMobile = "",customerId = "",identType = "",idCardNo = "",customerName = "";
	/**
	 * Filled by the tag 0 reply and handed whole to the wheel picker. It starts empty, so opening
	 * the picker before that reply arrives passes an empty list.
	 */
	private List<WheelInfo> companyList = new ArrayList<WheelInfo>();

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_electronsign_activity);
		initViews();
		// The permission request runs only on API 23 and later, where runtime permissions exist.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
			requestPermissions();
		} 
	}
	
	private void initViews(){
		signType = getIntent().getStringExtra("ElectronSignType");
		verified = getIntent().getStringExtra("ElectronSignVerified");
		customerId = getIntent().getStringExtra("CustomerId");
		identType = getIntent().getStringExtra("IdentType");
		idCardNo = getIntent().getStringExtra("IdCardNo");
		customerName = getIntent().getStringExtra("Name");
		userMobile = (String) SPUtils.getValueFromSP(this, "melnoLix_Driver_Client_SP", "USER_MOBILE", "");
		registerLayout = (LinearLayout) findViewById(R.id.register_layout);
		certificationLayout = (LinearLayout) findViewById(R.id.certification_layout);
		statusLayout = (LinearLayout) findViewById(R.id.electronsign_status_layout);
		customerInfoLayout = (LinearLayout) findViewById(R.id.customerinfo_layout);
		platformText = (TextView) findViewById(R.id.electronsign_platform);
		phoneText = (TextView) findViewById(R.id.electronsign_phonenumber);
		phoneText.setText(userMobile);
		loginBtn = (Button) findViewById(R.id.login_login_btn);
		certBtn = (Button) findViewById(R.id.certification_btn);
		statusImg = (ImageView) findViewById(R.id.electronsign_status_img);
		statusText = (TextView) findViewById(R.id.electronsign_status);
		customerIdText = (TextView) findViewById(R.id.electronsign_customerid);
		customerNameText = (TextView) findViewById(R.id.customerinfo_customerName);
		identTypeText = (TextView) findViewById(R.id.customerinfo_identType);
		idCardText = (TextView) findViewById(R.id.customerinfo_idCardNo);
		mobileText = (TextView) findViewById(R.id.customerinfo_mobile);
		// Shows the registration layout and requests the company list under tag 0, which the
		// picker needs.
		if(signType.equals("1")){//未注册
			setTimesText(getResources().getString(R.string.electronsign_title_info));
			registerLayout.setVisibility(View.VISIBLE);
			certificationLayout.setVisibility(View.GONE);
			customerInfoLayout.setVisibility(View.GONE);
			SignatureBusiness loginIB = new SignatureBusiness(context, 0,httpLoadListener);
			loginIB.findSignatureCompany("",getResources().getString(R.string.request_loading));
		}else if(signType.equals("2")&&verified.equals("false")){
			setTimesText(getResources().getString(R.string.electronsign_title_register));
			registerLayout.setVisibility(View.GONE);
			certificationLayout.setVisibility(View.VISIBLE);
			customerInfoLayout.setVisibility(View.GONE);
			customerIdText.setText(customerId);
			statusLayout.setBackgroundResource(R.drawable.electron_cha_corners);
			statusImg.setBackgroundResource(0);
			statusImg.setBackgroundResource(R.mipmap.cha);
			statusText.setText(R.string.electron_sign_customer_cha);
			certBtn.setText(R.string.electronsign_certification);
		}else if(signType.equals("2")&&verified.equals("true")){
			setTimesText(getResources().getString(R.string.electronsign_title_info));
			registerLayout.setVisibility(View.GONE);
			certificationLayout.setVisibility(View.VISIBLE);
			customerInfoLayout.setVisibility(View.GONE);
			customerIdText.setText(customerId);
			statusLayout.setBackgroundResource(R.drawable.electron_gou_corners);
			statusImg.setBackgroundResource(0);
			statusImg.setBackgroundResource(R.mipmap.gou);
			statusText.setText(R.string.electron_sign_customer_gou);
			certBtn.setText(R.string.electronsign_certification_watch);
		}
		setRightIcon(0);
	}
	
	/**
	 * chosenId is set only after a company is picked in the wheel, so before that the registration
	 * request receives null for it.
	 */
	public void registerBtnClick(View v) {
		String mUserId = (String) SPUtils.getValueFromSP(context,
				"melnoLix_Driver_Client_SP", "USER_LOGIN_ID", "");
		SignatureBusiness loginIB = new SignatureBusiness(context, 1,httpLoadListener);
		loginIB.registerFadadaAccount(mUserId,userMobile,chosenId,getResources().getString(R.string.request_loading));
	}
	public void certificationBtnClick(View v) {
		String mUserId = (String) SPUtils.getValueFromSP(context,
				"melnoLix_Driver_Client_SP", "USER_LOGIN_ID", "");
		// If unverified, asks the server for a certification page under tag 2. If verified,
		// switches to the customer info layout, filled from the Intent extras and the stored
		// mobile number.
		if(verified.equals("false")){
			SignatureBusiness loginIB = new SignatureBusiness(context, 2,httpLoadListener);
			loginIB.requestFadadaCertification(userMobile,customerId,getResources().getString(R.string.request_loading));
		}else{
			setTimesText(getResources().getString(R.string.electronsign_title_cer));
			certificationLayout.setVisibility(View.GONE);
			customerInfoLayout.setVisibility(View.VISIBLE);
			customerNameText.setText(customerName);
			identTypeText.setText(identType);
			idCardText.setText(idCardNo);
			mobileText.setText(userMobile);
		}
		
	}
	
	public void clickWheel(View v) {
		Intent intent = new Intent(this, ElectronCompanyWheelActivity.class);
		intent.putExtra(ElectronCompanyWheelActivity.EXTRA_WHEEL_LIST,(Serializable) companyList);
		intent.putExtra(ElectronCompanyWheelActivity.EXTRA_WHEEL_TYPE, "0");
		// Request code 11 is the value onActivityResult checks for the picker's reply.
		startActivityForResult(intent, 11);
	}
	
	@Override
	protected void onSuccessResponse(int tag, String result) {
		if(tag == 0){
			try {
				JSONObject mResponseObject = new JSONObject(result);
				// Expects an object whose result array holds company objects, and a missing field
				// becomes an empty string. Each tag 0 reply appends to companyList rather than
				// replacing it.
				JSONArray CompanyArr = mResponseObject.getJSONArray("result");
				for (int i = 0; i < CompanyArr.length(); i++) {
					JSONObject jsonObject = new JSONObject(CompanyArr.getString(i));
					WheelInfo info1 = new WheelInfo();
					info1.setWlCompanyId(jsonObject.optString("wlCompanyId", ""));
					info1.setWlCompanyName(jsonObject.optString("wlCompanyName",""));
					companyList.add(info1);
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}else if(tag == 1){//注册接口
			try {
				JSONObject mResponseObject = new JSONObject(result);
				// The new customer id is shown in a confirm dialog that does not close on an
				// outside touch. Its button is handled by ElectronSignCloseListener.
				String customerId = mResponseObject.getString("customerId");
				AlertConfirmDialog cfDialog = new AlertConfirmDialog(this);
				cfDialog.setTitleText("注册成功");
				cfDialog.setContentText("客户编号:"+customerId);
				cfDialog.setCanceledOnTouchOutside(false);
				cfDialog.setConfirmButtonText(R.string.confirm);
				cfDialog.setConfirmButton(new ElectronSignCloseListener(this, cfDialog));
			} catch (JSONException e) {
				e.printStackTrace();
			}
			
		}else if(tag == 2){
			try {
				JSONObject mResponseObject = new JSONObject(result);
				// The returned certification url is opened by whatever app handles ACTION_VIEW,
				// and this screen then closes.
				String url = mResponseObject.getString("url");
				Intent intent = new Intent();
				intent.setAction("android.intent.action.VIEW");
				Uri content_url = Uri.parse(url);
				intent.setData(content_url);
				startActivity(intent);
				finish();
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	
		
		
	}

	@Override
	protected void onErrorResponse(int tag, ErrorResponseBean errorResponse) {
		
	}

	@Override
	protected void onMessageResponse(int tag, String text) {
	}
    
    @Override  
    public void onActivityResult(int requestCode, int resultCode, Intent data) {  
        super.onActivityResult(requestCode, resultCode, data);   
        // Acts only on a confirmed pick from the request started in clickWheel. An empty name
        // leaves the current choice unchanged. Otherwise the name is shown on screen, and the id
        // becomes chosenId for registerBtnClick.
        if (requestCode== 11 && resultCode == Activity.RESULT_OK) {  
        	if(!TextUtils.isEmpty(data.getStringExtra("chooseHouse"))){
        		String type = data.getStringExtra(ElectronCompanyWheelActivity.EXTRA_WHEEL_TYPE);
        			platformText.setText(data.getStringExtra("chooseHouse"));
            		chosenId = data.getStringExtra("chooseID");
            		chosenName = data.getStringExtra("chooseHouse");
	        	}
        } 
    }   
	
}
