/*
 * Binds box codes to one order and shows how many boxes have been scanned and how many remain. The
 * caller passes the order id and bind type as intent extras under the two public keys, and the
 * user id is read from shared preferences. Both a camera decode and manual typing end up as text
 * in one input field, which is watched by BindingCodeTextWatcher. Server replies come back through
 * onSuccessResponse, which reads "scanNum" and "noNum", updates the counters and closes the screen
 * once "noNum" is "0", or through onErrorResponse, which marks the field red.
 */
package com.melnolix.wllinked.activity;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.SurfaceView;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.zxing.Result;
import com.melnolix.android.common.component.httprequest.model.ErrorResponseBean;
import com.melnolix.android.common.utils.GsonUtils;
import com.melnolix.android.common.utils.SPUtils;
import com.melnolix.android.common.widget.scan.control.ScanController;
import com.melnolix.android.common.widget.zxing.view.ScanCaptureBaseActivity;
import com.melnolix.android.common.widget.zxing.view.ViewfinderView;
import com.melnolix.wllinked.R;

import java.util.Map;

/**
 * 绑定箱码扫描activity Function:
 */
public class BindingCodeCaptureActivity extends ScanCaptureBaseActivity {
	private TextView bottomText;// 底部提示
	private TextView topText;// 顶部提示
	private EditText inputEditText;//输入框
	private LinearLayout resultLayout;
	/**
	 * Callers must put the order id and bind type under these keys; initViews reads them with
	 * getStringExtra, which gives null when they are absent.
	 */
	public static String orderIdExtraKey = "BINDING_BOXCODE_ORDER_ID_KEY";
	public static String typeExtraKey = "BINDING_BOXCODE_TYPE_KEY";
	String orderId;
	String bindType;
	String lastScanResult = "";
	String userId;//用户id

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_binding_boxcode_activity);
		// Keeps the keyboard hidden on entry so the camera view is not covered before the user
		// taps the input field.
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);//软键盘不自动弹出
		initViews();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	/**
	 * 页面控件初始化
	 */
	private void initViews() {
		orderId = getIntent().getStringExtra(orderIdExtraKey);
		bindType = getIntent().getStringExtra(typeExtraKey);

		userId = (String) SPUtils.getValueFromSP(context, "melnoLix_Driver_Client_SP", "USER_LOGIN_ID", "");

		viewfinderView = (ViewfinderView) findViewById(R.id.viewfinder_view);
		viewfinderView.setShowTips(false);
		viewfinderView.setTipsRectTop(false);

		surfaceView = (SurfaceView) findViewById(R.id.preview_view);
		hasSurface = false;

		scanController = new ScanController(this);
		resultLayout = (LinearLayout) findViewById(R.id.binding_boxcode_result_layout);
		topText = (TextView) findViewById(R.id.binding_boxcode_top_txt);
		bottomText = (TextView) findViewById(R.id.binding_boxcode_bottom_txt);
		inputEditText = (EditText) findViewById(R.id.binding_boxcode_input);
		// Both counters show "0" until the first successful reply replaces them.
		topText.setText(context.getString(R.string.binding_scan_box_num, "0"));
		bottomText.setText(context.getString(R.string.binding_surplus_box_num,
				"0"));
		// The watcher gets this activity, so typed text and text filled in from a scan are handled
		// the same way.
		inputEditText.addTextChangedListener(new BindingCodeTextWatcher(this));

	}

	/**
	 * 点击返回按钮
	 */
	public void scanBack(View view) {
		finish();
	}

	/**
	 * 扫码结果监听
	 */
	@Override
	public void handleDecode(Result rawResult, Bitmap barcode, float scaleFactor) {
		super.handleDecode(rawResult, barcode, scaleFactor);
		// lastScanResult is replaced on every decode, even an empty one.
		lastScanResult = rawResult.getText();
		// Only non-empty decodes are written into the field, so an empty result does not wipe what
		// the user has typed.
		if (!TextUtils.isEmpty(rawResult.getText()))
			inputEditText.setText(lastScanResult);
	}

	@Override
	protected void onSuccessResponse(int id, String content) {
		// The green background stays until a later reply changes it; an error switches both views
		// to red.
		resultLayout.setBackgroundResource(R.drawable.scan_success_btn_corners);
		inputEditText
				.setBackgroundResource(R.drawable.scan_success_btn_corners);
		Map<String, String> map = GsonUtils.createObjectByJsonStr(content,
				Map.class);
		// The counts are read as strings from the JSON body. For example,
		// {"scanNum":"3","noNum":"2"} shows 3 scanned and 2 remaining.
		String scanNum = map.get("scanNum");
		String noNum = map.get("noNum");
		topText.setText(context.getString(R.string.binding_scan_box_num,
				scanNum));
		bottomText.setText(context.getString(R.string.binding_surplus_box_num,
				noNum));
		beepManager.playSuccess();
		// The preview restarts so the next box can be scanned without leaving the screen.
		restartPreviewAfterDelay(0l);
		// The check is an exact string match, so only the text "0" closes the screen once every
		// box is bound.
		if (noNum.equals("0")) {// 扫描完毕关闭页面
			finish();
		}
	}

	/**
	 * 接口错误，处理业务错误信息
	 */
	@Override
	protected void onErrorResponse(int id, ErrorResponseBean error) {
		resultLayout.setBackgroundResource(R.drawable.scan_red_btn_corners);
		inputEditText.setBackgroundResource(R.drawable.scan_red_btn_corners);
		beepManager.playError();
		// The preview restarts after an error too, so the same or another code can be scanned
		// again right away.
		restartPreviewAfterDelay(0);
		showToast(error.getMsg());

	}

}
