/*
 * Lets a driver look up receipt orders by a scanned or typed code and hands the results to
 * SearchListActivity with list type 4. A decoded barcode goes through handleDecode, which drops
 * repeats of lastInput, then handleScanResult, which either queries the server through
 * DriverOrderRequest or, with no network, forwards the raw text under "noNET" and closes. The
 * manual button sends the same query with the typed text and does not check the network first.
 * Server replies arrive in onSuccessResponse or onErrorResponse. lastInput is shared by the scan
 * path, the manual path and the error path, so it decides whether a code counts as new.
 */
package com.melnolix.wllinked.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.view.SurfaceView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.zxing.Result;
import com.melnolix.android.common.component.httprequest.model.ErrorResponseBean;
import com.melnolix.android.common.utils.GsonUtils;
import com.melnolix.android.common.utils.SPUtils;
import com.melnolix.android.common.widget.dialog.LoadingDialog;
import com.melnolix.android.common.widget.scan.control.ScanController;
import com.melnolix.android.common.widget.zxing.view.ScanCaptureBaseActivity;
import com.melnolix.android.common.widget.zxing.view.ViewfinderView;
import app.driver.DriverOrderRequest;
import com.melnolix.wllinked.R;
import com.melnolix.wllinked.model.OrderInfoList;
import com.melnolix.wllinked.model.OrderList;
import com.melnolix.wllinked.util.NetWorkUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 绑定箱码扫描activity Function:
 */
public class BindingBoxScanActivity extends ScanCaptureBaseActivity {
	private EditText inputEditText;//输入框
	private String lastInput = "";
	LoadingDialog loadingDialog;
	/**
	 * Starts empty and nothing here sets it, so while it stays empty onResume hides the camera
	 * preview surface.
	 */
	String boxCode = "";
	private LocalBroadcastManager localBroadcastManager;
	@SuppressLint("HandlerLeak")
	Handler handler = new BindingBoxScanHandler(BindingBoxScanActivity.this);
	/**
	 * Written only on the network path of handleScanResult, before the query is sent.
	 */
	String scannedText = "";//扫描的单号
	/**
	 * Starts as an empty list, so a reply whose "result" cannot be read still forwards an empty
	 * offline list rather than null.
	 */
	private List<OrderList> orderLists = new ArrayList<>();//离线数据list

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_receipt_scan_activity);

		TextView scan_title = (TextView) findViewById(R.id.delivert_scan_title);
		scan_title.setText("查询");

		// The dialog uses the location message because GPS location starts right after the views
		// are set up.
		loadingDialog = new LoadingDialog(context);
		loadingDialog.setMessage(getResources().getString(
				R.string.arrive_options_location));
		loadingDialog.show();

		initViews();
		startGpsLocation(handler, context);

	}

	@Override
	protected void onResume() {
		super.onResume();
		if (TextUtils.isEmpty(boxCode)) {// 没有箱码时隐藏相机预览
			surfaceView.setVisibility(View.INVISIBLE);
		}
	}

	/**
	 * 页面控件初始化
	 */
	private void initViews() {
		viewfinderView = (ViewfinderView) findViewById(R.id.viewfinder_view);
		viewfinderView.setShowTips(false);
		viewfinderView.setTipsRectTop(false);

		surfaceView = (SurfaceView) findViewById(R.id.preview_view);
		hasSurface = false;

		scanController = new ScanController(this);
		inputEditText = (EditText) findViewById(R.id.delivert_scan_single_top_input);
		localBroadcastManager = LocalBroadcastManager.getInstance(this);

	}

	/**
	 * 点击返回按钮
	 */
	public void scanBack(View view) {
		finish();
	}

	/**
	 * 点击手动输入按钮
	 */
	public void singleInputBtn(View view) {
		// Storing the typed text in lastInput means a later scan of the same text is treated as a
		// repeat and skipped.
		lastInput = inputEditText.getText().toString();

		String userId = (String) SPUtils.getValueFromSP(context, "melnoLix_Driver_Client_SP", "USER_LOGIN_ID", "");

		//查询订单
		DriverOrderRequest driverOrderRequest = new DriverOrderRequest(context,1, httpLoadListener);
		// Same query as handleScanResult, with the typed text as the search value; the reply comes
		// back through onSuccessResponse or onErrorResponse.
		driverOrderRequest.queryReceiptOrders(userId,"","","", 1,10,7, lastInput, "allDay",0,context.getResources().getString(R.string.request_loading));

	}

	/**
	 * 跳过扫描按钮
	 */
	public void quickInputBtn(View view) {
		// 提示扫描成功
		showMessage(R.string.delivery_scan_success);
		finish();// 返回上一层界面
	}

	/**
	 * 扫码结果监听
	 */
	@Override
	public void handleDecode(Result rawResult, Bitmap barcode, float scaleFactor) {
		super.handleDecode(rawResult, barcode, scaleFactor);
		// A code equal to the last input only restarts the preview. Scanning "A1" twice sends a
		// single query, unless onErrorResponse has cleared lastInput in between.
		if (!lastInput.equals(rawResult.getText())) {// 新的扫描结果
			lastInput = rawResult.getText();
			// An empty decode still replaces lastInput, so the next real code always counts as
			// new.
			if (TextUtils.isEmpty(rawResult.getText())) {// 解码异常
				restartPreviewAfterDelay(0);
			} else {// 调接口
				handleScanResult(rawResult.getText());
			}
		} else {
			restartPreviewAfterDelay(0);
		}
	}

	/**
	 * 扫码结果处理
	 */
	private void handleScanResult(String result) {
		Boolean netOk = NetWorkUtils.isNetworkAvailable(this);
		// With no network the raw text is handed to the list screen as "noNET" and this activity
		// closes without a server call.
		if (netOk) {
			scannedText = result;
			String userId = (String) SPUtils.getValueFromSP(context, "melnoLix_Driver_Client_SP", "USER_LOGIN_ID", "");

			//查询订单
			DriverOrderRequest driverOrderRequest = new DriverOrderRequest(context,1, httpLoadListener);
			driverOrderRequest.queryReceiptOrders(userId,"","","", 1,10,7, result, "allDay",0,context.getResources().getString(R.string.request_loading));
		} else {
			Intent intent = new Intent(context, SearchListActivity.class);
			intent.putExtra("SEARCH_LIST_TYPE_KEY", 4);
			intent.putExtra("noNET", result);
			startActivity(intent);
			finish();
		}
	}

	@Override
	protected void onSuccessResponse(int id, String content) {
		// The preview restarts first, so if the body does not parse and the activity stays open,
		// scanning can go on.
		restartPreviewAfterDelay(0l);
		beepManager.playSuccess();
		// 调解析接口
		OrderInfoList orderInfoList = GsonUtils.createObjectByJsonStr(
				content.trim(), OrderInfoList.class);

		// 转成jsonObject
		try {
			// The same body is parsed a second time: the "result" array becomes OrderList objects
			// for the offline list, while OrderInfoList holds the whole reply. If a JSONException
			// occurs, orderLists keeps its earlier value.
			JSONObject object = new JSONObject(content);
			OrderList[] orderListsArray = new Gson().fromJson(
					object.getString("result"), OrderList[].class);
			// Arrays.asList returns a fixed-size list backed by the array, and that list is
			// Serializable, which allows the cast in putExtra below.
			orderLists = Arrays.asList(orderListsArray);
		} catch (JSONException e) {
			e.printStackTrace();
		}

		// The activity forwards the results and closes only when the whole body parsed into
		// OrderInfoList; otherwise it stays on the scan screen.
		if (orderInfoList != null) {
			Intent intent = new Intent(context, SearchListActivity.class);
			intent.putExtra("SEARCH_LIST_TYPE_KEY", 4);
			intent.putExtra("SEARCH_LIST_DATA_KEY",
					orderInfoList);
			intent.putExtra("mofflinOrderList", (Serializable) orderLists);
			startActivity(intent);
			finish();
		}
	}

	/**
	 * 接口错误，处理业务错误信息
	 */
	@Override
	protected void onErrorResponse(int id, ErrorResponseBean error) {
		beepManager.playError();
		restartPreviewAfterDelay(0);
		// Clearing lastInput lets the same code be scanned again after a failed query.
		lastInput = "";
		showToast(error.getMsg());
	}

}
