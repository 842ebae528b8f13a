/*
 * Runs an inventory count by scanning or typing box codes against the order ids passed in the
 * intent. Each code goes to InventoryBusiness with tag 0, and the reply updates the scanned and
 * remaining counts. The finish button sends the location and inventory id with tag 1; on success
 * it broadcasts order-sign completion and closes. The detail button fetches orders with tag 187
 * and opens the sign detail screen for result 11. boxCode and inventoryId are shared by all these
 * paths and change with each response.
 */
package com.melnolix.wllinked.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.SurfaceView;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.melnolix.android.common.widget.dialog.LoadingDialog;
import com.melnolix.android.common.widget.scan.control.ScanController;
import app.driver.InventoryBusiness;
import app.driver.OrderDriverRequest;
import com.google.zxing.Result;
import com.melnolix.android.common.activity.AbstractActivity;
import com.melnolix.android.common.component.httprequest.model.ErrorResponseBean;
import com.melnolix.android.common.utils.GsonUtils;
import com.melnolix.android.common.utils.SPUtils;
import com.melnolix.android.common.widget.zxing.view.ScanCaptureBaseActivity;
import com.melnolix.android.common.widget.zxing.view.ViewfinderView;
import com.melnolix.wllinked.R;
import com.melnolix.wllinked.model.DMessage;
import com.melnolix.wllinked.model.InventoryScanResInfo;
import com.melnolix.wllinked.model.UMessage;
import com.melnolix.wllinked.model.UUI;
import com.melnolix.wllinked.util.BuildDMessageUtils;
import com.melnolix.wllinked.widget.dialog.AlertConfirmDialog;

public class InventoryCaptureScanActivity extends ScanCaptureBaseActivity {
	/**
	 * Response tag for the detail request; tag 0 is a box scan and tag 1 is finishing the
	 * inventory.
	 */
	private static int orderDetailTag = 187;
	//快速输入LAYOUT的VIEW
	private LinearLayout quickInputLayout = null;
	private EditText boxCodeInput;
	//扫描数量提示
	private TextView countView;
	private TextView titleView;
	//用户id
	private String userId;
	//箱号
	private String boxCode = "";
	//订单
	private String orderIds;
	//清点码
	private String inventoryCode = "";
	//清点ID
	private String inventoryId = "";
	//定位
	String location = "";
	@SuppressLint("HandlerLeak")
	Handler handler = new InventoryScanHandler(this);
	// 提示框
	AlertConfirmDialog dialog;
	// 加载提示框
	LoadingDialog loadingDialog;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_inventory_scan_activity);
		// The loading dialog is shown before location starts, and the handler passed to
		// startGpsLocation receives the result.
		loadingDialog = new LoadingDialog(context);
		loadingDialog.setMessage(getResources().getString(R.string.arrive_options_location));
		loadingDialog.show();
		initViews();
		startGpsLocation(handler, context);
	}

	@Override
	protected void onResume() {

		super.onResume();

	}

	private void initViews() {
		userId = (String) SPUtils.getValueFromSP(this, "melnoLix_Driver_Client_SP", "USER_LOGIN_ID", "");
		
		titleView = (TextView) findViewById(R.id.order_sort_scan_title);
		titleView.setText("清点扫码");
		boxCodeInput = (EditText) findViewById(R.id.binding_boxcode_top_input);
	
		viewfinderView = (ViewfinderView) findViewById(R.id.viewfinder_view);
		viewfinderView.setShowTips(true);
		viewfinderView.setTextSpacing(20);
		viewfinderView.setTipsRectTop(false);
		viewfinderView.setTipsStr(getResources().getString(R.string.node_scan_tips));

		surfaceView = (SurfaceView) findViewById(R.id.preview_view);
		hasSurface = false;

		// 初始化摄像头控制
		scanController = new ScanController(this);
		// 快速输入框
		quickInputLayout = (LinearLayout) findViewById(R.id.order_sort_scan_quick_input_layout);
		titleView = (TextView) findViewById(R.id.order_sort_scan_title);
		countView = (TextView) findViewById(R.id.order_sort_scan_quick_top_txt);
		// The order ids are sent unchanged with every request on this screen.
		orderIds = getIntent().getStringExtra("INVENTORY_ORDER_IDS");
	}

	/**
	 * Description: 返回键
	 *
	 */
	public void scanBack(View v) {
		finish();
	}

	/**
	 * Description: 确认键
	 *
	 */
	public void boxCodeInputBtn(View v) {

		if (!TextUtils.isEmpty(boxCodeInput.getText().toString())) {
			// Typed entry also sets boxCode, so a later camera read of the same code is skipped by
			// handleDecode.
			boxCode = boxCodeInput.getText().toString();
			InventoryBusiness inventoryBusiness = new InventoryBusiness(
					context, 0, httpLoadListener);
			inventoryBusiness.scanInventoryOrder(userId, orderIds, boxCode,
					"处理中,请稍后...");
		} else {
			showToast("请输入清点单号");
		}
	}

	/**
	 * Description: 已清点明细
	 *
	 */
	public void stopInventoryBtnClick(View v) {
		// Reads the user id from shared preferences again instead of using the field.
		String userId = (String) SPUtils.getValueFromSP(context, "melnoLix_Driver_Client_SP", "USER_LOGIN_ID", "");
		
		OrderDriverRequest orderDriverRequest = new OrderDriverRequest(context,
				orderDetailTag, httpLoadListener);
		orderDriverRequest.getOrderByWaitType(userId, orderIds,
				"orderInventory", 0, getResources().getString(
						R.string.arrive_list_loading));
	}

	/**
	 * Description: 完成清点
	 *
	 */
	public void finishInventoryBtnClick(View v) {
		UMessage umessage = new UMessage();
		// The location is wrapped in a UMessage and sent as JSON alongside the inventory id and
		// order ids.
		umessage.addUI(new UUI("lb", "定位点", location));
		String umsgJson = GsonUtils.createJsonStrByObject(umessage);
		InventoryBusiness inventoryBusiness = new InventoryBusiness(context,
				1, httpLoadListener);
		inventoryBusiness.finishInventoryBill(userId, inventoryId, "false",
				orderIds, umsgJson, "处理中,请稍后...");
	}

	// 当扫描完二维码的时候自动调用
	@Override
	public void handleDecode(Result rawResult, Bitmap barcode,
			float scaleFactor) {
		super.handleDecode(rawResult, barcode, scaleFactor);
		// With boxCode "A1", decoding "A1" again only restarts the preview; decoding "B2" submits
		// it. If the "A1" request had failed, boxCode would be empty and "A1" would be submitted
		// again.
		if (!boxCode.equals(rawResult.getText())) {
			boxCode = rawResult.getText();
			// An empty decode only restarts the camera; boxCode is already set to empty.
			if (TextUtils.isEmpty(rawResult.getText())) {
				restartPreviewAfterDelay(0L);
			} else {
				// Any earlier result dialog is closed before a new request.
				if (dialog != null) {
					dialog.dismiss();
				}
				InventoryBusiness inventoryBusiness = new InventoryBusiness(
						context, 0, httpLoadListener);
				inventoryBusiness.scanInventoryOrder(userId, orderIds, boxCode,
						"处理中,请稍后...");
			}
		} else {
			// 重复扫描同一箱号时不再提交
			restartPreviewAfterDelay(0L);
		}

	}

	@Override
	protected void onSuccessResponse(int tag, String json) {
		if (tag == 0) {
			InventoryScanResInfo info = GsonUtils.createObjectByJsonStr(
					json.trim(), InventoryScanResInfo.class);
			// A reply that cannot be parsed only restarts the preview; the counts and ids stay as
			// they were.
			if (info == null) {
				restartPreviewAfterDelay(0L);
				return;
			}
			// For example, box A1 with 3 counted and 7 left shows "扫描箱号：A1\n已清点数:3\n剩余数:7".
			String tipsStr = "扫描箱号：" + boxCode + "\n已清点数:"
					+ info.getScanCount() + "\n剩余数:" + info.getSurCount();
			// Kept for the finish request.
			inventoryId = info.getInventoryId();
			inventoryCode = info.getInventoryCode();
			countView.setText(tipsStr);
			restartPreviewAfterDelay(0L);
			String dialogTipsStr = "已清点数：" + info.getScanCount() + "\n剩余数:"
					+ info.getSurCount();
			dialog = new AlertConfirmDialog(InventoryCaptureScanActivity.this);
			dialog.setTitleText(R.string.account_dialog_tips);
			dialog.setContentText(dialogTipsStr);
			dialog.setCanceledOnTouchOutside(false);
			dialog.setConfirmButtonText(R.string.confirm);
			dialog.setConfirmButton(new InventoryDialogDismissListener(this));

		} else if (tag == 1) {
			// GroupOrderListActivity listens for this action and reloads its three lists.
			Intent intent = new Intent(BasicActivity.signOrderInfoCompleteAction);	
			AbstractActivity.localBroadcastManager.sendBroadcast(intent);
			finish();
		} else if (tag == orderDetailTag) {

			DMessage mDMessage = GsonUtils.createObjectByJsonStr(json.trim(),
					DMessage.class);
			if (mDMessage != null) {
				String signType = "orderInventory";
				String qwvOrder = "";
				Intent intent = BuildDMessageUtils.buildOrderSignDetail(
						context, mDMessage, signType, qwvOrder, orderIds);
				intent.putExtra("waitType", 0);
				// Request code 11 is checked in onActivityResult.
				startActivityForResult(intent, 11);
			} else {
				showMessage(R.string.order_detail_list_error);
			}
		}
	}

	@Override
	protected void onErrorResponse(int tag, ErrorResponseBean errorResponse) {
		if (tag == 0) {
			// Clearing the code lets the same box be scanned again after a failed request.
			boxCode = "";
		}
		restartPreviewAfterDelay(0L);
		// Scanning is restarted and the controller reset for every failed tag, then the server
		// message is shown.
		scanController.reset();
		String result = errorResponse.getMsg();
		AlertConfirmDialog  cfDialog = new AlertConfirmDialog (this);
		cfDialog .setTitleText(R.string.account_dialog_tips);
		cfDialog .setContentText(result);
		cfDialog .setCanceledOnTouchOutside(false);
		cfDialog.setConfirmButtonText(R.string.confirm);
		cfDialog.setConfirmButton(new InventoryDialogCloseListener(this, cfDialog));
		restartPreviewAfterDelay(0L);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A successful sign detail passes RESULT_OK up and closes this screen too.
		if (requestCode == 11
				&& resultCode == RESULT_OK) {
			setResult(RESULT_OK);
			finish();
		}
	}

}
