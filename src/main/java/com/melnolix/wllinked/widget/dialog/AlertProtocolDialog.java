/*
 * A dialog that shows itself on construction and displays a web page from a fixed address in an
 * embedded WebView. Its cancel and confirm buttons are set up the same way as in the confirmation
 * dialog. onCreate inflates the layout and then sets up the web view, so both exist by the time
 * the constructor returns.
 */
package com.melnolix.wllinked.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.LinearLayout;

import com.melnolix.wllinked.R;

public class AlertProtocolDialog extends Dialog {
	private Context mContext;
	/**
	 * This is assigned in initWebView during onCreate and stays null until the dialog is first
	 * shown.
	 */
	private WebView mWebView;
	public AlertProtocolDialog(Context context) {
		super(context, R.style.AlertDialogTheme);
		mContext = context;
		show();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_alert_protocol_dialog);
		// 设置背景
		getWindow().setBackgroundDrawableResource(R.drawable.transparent);
		initWebView();
	}

	
	private void initWebView(){
		mWebView = (WebView)findViewById(R.id.webview);
		WebSettings set = mWebView.getSettings();
		// Password and form-data saving are turned off. JavaScript is turned on so the page's
		// scripts run, and zoom is disabled.
		set.setSavePassword(false);
		set.setSaveFormData(false);
		set.setJavaScriptEnabled(true);
		set.setSupportZoom(false);
		// Each link the user follows is loaded into this same WebView, and returning true tells
		// the WebView the navigation was handled. As a result, links stay inside the dialog
		// instead of opening another app.
		mWebView.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				view.loadUrl(url);
				return true;
			}
		});
		// Loading is asynchronous. The page starts loading when the dialog is created, and the
		// dialog and its buttons are usable before it finishes.
		mWebView.loadUrl("https://protocol.example/fb/fbb/serav.App.html");
	}
	
	/**
	 * 取消按钮点击
	 * 
	 * @param listener
	 * @return
	 */
	public AlertProtocolDialog setCancelButton(View.OnClickListener listener) {
		// The button and layout ids are the same names the confirmation dialog uses, so this
		// layout must define all of them.
		Button cancel = (Button) findViewById(R.id.alert_confirm_dialog_cancel_btn);
		cancel.setOnClickListener(listener);

		LinearLayout layout = (LinearLayout) findViewById(R.id.alert_confirm_dialog_btn_layout);
		LinearLayout cancel_layout = (LinearLayout) findViewById(R.id.alert_confirm_dialog_cancel_layout);
		layout.setVisibility(View.VISIBLE);
		cancel_layout.setVisibility(View.VISIBLE);

		return this;
	}

	/**
	 * 确定按钮点击
	 * 
	 * @param listener
	 * @return
	 */
	public AlertProtocolDialog setConfirmButton(View.OnClickListener listener) {
		Button confirm = (Button) findViewById(R.id.alert_confirm_dialog_confirm_btn);
		confirm.setOnClickListener(listener);

		LinearLayout layout = (LinearLayout) findViewById(R.id.alert_confirm_dialog_btn_layout);
		LinearLayout confirm_layout = (LinearLayout) findViewById(R.id.alert_confirm_dialog_confirm_layout);
		layout.setVisibility(View.VISIBLE);
		confirm_layout.setVisibility(View.VISIBLE);

		return this;
	}

	/**
	 * 取消按钮显示文字
	 * 
	 * @param string
	 * @return
	 */
	public AlertProtocolDialog setCancelButtonText(int string) {
		Button cancel = (Button) findViewById(R.id.alert_confirm_dialog_cancel_btn);
		cancel.setText(string);
		return this;
	}

	/**
	 * 确定按钮显示文字
	 * 
	 * @param string
	 * @return
	 */
	public AlertProtocolDialog setConfirmButtonText(int string) {
		// The int is a string resource id, not literal text.
		Button confirm = (Button) findViewById(R.id.alert_confirm_dialog_confirm_btn);
		confirm.setText(string);
		return this;
	}

}
