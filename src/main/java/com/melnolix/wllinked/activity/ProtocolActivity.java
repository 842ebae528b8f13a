/*
 * Shows an agreement page in a WebView whose URL and mode come from the intent extras "url" and
 * "type". The page's script calls back through a ProtocolJavaScriptInterface registered as
 * "melnolix". submitAgreement sends the acceptance with tag 1, and the activity closes when it
 * succeeds, while resetAgreement builds an exit confirmation on the UI thread. With type "0" the
 * back icon is hidden, and back navigation works only for type "1".
 */
package com.melnolix.wllinked.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.melnolix.android.common.component.httprequest.model.ErrorResponseBean;
import com.melnolix.android.common.utils.SPUtils;
import app.driver.AgreementRequest;
import com.melnolix.wllinked.R;
import com.melnolix.wllinked.widget.dialog.AlertConfirmDialog;
import com.melnolix.wllinked.activity.js.ProtocolJavaScriptInterface;

@SuppressLint("SetJavaScriptEnabled")
public class ProtocolActivity extends BasicActivity {

	private WebView webView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_protocol_activity);
		
		setRightIcon(0);
		
		// The intent must carry a type extra; without it equals is called on null and onCreate
		// throws.
		if(getIntent().getStringExtra("type").equals("0")){ // 隐藏返回键
			setBackIcon(0);
		}else{
			setBackIcon(R.mipmap.back_icon);
		}
		setTimesText(getResources().getString(R.string.mainlinked_protocol));

		initWebView();

		setupWebView();
	}

	/**
	 * 初始化控件
	 */
	private void initWebView() {
		webView = (WebView) findViewById(R.id.webview);
	}

	/**
	 * 设置WebView属性等
	 */
	private void setupWebView() {
		Intent requestIntent = getIntent();
		WebSettings webSettings = webView.getSettings();
		webSettings.setSavePassword(false);
		webSettings.setSaveFormData(false);
		webSettings.setJavaScriptEnabled(true);
		webSettings.setSupportZoom(false);
		// Exposes this activity to the page's JavaScript under the name melnolix, which is why
		// JavaScript is enabled above.
		webView.addJavascriptInterface(
				new ProtocolJavaScriptInterface(this), "melnolix");
		webView.setWebViewClient(new ProtocolWebViewClient(this));
		webView.loadUrl(requestIntent.getStringExtra("url"));
	}

	public void submitAgreement(){
		String userId = (String) SPUtils.getValueFromSP(this, "melnoLix_Driver_Client_SP", "USER_LOGIN_ID", "");
		AgreementRequest request = new AgreementRequest(context,1, httpLoadListener);
		// Uses tag 1, which onSuccessResponse treats as the signal to close the page.
		request.storeAgreementVersion(userId, "");
	}
	
	public void showExitDialog(){
		AlertConfirmDialog cacheDialog = new AlertConfirmDialog(this);
		cacheDialog.setTitleText(R.string.system_tips);
		cacheDialog.setContentText(R.string.mainlinked_protocol_exit);
		cacheDialog.setCanceledOnTouchOutside(true);
		cacheDialog.setConfirmButtonText(R.string.confirm);
		cacheDialog.setCancelButtonText(R.string.cancel);
		// Confirm goes to LogoutConfirmListener, and cancel only dismisses the dialog.
		cacheDialog.setConfirmButton(new LogoutConfirmListener(this,cacheDialog));
		cacheDialog.setCancelButton(new DialogDismissClickListener(this,cacheDialog));
	}
	
	/**
	 * Called from the page's script thread; the dialog is built on the UI thread.
	 */
	public void resetAgreement(){
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				showExitDialog();
			}
		});
	}

	@Override
	public void actionBack(View v){
		// Any type other than "1" makes both the back icon and the back key do nothing.
		if(getIntent().getStringExtra("type").equals("1")){
			finish();
		}
	}
	
	@Override
    public void onBackPressed() {
		if(getIntent().getStringExtra("type").equals("1")){
	        finish();
		}
    }
	
	@Override
	protected void onSuccessResponse(int tag, String responseBodyStr) {
		if(tag == 1){
			finish();
		}
	}
	
	@Override
	protected void onErrorResponse(int tag, ErrorResponseBean errorBean) {
		showToast(errorBean.getMsg());
	}

}
