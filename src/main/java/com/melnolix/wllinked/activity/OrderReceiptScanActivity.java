/*
 * Looks up orders to be signed from a scanned or typed order number. On create it shows a locating
 * dialog and starts GPS location, passing a ReceiptScanHandler. Scans and the manual input button
 * both call querySignOrders under request code 1. A success beeps, restarts the preview and, if
 * the JSON parses to an OrderInfoList, opens SearchListActivity with it and closes. An error
 * beeps, restarts the preview, clears lastScanResult and shows the server message.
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

import com.google.zxing.Result;
import com.melnolix.android.common.widget.scan.control.ScanController;
import com.melnolix.android.common.widget.dialog.LoadingDialog;
import app.driver.DriverOrderRequest;

import com.melnolix.android.common.component.httprequest.model.ErrorResponseBean;
import com.melnolix.android.common.utils.GsonUtils;
import com.melnolix.android.common.utils.SPUtils;
import com.melnolix.android.common.widget.zxing.view.ScanCaptureBaseActivity;
import com.melnolix.android.common.widget.zxing.view.ViewfinderView;
import com.melnolix.wllinked.R;
import com.melnolix.wllinked.model.OrderInfoList;

/**
 * 扫描单号查询签收订单
 */
public class OrderReceiptScanActivity extends ScanCaptureBaseActivity {
    private EditText singleInputEditText;
    /**
     * Holds the last code sent for lookup, scanned or typed, so the same code is not queried twice
     * in a row. An error reply clears it to allow a retry.
     */
    private String lastScanResult="";
    LoadingDialog loadingDialog;
    /**
     * Starts empty, and onResume hides the camera preview while it stays empty. It has package
     * access, so code in the same package outside this class may set it.
     */
    String orderNo="";
    private LocalBroadcastManager broadcastManager;

    @SuppressLint("HandlerLeak")
    Handler handler = new ReceiptScanHandler(this);

    @Override
    public void onCreate(Bundle icicle) {
        super.onCreate(icicle);
        setContentView(R.layout.layout_receipt_scan_activity);
        loadingDialog = new LoadingDialog(context);
        loadingDialog.setMessage(getResources().getString(R.string.arrive_options_location));
        loadingDialog.show();
        initView();
        // The handler built at field initialisation is passed along with the context, so location
        // results are posted to this activity's handler.
        startGpsLocation(handler,context);
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (TextUtils.isEmpty(orderNo)) {
            surfaceView.setVisibility(View.INVISIBLE);
        }
    }


    private void initView() {
        viewfinderView = (ViewfinderView) findViewById(R.id.viewfinder_view);
        viewfinderView.setShowTips(false);
        viewfinderView.setTipsRectTop(false);
        surfaceView = (SurfaceView) findViewById(R.id.preview_view);
        hasSurface = false;                                             //判断surfaceview 是否初始值
        scanController = new ScanController(this);
        singleInputEditText = (EditText)findViewById(R.id.delivert_scan_single_top_input);
        broadcastManager=LocalBroadcastManager.getInstance(this);
    }

    /**
     * 退出扫描
     */
    public void scanBack(View v) {
        finish();
    }

    /**
     * 提交单号
     */
    public void singleInputBtn(View v) {
        lastScanResult=singleInputEditText.getText().toString();
        String userId=(String) SPUtils.getValueFromSP(context,
                "melnoLix_Driver_Client_SP",
                "USER_LOGIN_ID",
                "");

        DriverOrderRequest orderRequest = new DriverOrderRequest(context, 1, httpLoadListener);
        // The arguments are the user id, two empty strings, page 1, page size 10, the typed
        // number, "0" and the loading text, the same as in queryOrderByCode.
        orderRequest.querySignOrders(userId,"","",1,10,lastScanResult,"0", context.getResources().getString(R.string.request_loading));

    }

    /**
     * 快速录入
     */
    public void quickInputBtn(View view) {
        // Only shows a message and closes; no request is sent.
        showMessage(R.string.delivery_scan_success);
        finish();
    }

    @Override
    public void handleDecode(Result obj, Bitmap barcode, float scaleFactor) {
        super.handleDecode(obj, barcode, scaleFactor);
        // A repeat of the last text, or an empty text, only restarts the preview. A new non-empty
        // text is remembered and queried. Scanning "A1" twice sends one query until an error
        // clears the memory.
        if (!lastScanResult.equals(obj.getText())) {
            lastScanResult = obj.getText();
            if (TextUtils.isEmpty(obj.getText())) {
                restartPreviewAfterDelay(0L);
            } else {
                queryOrderByCode(obj.getText());
            }
        } else {
            restartPreviewAfterDelay(0L);
        }
    }

    /**
     * 根据订单编号查询当前派送的任务单
     */
    private void queryOrderByCode(String orderNo) {
        String userId=(String) SPUtils.getValueFromSP(context,
                "melnoLix_Driver_Client_SP",
                "USER_LOGIN_ID",
                "");
        DriverOrderRequest orderRequest = new DriverOrderRequest(context, 1, httpLoadListener);
        orderRequest.querySignOrders(userId,"","",1,10,orderNo,"0", context.getResources().getString(R.string.request_loading));

    }

    @Override
    protected void onSuccessResponse(int requestCode, String result) {
        // The preview restarts before parsing. If parsing returns null, the screen stays open with
        // scanning running again.
        restartPreviewAfterDelay(0L);
        beepManager.playSuccess();
        OrderInfoList orderInfoList=GsonUtils.createObjectByJsonStr(result.trim(),OrderInfoList.class);
        if (orderInfoList!=null){
            Intent searchListAction = new Intent(context, SearchListActivity.class);
            searchListAction.putExtra("SEARCH_LIST_TYPE_KEY", 1);
            // The list travels as an intent extra, so OrderInfoList must be Serializable or
            // Parcelable for this putExtra to compile.
            searchListAction.putExtra("SEARCH_LIST_DATA_KEY", orderInfoList);
            startActivity(searchListAction);
            finish();
        }
    }

    @Override
    protected void onErrorResponse(int requestCode, ErrorResponseBean responseBean) {
        beepManager.playError();
        restartPreviewAfterDelay(0L);
        lastScanResult="";
        showToast(responseBean.getMsg());
    }

}
