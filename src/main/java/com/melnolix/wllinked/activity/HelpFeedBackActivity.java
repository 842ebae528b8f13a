/*
 * Shows a help page in a WebView with an injected JavaScript interface, and submits typed feedback
 * to the server. onCreate sets up the title bar, then configures the WebView and loads the URL
 * passed in the intent. Back navigation is handed to the page's script instead of closing the
 * screen. sendFeedback collects the user id, network label, app version and device string, then
 * submits them through MiscDriverBusiness. The response callbacks only show a message.
 */
package com.melnolix.wllinked.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.TextView;

import app.driver.MiscDriverBusiness;
import com.melnolix.android.common.component.httprequest.model.ErrorResponseBean;
import com.melnolix.android.common.utils.CheckNetWorkUtils;
import com.melnolix.android.common.utils.SPUtils;
import com.melnolix.wllinked.R;
import com.melnolix.wllinked.activity.js.HelpFeedBackJSInterface;
import com.melnolix.wllinked.widget.dialog.InputTextDialog;

@SuppressLint("SetJavaScriptEnabled")
public class HelpFeedBackActivity extends BasicActivity{
	
	private WebView webView;
	TextView titleView;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_help_feedback_activity);
		titleView = (TextView) findViewById(R.id.receiver_list_item_times);
		setBackIcon(R.mipmap.back_icon);
		setRightIcon(R.mipmap.phone_on);
		setTimesText(getResources().getString(R.string.mainlinked_feedback));
		
		initWebView();
		initWebSettings();
		
	}
	
	/**
	 * Description: 获取WebView控件
	 *
	 */
	private void initWebView(){
		webView = (WebView) findViewById(R.id.webview);
	}
	
	private void initWebSettings(){
		Intent intent = getIntent();
		
		WebSettings webSettings = webView.getSettings();
		// Form data and passwords are not stored, and JavaScript is on because the page's own
		// script and the injected interface depend on it.
		webSettings.setSavePassword(false);
		webSettings.setSaveFormData(false);
		webSettings.setJavaScriptEnabled(true);
		webSettings.setSupportZoom(false);
		//向页面注入JS接口
		webView.addJavascriptInterface(new HelpFeedBackJSInterface(this), "melnolix");

		webView.setWebViewClient(new HelpFeedBackClient(this));
		// The chrome client is only installed when the title extra equals "详情"; other pages get
		// none.
		if(intent.getStringExtra("title").equals("详情")){
			WebChromeClient wvcc = new HelpFeedBackChromeClient(this);
			webView.setWebChromeClient(wvcc);
		}		
		// Loaded after both clients are set, so the first load already goes through them.
		webView.loadUrl(intent.getStringExtra("url"));

	}
	/**
	 * Description: 点击提交建议
	 *
	 */
	public void actionFeedback(View v){
		InputTextDialog cfDialog = new InputTextDialog(this);
		// The confirm button gets a FeedBackClickListener that holds this dialog.
		cfDialog.setCanceledOnTouchOutside(true);
		cfDialog.setConfirmButton(new FeedBackClickListener(this,cfDialog));
	}
	
	/**
	 * Description: 向后台提交反馈意见内容
	 *
	 * @param feedBackMsg 传递的反馈意见内容
	 */
	public void sendFeedback(String feedBackMsg){
		
		// Null or empty text shows a tip and sends nothing.
		if(TextUtils.isEmpty(feedBackMsg)){
			showMessage(R.string.help_feedback_msg_tips);
		}else{
			MiscDriverBusiness miscBusiness = new MiscDriverBusiness(context, 111, httpLoadListener);
			String userId = (String)SPUtils.getValueFromSP(this, "melnoLix_Driver_Client_SP", "USER_LOGIN_ID", "");
			String feekTel = "";
			String feekName ="";
			String internetStr = "";
			// A type code of 6 is reported with the Wi-Fi label; any other value gets the mobile
			// label.
			int netType = CheckNetWorkUtils.checkNetworkType(context);
			if(6 == netType){
				internetStr = "WIFI网络";
			}else{
				internetStr = "移动网络";
			}
			
		    // For example, model "Pixel 3", SDK "28" and release "9" give "Pixel 3,28,9".
		    String osVer = Build.MODEL+","+Build.VERSION.SDK+ ","+Build.VERSION.RELEASE;
			String ver = getVersionName();
			// Name, phone and company are sent as empty strings.
			String complayId = "";
			
			miscBusiness.submitProposeMsg(userId, feedBackMsg, feekName, feekTel, internetStr, ver, osVer, complayId, null, "");
			
		}
	}
	
	@Override
	public void actionBack(View v){
		// Both the title-bar back and the hardware back run the page's goHtmlBack;
		// super.onBackPressed is never called, so the activity does not finish here.
		webView.loadUrl("javascript:goHtmlBack()");
	}
	/**
	 * 跳转到拨号页面
	 */
	@Override
	public void actionRightLabel(View v){
		Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:4000000000"));
    	this.startActivity(intent);
	}
	
	@Override
	public void onBackPressed() {
		webView.loadUrl("javascript:goHtmlBack()");
	}
	
	@Override
	protected void onSuccessResponse(int tag, String json) {
		showMessage(R.string.help_feedback_send_success);
	}
	
	@Override
	protected void onErrorResponse(int tag, ErrorResponseBean errorResponse) {
		showToast(errorResponse.getMsg());
	}
	
}
