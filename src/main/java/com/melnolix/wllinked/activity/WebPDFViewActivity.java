/*
 * Web screen under a fixed title that loads the page given in the "url" extra. JavaScript,
 * plugins, content and file access and the zoom controls are all enabled. webviewBack closes it.
 */
package com.melnolix.wllinked.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.melnolix.wllinked.R;

@SuppressLint("SetJavaScriptEnabled")
public class WebPDFViewActivity extends BasicActivity {

	private WebView webView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_webview_activity);

		Intent intent = getIntent();

		setBackIcon(R.mipmap.back_icon);
		setRightIcon(0);
		setTimesText("物流链");

		webView = (WebView) findViewById(R.id.webview);
		WebSettings webSettings = webView.getSettings();

		webSettings.setJavaScriptEnabled(true);
		// Plugins are turned on together with JavaScript for the page's embedded content.
		webSettings.setPluginState(WebSettings.PluginState.ON);// 支持Flash等插件

		// 启用内容访问权限
		webView.getSettings().setAllowContentAccess(true);
		// 启用文件访问权限
		webView.getSettings().setAllowFileAccess(true);
		// 禁止从文件访问文件
		webView.getSettings().setAllowFileAccessFromFileURLs(false);
		// 禁止从文件访问其他来源
		webView.getSettings().setAllowUniversalAccessFromFileURLs(false);
		// 显示缩放控件
		webView.getSettings().setBuiltInZoomControls(true);
		// 允许缩放
		webView.getSettings().setSupportZoom(true);
		// 显示缩放按钮控件
		webView.getSettings().setDisplayZoomControls(true);
		// The URL is loaded exactly as passed in the extra, and the settings above must be applied
		// before this call to take effect for the first page.
		webView.loadUrl(intent.getStringExtra("url"));
	}

	public void webviewBack(View v) {
		finish();
	}

}
