/*
 * General web screen. It loads the "url" extra with JavaScript on and exposes an object named
 * melnolix to the page's script. The title comes from the "title" extra. Password saving,
 * form-data saving and zoom are off. Page events go to WebViewActivityClient, and only the 详情
 * title also adds WebViewActivityChromeClient.
 */
package com.melnolix.wllinked.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.TextView;

import com.melnolix.wllinked.R;
import com.melnolix.wllinked.activity.js.ContactUsJavaScriptInterface;

@SuppressLint("SetJavaScriptEnabled")
public class WebViewActivity extends BasicActivity {

	private WebView webView;
	/**
	 * Package-visible, unlike webView, so other classes in the package such as the clients given
	 * this activity can reach it.
	 */
	TextView titleView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_webview_activity);
		titleView = (TextView) findViewById(R.id.receiver_list_item_times);

		Intent intent = getIntent();

		setBackIcon(R.mipmap.back_icon);
		setRightIcon(0);
		// A null or empty title falls back to the default heading.
		setTimesText(TextUtils.isEmpty(intent.getStringExtra("title")) ? "物流链"
				: intent.getStringExtra("title"));

		webView = (WebView) findViewById(R.id.webview);
		WebSettings webSettings = webView.getSettings();
		webSettings.setSavePassword(false);
		webSettings.setSaveFormData(false);
		webSettings.setJavaScriptEnabled(true);
		webSettings.setSupportZoom(false);

		// javaScriptInterface is called once, before the page loads, so a subclass override
		// changes which object the page sees under the same name.
		webView.addJavascriptInterface(javaScriptInterface(), "melnolix");

		webView.setWebViewClient(new WebViewActivityClient(this));
		
				// The chrome client is added only for the exact title 详情; any other title, or
				// none, keeps the WebView's default.
				if ("详情".equals(intent.getStringExtra("title"))) {
					WebChromeClient wvcc = new WebViewActivityChromeClient(this);
					webView.setWebChromeClient(wvcc);
				}
		webView.loadUrl(intent.getStringExtra("url"));
	}

	/** The object the page's script reaches as "melnolix". */
	protected Object javaScriptInterface() {
		return new ContactUsJavaScriptInterface(this);
	}

	public void webviewBack(View v) {
		finish();
	}
}
