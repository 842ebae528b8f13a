/*
 * Returns a barcode to the activity that started this one. A decoded or typed code is put into the
 * launching intent as "scanResultText", and the activity finishes with RESULT_OK. lastResult makes
 * a repeated decode of the same code just restart the preview. On create it shows a location
 * loading dialog and starts GPS location through ResultHandler. A successful response returns the
 * parsed order list and the "result" array together. An error beeps, shows the message, and clears
 * lastResult so the same code can be scanned again.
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

import com.melnolix.android.common.widget.dialog.LoadingDialog;
import com.melnolix.android.common.widget.scan.control.ScanController;

import com.google.gson.Gson;
import com.google.zxing.Result;
import com.melnolix.android.common.component.httprequest.model.ErrorResponseBean;
import com.melnolix.android.common.utils.GsonUtils;
import com.melnolix.android.common.widget.zxing.view.ScanCaptureBaseActivity;
import com.melnolix.android.common.widget.zxing.view.ViewfinderView;
import com.melnolix.wllinked.R;
import com.melnolix.wllinked.model.OrderDetail;
import com.melnolix.wllinked.model.OrderDetailList;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class BindingBoxDetailScanActivity extends ScanCaptureBaseActivity {
	private EditText barcodeInput;
	private LocalBroadcastManager broadcastManager;
	/**
	 * Last code handled, used to skip the same code decoded twice in a row. Cleared on error.
	 */
	private String lastResult = "";
	/**
	 * While this is empty, onResume hides the camera preview surface.
	 */
	String scanCode = "";
	LoadingDialog loadingDialog;
	@SuppressLint("HandlerLeak")
	Handler handler = new ResultHandler(this);

	String lastInput = "";
	private List<OrderDetail> orderDetails = new ArrayList<OrderDetail>();
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_receipt_scan_activity);
		((TextView) this.findViewById(R.id.delivert_scan_title)).setText("查询");
		// Shown before the views are set up and before GPS location starts.
		loadingDialog = new LoadingDialog(
				context);
		loadingDialog.setMessage(
				this.getResources().getString(R.string.arrive_options_location));
		loadingDialog.show();
		initView();
		startGpsLocation(handler, context);
	}

	@Override
	protected void onResume() {
		super.onResume();
		if(TextUtils.isEmpty(scanCode)){
			surfaceView.setVisibility(View.INVISIBLE);
		}
	}

	private void initView() {
		viewfinderView = (ViewfinderView) findViewById(R.id.viewfinder_view);
		viewfinderView.setShowTips(false);
		viewfinderView.setTipsRectTop(false);
		surfaceView = (SurfaceView) findViewById(R.id.preview_view);
		hasSurface = false;
		scanController = new ScanController(this);
		barcodeInput = (EditText) this
				.findViewById(R.id.delivert_scan_single_top_input);
		broadcastManager = LocalBroadcastManager.getInstance(this);
	}

	public void scanBack(View v) {
		this.finish();
	}

	public void singleInputBtn(View v) {
		// The typed text is returned as it is, even when empty.
		lastResult = barcodeInput.getText().toString();
		returnScanResult(lastResult);
	}

	public void quickInputBtn(View v) {
		this.showMessage(R.string.delivery_scan_success);
		this.finish();
	}

	@Override
	public void handleDecode(Result rawResult, Bitmap barcode,
			float scaleFactor) {
		super.handleDecode(rawResult, barcode, scaleFactor);
		// Worked example: scanning code A twice in a row finds it equal to lastResult the second
		// time, so only the preview restarts.
		if (!lastResult.equals(rawResult.getText())) {
			lastResult = rawResult.getText();
			if (TextUtils.isEmpty(rawResult.getText())) {
				this.restartPreviewAfterDelay(0L);
			} else {
				handleScanResult(rawResult.getText());
			}
		} else {
			this.restartPreviewAfterDelay(0L);
		}
	}

	private void handleScanResult(String rawResultText) {
		returnScanResult(rawResultText);
	}

	public void returnScanResult(String scanResultText) {
		// Reuses the launching intent, so the caller's own extras come back together with the
		// result.
		Intent intentData = getIntent();
		intentData.putExtra("scanResultText", scanResultText);
		this.setResult(RESULT_OK, intentData);
		this.finish();
	}
	
	@Override
	protected void onSuccessResponse(int tag, String responseJson) {
		this.restartPreviewAfterDelay(0L);
		beepManager.playSuccess();
		final OrderDetailList ol = GsonUtils.createObjectByJsonStr(responseJson
				.trim(), OrderDetailList.class);
		try {
			JSONObject jb = new JSONObject(responseJson);
			// The "result" field is parsed separately into OrderDetail objects. On a
			// JSONException, orderDetails keeps its previous list, which starts out empty.
			OrderDetail[] result = new Gson().fromJson(jb.getString("result"), OrderDetail[].class);
			orderDetails = Arrays.asList(result);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		// Finishes only when the body parsed into an OrderDetailList; otherwise the screen keeps
		// scanning.
		if (ol != null) {
			Intent intent = this.getIntent();
			intent.putExtra("mOrderList", ol);
			intent.putExtra("mofflinOrderList", (Serializable)orderDetails);
			this.setResult(RESULT_OK,intent);
			this.finish();
		}
	}

	@Override
	protected void onErrorResponse(int tag, ErrorResponseBean errorResponse) {
		beepManager.playError();
		this.restartPreviewAfterDelay(0L);
		// Cleared so that scanning the same code again is handled rather than skipped.
		lastResult = "";
		showToast(errorResponse.getMsg());
	}
	
}
