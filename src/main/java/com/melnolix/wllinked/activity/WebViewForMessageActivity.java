/*
 * Shows a message's document in a web view and lets the driver confirm it. Opening the screen
 * starts a GPS request that reports to messageHandler and a countdown task that ticks every
 * second, with the confirm button disabled. The handlers, the web client and the countdown task
 * are each given this activity, whose package-visible fields they can reach. confirmPdf sends the
 * current locationPoint inside a UMessage as JSON with tag 2, and a successful tag-2 reply closes
 * the screen.
 */
package com.melnolix.wllinked.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Button;

import com.melnolix.android.common.widget.dialog.LoadingDialog;
import app.driver.MessageSessionBusiness;
import com.melnolix.android.common.component.httprequest.model.ErrorResponseBean;
import com.melnolix.android.common.utils.GsonUtils;
import com.melnolix.android.common.utils.SPUtils;
import com.melnolix.wllinked.R;
import com.melnolix.wllinked.activity.js.ContactUsJavaScriptInterface;
import com.melnolix.wllinked.model.UMessage;
import com.melnolix.wllinked.model.UUI;

import java.io.UnsupportedEncodingException;
import java.util.Timer;
import java.util.TimerTask;

@SuppressLint("SetJavaScriptEnabled")
public class WebViewForMessageActivity extends BasicActivity {

	/**
	 * Keys for the intent extras read in onCreate; callers put the title, URL, session id and
	 * message id under them.
	 */
	public static String TITLE_KEY = "CONTRACT_PDF_TITLE_KEY";
	public static String URL_KEY = "CONTRACT_PDF_URL_KEY";
	public static String SESSION_ID_KEY = "CONTRACT_PDF_SESSION_ID_KEY";
	public static String MESSAGE_ID_KEY = "CONTRACT_PDF_MESSAGE_ID_KEY";

	private WebView webView;
	Timer timer;
	Button confirmButton;
	LoadingDialog progressDialog;
	/**
	 * Both ids start empty but are replaced in onCreate; a missing extra leaves them null.
	 */
	String sessionId = "";
	String messageId = "";

	/**
	 * Sent as the 定位点 value when confirming. This class never sets it, so an empty point is sent
	 * unless something else fills it in first.
	 */
	String locationPoint = "";

	@SuppressLint("HandlerLeak")
	Handler messageHandler = new WebViewMessageHandler(this);

	Handler uiHandler = new WebViewConfirmHandler(this);

	@SuppressLint("JavascriptInterface")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_webview_message_activity);

		Intent intent = getIntent();

		String pdfUrl = intent.getStringExtra(URL_KEY);

		String title = intent.getStringExtra(TITLE_KEY);
		sessionId = intent.getStringExtra(SESSION_ID_KEY);
		messageId = intent.getStringExtra(MESSAGE_ID_KEY);

		confirmButton = (Button) findViewById(R.id.save);

		setBackIcon(R.mipmap.back_icon);
		setRightIcon(0);
		setTimesText(TextUtils.isEmpty(title) ? "查看" : title);

		webView = (WebView) findViewById(R.id.webview);
		WebSettings webSettings = webView.getSettings();
		webSettings.setSavePassword(false);
		webSettings.setSaveFormData(false);
		webSettings.setJavaScriptEnabled(true);
		webSettings.setSupportZoom(false);

		webView.addJavascriptInterface(new ContactUsJavaScriptInterface(this), "melnolix");
		
		webView.setWebViewClient(new WebViewMessageClient(this));
		webView.loadUrl(pdfUrl);

		// The button starts disabled, and this class itself never enables it again.
		confirmButton.setEnabled(false);

		startGpsLocation(messageHandler, context);

		// The countdown starts after the page load and the location request have been started.
		startCountdown();
	}

	public void webviewBack(View v) {
		finish();
	}

	public void confirmPdf(View v) {

		// If the UnsupportedEncodingException is thrown, it is only printed and the screen stays
		// open.
		try {
			UMessage umessage = new UMessage();
			umessage.addUI(new UUI("lb", "定位点", locationPoint));
			umessage.setButton("确认");
			// The payload carries message id -1; the real messageId is passed to the request as
			// its own argument.
			umessage.setMessageId(-1L);

			String umsgJson = GsonUtils.createJsonStrByObject(umessage);

			String userId = (String) SPUtils.getValueFromSP(this, "melnoLix_Driver_Client_SP",
					"USER_LOGIN_ID", "");
			MessageSessionBusiness messageIB = new MessageSessionBusiness(context, 2,
					httpLoadListener);
			// Tag 2 marks this request, so onSuccessResponse can pick out its reply.
			messageIB.transactionConfirm(userId, sessionId, messageId, umsgJson, "确认中...");
			
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}

	}

	@Override
	protected void onSuccessResponse(int tag, String result) {
		// Only the confirm reply closes the screen; replies with other tags are ignored.
		if (tag == 2) {
			finish();
		}
	}

	@Override
	protected void onErrorResponse(int tag, ErrorResponseBean errorResponse) {
		// Any failed request shows the server's message and leaves the screen open, so confirming
		// can be tried again.
		showToast(errorResponse.getMsg());
	}

	private void startCountdown() {
		timer = new Timer();
		TimerTask timerTask = new WebViewMessageCountdownTask(this);
		// The first tick runs one second after scheduling and then every second, on the Timer's
		// own background thread rather than the UI thread.
		timer.schedule(timerTask, 1000L, 1000L);
	}

}
