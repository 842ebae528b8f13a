/*
 * Changes the account's mobile number through a verification code. getVerifyCode checks the
 * number, requests a code under tag 0 and locks the number field; a success disables the button
 * and starts a one-second countdown timer. changeMobile then submits the remembered number with
 * the typed code under tag 1. On success the stored login mobile is updated if the edited account
 * is the logged-in one, and the page closes.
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

import com.melnolix.android.common.component.httprequest.model.ErrorResponseBean;
import com.melnolix.android.common.utils.CommonUtils;
import com.melnolix.android.common.utils.SPUtils;
import com.melnolix.wllinked.R;
import app.driver.UserAccountRequest;

import java.io.UnsupportedEncodingException;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 修改手机号码
 */
public class UserChangeMobileActivity extends BasicActivity {

    /**
     * Account being edited, read from the "userId" extra and used for both requests.
     */
    private String userId;
    
    private EditText verifyCodeEdit;// 验证码
    
    /**
     * Number the code was requested for; changeMobile submits this, not the current field text.
     */
    private String mobile;
    
    EditText mobileEdit;
    
    TextView descText;
    
    Button getCodeButton;
    
    Timer timer;
    
    @SuppressLint("HandlerLeak")
	Handler handler = new ChangeMobileCountdownHandler(this);
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_change_mobile_activity);
        
        setBackIcon(R.mipmap.back_icon);
        setRightIcon(0);
        setTimesText(getResources().getString(R.string.account_change_phone));
                
        mobileEdit = (EditText) findViewById(R.id.mobile_edit);
        verifyCodeEdit = (EditText) findViewById(R.id.verify_code_et);// 验证码
        
        descText = (TextView) findViewById(R.id.change_mobile_desc_tv);
        getCodeButton = (Button) findViewById(R.id.get_verify_code_btn);
        
        userId = getIntent().getStringExtra("userId");
    }
    
    /**
     * 获取验证码
     */
    public void getVerifyCode(View v){
		final String phoneStr = mobileEdit.getText().toString();
		
		// It is stored before validation, so an invalid entry also makes changeMobile refuse until
		// a valid number is sent.
		mobile = phoneStr;
		// Any earlier code is cleared so it is not submitted with the new number.
		verifyCodeEdit.setText("");
		
		if(TextUtils.isEmpty(phoneStr)){
			this.showMessage(R.string.input_phone_number);
			return;
		}
		if(!CommonUtils.checkMobile(phoneStr)){
			this.showMessage(R.string.phone_number_error);
			return;
		}
    	requestVerifyCode(phoneStr);
    	// Locking the field keeps the shown number equal to the one the code went to.
    	mobileEdit.setEnabled(false);
    }
    
    /**
     * 修改手机号码
     */
    public void changeMobile(View v) {
    	// The remembered number is checked again, so tapping submit before requesting a code shows
    	// the phone prompt.
    	if(TextUtils.isEmpty(mobile)){
    		this.showMessage(R.string.input_phone_number);
    		return;
    	}
    	if(!CommonUtils.checkMobile(mobile)){
    		this.showMessage(R.string.phone_number_error);
    		return;
    	}
    	
    	String verifyCode = verifyCodeEdit.getText().toString();
    	if(TextUtils.isEmpty(verifyCode)){
    		this.showMessage(R.string.input_vcode);
    		return;
    	}
        
    	submitChangeMobile(mobile, verifyCode);
    }
    
    /**
     * 提交/修改(设置)手机号码
     */
    private void submitChangeMobile(String mobile, String verifyCode){
    	
		UserAccountRequest accountIB = new UserAccountRequest(context, 1, httpLoadListener);
		
		try {
			
			// changeMobile declares UnsupportedEncodingException; if it is thrown, only the stack
			// trace is printed.
			accountIB.changeMobile(userId, mobile, verifyCode,"");
			
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
    }
    
    /**
     * 获取验证码
     */
    private void requestVerifyCode(String phone){
    	UserAccountRequest accountIB = new UserAccountRequest(context, 0, httpLoadListener);
		accountIB.requestVerifyCode(userId, phone,"");
    }
    
    /**
     * 关闭页面
     */
    public void closePage(){
    	this.finish();
    }
    
    @Override
	protected void onSuccessResponse(final int tag,final String result) {
		if(tag == 0){
			if(result.length() > 0){
				this.showToast(result);
			}
			
			getCodeButton.setEnabled(false);
			descText.setVisibility(View.VISIBLE);
			
			startCountdown();
		}else if(tag == 1){
			if(result.length() > 0){
				this.showToast(result);
			}
			
			// 修改为最新的手机号码
			String currentUserId = (String)SPUtils.getValueFromSP(this, "melnoLix_Driver_Client_SP", "USER_LOGIN_ID", "");
			// The stored mobile is updated only when the logged-in user id is non-empty and equals
			// the edited account, so editing another account leaves the local login data alone.
			if(!TextUtils.isEmpty(currentUserId)){
				if(currentUserId.equals(userId)){
					SPUtils.putValueToSP(this, "melnoLix_Driver_Client_SP", "USER_MOBILE", mobile);
				}
			}
			
			// The countdown timer is cancelled after closing, so it does not keep ticking on a
			// finished screen.
			closePage();
			if(timer != null){
				timer.cancel();
			}
		}
	}
    
    @Override
   	protected void onErrorResponse(final int tag,final ErrorResponseBean errorResponse) {
   		if(tag == 0){
			
			// When the code request fails, the button and the mobile field are enabled again so the
			// user can correct the number and retry.
			this.showToast(errorResponse.getMsg());
			mobileEdit.setEnabled(true);
			getCodeButton.setEnabled(true);
			descText.setVisibility(View.GONE);
		}else if(tag == 1){
			this.showToast(errorResponse.getMsg());
		}
   	}
    
    private void startCountdown() {
    	// Cancelling the old timer keeps only one countdown running when a new code is requested.
    	if(timer != null){
    		timer.cancel();
    	}
    	timer = new Timer();
		TimerTask timerTask = new ChangeMobileCountdownTask(this);
		// Ticks every second, with the first tick one second from now. An earlier timer is
		// cancelled first, and this one after a successful change.
		timer.schedule(timerTask, 1000, 1000);
	}
}
