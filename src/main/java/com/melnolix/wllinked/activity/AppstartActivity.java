/*
 * Startup screen that fetches server addresses, then logs in again with stored credentials and
 * opens the next screen. Each onResume calls requestServerUrl. Its CONFIG_TAG reply, success or
 * error, saves any returned addresses and then calls scheduleAutoLogin, which posts an
 * AutoLoginRunnable one second later. A LOGIN_TAG success goes through onSuccessResponse to
 * handleLoginResponse, which saves the user, logs the time and opens the password, what's-new or
 * main screen. A LOGIN_TAG error stores the message and opens the login page. Both requests share
 * httpLoadListener, so the tag constants decide how each reply is handled.
 */
package com.melnolix.wllinked.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;

import com.melnolix.android.common.component.httprequest.model.ErrorResponseBean;
import com.melnolix.android.common.utils.GsonUtils;
import com.melnolix.android.common.utils.SPUtils;
import com.melnolix.wllinked.R;
import com.melnolix.wllinked.applogs.AppTrackLog;
import com.melnolix.wllinked.applogs.AppTrackLogDao;
import com.melnolix.wllinked.model.User;

import app.driver.LoginBusiness;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

/** 
 * 类描述:
 * app启动页
 * 
 */
@SuppressLint("SimpleDateFormat")
public class AppstartActivity extends BasicActivity {
	
	// 自动登录任务、登录名、密码
	private static int LOGIN_TAG = 0;
	/**
	 * The two tags let the shared onSuccessResponse and onErrorResponse tell the address reply
	 * apart from the login reply.
	 */
	private static int CONFIG_TAG = 1;
	/**
	 * Filled by scheduleAutoLogin from preferences; onSuccessResponse reads the stored password
	 * again instead of using this field.
	 */
	String password;
	// 日期工具类
	private SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_appstart_activity);

		// If the intent carries FLAG_ACTIVITY_BROUGHT_TO_FRONT, this instance closes at once;
		// finishing inside onCreate skips onResume, so no address request is sent.
		if ((getIntent().getFlags() & Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT) != 0) {
			finish();
			return;
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		
		// Runs on every resume, not only after creation, so coming back to this screen starts the
		// address-then-login sequence again.
		requestServerUrl();
	}
	
	/**
	 * 功能描述:
	 * 获取服务地址
	 * void
	 */
	private void requestServerUrl(){
		try {
			ApplicationInfo appInfo = getPackageManager().getApplicationInfo(getPackageName(),
	                PackageManager.GET_META_DATA);
			// The default address comes from the manifest meta-data key defaultwebUrl. Any
			// exception in this block, such as missing meta-data, is swallowed; then no CONFIG_TAG
			// reply arrives and scheduleAutoLogin is not reached from here.
			String defaultHttpUrl = appInfo.metaData.getString("defaultwebUrl");
			// Device description sent with both requests: model, SDK string and release joined by
			// commas.
			String osver = Build.MODEL + "," + Build.VERSION.SDK + "," + Build.VERSION.RELEASE ;
			LoginBusiness loginIB = new LoginBusiness(context, CONFIG_TAG, httpLoadListener);
			loginIB.loadUrlAddress(defaultHttpUrl,getVersionCode(),getVersionName(),getAndroidId(),osver);
		} catch (Exception e) {
			
		}
	}
	
	/**
	 * 功能描述:
	 * 自动登录
	 * void
	 */
	protected void scheduleAutoLogin() {
		String loginName = (String) SPUtils.getValueFromSP(this, "melnoLix_Driver_Client_SP", "USER_LOGINNAME", "");
		password = (String) SPUtils.getValueFromSP(this, "melnoLix_Driver_Client_SP", "USER_PASSWORD", "");

		//后台线程自动登录
		Handler iHandler = new Handler();
		AutoLoginRunnable autoLoginRunnable = new AutoLoginRunnable(this, loginName);
		// The runnable is posted on a Handler bound to the calling thread's looper and runs after
		// 1000 ms; the name and password read above default to empty strings when none were saved.
		iHandler.postDelayed(autoLoginRunnable, 1000);
	}
	
	
	/**
	 * 功能描述:
	 * 打开登录页面
	 * void
	 */
	protected void openLoginActivity(){
		Intent intent = new Intent(this, LoginActivity.class);
		startActivity(intent);
		// Finishing keeps the startup screen off the back stack, so Back from the login page does
		// not return here.
		finish();
	}
	
	/**
	 * 功能描述:
	 * 成功登录后处理
	 * @param result
	 * @param loginName
	 * @param password
	 */
	protected void handleLoginResponse(String result, String loginName, String password) {
		
		@SuppressWarnings("unchecked")
		Map<String, String> dataMap = GsonUtils.createObjectByJsonStr(result, Map.class);

		String userId = "";
		SimpleDateFormat ymd_hms = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		
		if (dataMap != null && !dataMap.isEmpty()) {
		
			// 更新用户信息
			User user = new User();
			user.setUserId(dataMap.get("userId"));
			userId = user.getUserId();
			user.setPassword(password);
			user.setName(dataMap.get("name"));
			user.setType(dataMap.get("type"));
			user.setMobile(dataMap.get("mobile"));
			user.setAddress(dataMap.get("address"));
			user.setEmail(dataMap.get("email"));
			user.setBeOnline(1); // 0-未在线;1-在线;

			user.setTicket(dataMap.get("ticket"));
			user.setValidTime(String.valueOf(dataMap.get("validTime")));
			if( dataMap.get("locationUploadInterval") != null ){
				// A missing upload interval falls back to 120 for the stored location time.
				user.setLocationTime(String.valueOf(dataMap.get("locationUploadInterval")));
			}else{
				// 默认定位时间
				user.setLocationTime("120");
			}
			// Boolean.valueOf gives true only for the text true in any letter case, so a missing
			// departed or confirmation value becomes false.
			Boolean flag = Boolean.valueOf(dataMap.get("departed"));
			//是否展示是否出发选项
			Boolean confirmationFlag = Boolean.valueOf(dataMap.get("confirmation"));
			
			// 保存登录信息
			saveLoginInfo(loginName, user, flag,confirmationFlag);
			
			// 记录登录时间
			AppTrackLog apptracklog = new AppTrackLog();
			apptracklog.setType("LOGIN_TIME");
			apptracklog.setContent("");
			apptracklog.setPostionTime(ymd_hms.format(new Date()));
			AppTrackLogDao.getInstance(context).insert(apptracklog,user.getUserId());
		}
		
		// 初始化
		postDelayedInit();
	
		// 是否第一次登陆
		String isFirstLogin = dataMap != null ? dataMap.get("isFirstLogin") : null;
		// On a first login the user is sent to change the password, with the stored password and
		// the autologin marker passed along. Otherwise the initWeblcome preference decides:
		// anything but true opens WhatsNewActivity, and true logs LAUNCH_TIME and opens
		// MainLinkedActivity. Every branch finishes this screen.
		if("1".equals(isFirstLogin) ){
			
			Intent intent = new Intent(this, ModifyPasswordActivity.class);
			intent.putExtra("beforeActivity", "beforeActivity");
			intent.putExtra("currentPassword", password);
			intent.putExtra("autologin", "1");
			startActivity(intent);
			finish();
		}else{
		    
		    // 是否查看新功能说明
            String initWelcome = (String)SPUtils.getValueFromSP(this, "melnoLix_Driver_Client_SP", "initWeblcome", "false");
            Boolean initWelcomeStatus = Boolean.valueOf(initWelcome);
            if(!initWelcomeStatus){
                
                Intent intent = new Intent(this,WhatsNewActivity.class);
                startActivity(intent);
                finish();
            }else{
                postDelayedInit();
                
                // 记录启动时间
                AppTrackLog apptracklog1 = new AppTrackLog();
                apptracklog1.setType("LAUNCH_TIME");
                apptracklog1.setContent("");
                apptracklog1.setPostionTime(ymd_hms.format(new Date()));
                // userId stays empty when the reply map was empty, so the launch entry is then
                // stored under an empty id.
                AppTrackLogDao.getInstance(context).insert(apptracklog1,userId);
                
                // 打开主界面
                Intent intent = new Intent(this, MainLinkedActivity.class);
                startActivity(intent);
                finish();
            }
		}
	}
	
	protected void login(String username, String password) throws Exception{
		String osver = Build.MODEL + "," + Build.VERSION.SDK + "," + Build.VERSION.RELEASE ;
		String pushDeviceId = (String) SPUtils.getValueFromSP(this, "melnoLix_Driver_Client_SP", "pushDeviceId", "");
		LoginBusiness loginIB = new LoginBusiness(context, LOGIN_TAG, httpLoadListener);
		// The reply returns tagged LOGIN_TAG through httpLoadListener; pushDeviceId defaults to
		// empty when no push id has been stored.
		loginIB.login(username, password, "",Boolean.TRUE, getVersionCode(),getVersionName(),pushDeviceId,getAndroidId(),osver,"1","");
	}
	
	@Override
	protected void onSuccessResponse(int tag, String result) {
		
		if (tag == LOGIN_TAG){
			
			String loginName = (String) SPUtils.getValueFromSP(this, "melnoLix_Driver_Client_SP", "USER_LOGINNAME", "");
			String password = (String) SPUtils.getValueFromSP(this, "melnoLix_Driver_Client_SP", "USER_PASSWORD", "");
			// handleLoginResponse starts the next screen and calls finish, but the preference
			// writes below still run, because finish does not stop this method.
			handleLoginResponse(result, loginName, password);
			String autoLoginFlag = (String) SPUtils.getValueFromSP(this, "melnoLix_Driver_Client_SP", "AUTO_LOGIN_FLAG", "");
			
			HashMap<String, String> userMap = new HashMap<String, String>();
			// The flag is read before it is set. So the first successful auto-login only sets
			// AUTO_LOGIN_FLAG to true, and each later one also stamps USER_AUTOLOGIN_APP_TIME.
			if( "true".equals(autoLoginFlag) ){
				userMap.put("USER_AUTOLOGIN_APP_TIME", dateFormat.format(new Date()));
			}
			userMap.put("AUTO_LOGIN_FLAG", "true");
			
			SPUtils.batchPutSharedPreferences(this, "melnoLix_Driver_Client_SP", userMap);
			
		}else if(tag == CONFIG_TAG){
			try {
				@SuppressWarnings("unchecked")
				Map<String, String> dataMap = GsonUtils.createObjectByJsonStr(result, Map.class);
				// Only a non-empty map overwrites the five stored addresses; an empty reply, or a
				// parse that yields nothing, leaves the earlier values in place.
				if (dataMap != null && !dataMap.isEmpty()) {
					String serviceURL = dataMap.get("serviceURL");
					String lbsURL = dataMap.get("lbsURL");
					String ehubLbsURL = dataMap.get("ehubURL");
					String imageURL = dataMap.get("imageURL");
					String htmlURL = dataMap.get("htmlURL");
					// 通信入口地址
					SPUtils.putValueToSP(this, "melnoLix_Driver_Client_SP","webUrl", serviceURL);
					// 通信入口地址
					SPUtils.putValueToSP(this, "melnoLix_Driver_Client_SP","lbsUrl", lbsURL);
					// 通信入口地址
					SPUtils.putValueToSP(this, "melnoLix_Driver_Client_SP","ehubURL", ehubLbsURL);
					// 图片服务器地址
					SPUtils.putValueToSP(this, "melnoLix_Driver_Client_SP","scanServiceUrl", imageURL); 
					// 离线html包地址
					SPUtils.putValueToSP(this, "melnoLix_Driver_Client_SP","khstestUrl",htmlURL);
				}
			} catch (Exception e) {
				
			}
			// Reached whether or not addresses were stored, so a successful address reply is
			// always followed by auto-login.
			scheduleAutoLogin();
		}
	}

	@Override
	protected void onErrorResponse(int tag, ErrorResponseBean errorResponse) {
		
		// 自动登陆
		if (tag == LOGIN_TAG) {
			// The failure flag and server message are kept in preferences, so they remain readable
			// after this screen closes.
			SPUtils.putValueToSP(this, "melnoLix_Driver_Client_SP","IS_LOGIN_SUCCESS", "false");
			SPUtils.putValueToSP(this, "melnoLix_Driver_Client_SP","IS_LOGIN_TXT", errorResponse.getMsg()); // 提示登陆错误信息
			showToast(errorResponse.getMsg());
			openLoginActivity();
			
		}else if(tag == CONFIG_TAG){
			// A failed address request still goes on to auto-login, using whatever addresses were
			// stored before.
			scheduleAutoLogin();
		}
	}
}
