/*
 * Scans box barcodes for one order and submits each one to the server as a sign-off, tagged with
 * the current location. Camera decodes arrive in handleDecode and typed codes in
 * scanBoxcodeInputBtn, and both go through submitScanCode. Replies come back to onSuccessResponse
 * or onErrorResponse, keyed by the request code given to the request object: 1 for a box scan, 2
 * for a box exception report and 3 for an order report. lastScanCode, boxId and requestTime carry
 * state from one step to the next. When the order list opened by request 3 answers RESULT_OK, that
 * result is passed back to the caller and this screen closes.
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
import app.driver.DriverOrderRequest;
import app.driver.OrderDriverRequest;
import com.google.zxing.Result;

import com.melnolix.android.common.component.httprequest.model.ErrorResponseBean;
import com.melnolix.android.common.utils.GsonUtils;
import com.melnolix.android.common.utils.SPUtils;
import com.melnolix.android.common.widget.zxing.view.ScanCaptureBaseActivity;
import com.melnolix.android.common.widget.zxing.view.ViewfinderView;
import com.melnolix.wllinked.R;
import com.melnolix.wllinked.model.BoxScanInfo;
import com.melnolix.wllinked.model.ContinuousScanInfo;
import com.melnolix.wllinked.model.DMessage;
import com.melnolix.wllinked.model.UMessage;
import com.melnolix.wllinked.model.UUI;
import com.melnolix.wllinked.widget.dialog.AlertConfirmDialog;

import java.io.Serializable;

/**
 * 箱码扫描界面
 *
 */
public class BoxCodeCaptureScanActivity extends ScanCaptureBaseActivity {

    /**
     * Intent extra key under which the caller passes the order id. initViews reads it once into
     * orderId, which scan submissions and order reports then send.
     */
    public static String ORDER_ID_KEY = "SCAN_BOXCODE_ORDER_ID_KEY";

    private String orderId;
    /**
     * Box id from the latest successful scan reply (request 1). It stays null until then, and it
     * is the id the exception report sends.
     */
    private String boxId;
    /**
     * Millisecond timestamp string of the latest scan submission. The request-2 reply reuses it as
     * the exception operation code for the list screen.
     */
    private String requestTime;
    private TextView boxNoText;
    private TextView surplusBoxText;
    private EditText inputEdit;
    /**
     * Last code submitted, starting empty, which the exception button treats as nothing scanned
     * yet. handleDecode skips a decode equal to it, so holding the camera on one label sends that
     * label once. onErrorResponse clears it so a failed code can be tried again.
     */
    private String lastScanCode = "";
    /**
     * Location text sent with every scan. While it is empty, onResume hides the camera preview.
     */
    String location = "";
    LoadingDialog loadingDialog;

    private LocalBroadcastManager broadcastManager;

    @SuppressLint("HandlerLeak")
    Handler handler = new BoxCodeCaptureHandler(this);

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.layout_scan_boxcode_activity);

        // The loading dialog goes up before the views are built and location is requested, so the
        // location message shows from the start.
        loadingDialog = new LoadingDialog(context);
        loadingDialog.setMessage(getResources().getString(R.string.arrive_options_location));
        loadingDialog.show();
        // Views must be bound before any decode or reply touches boxNoText, surplusBoxText or
        // inputEdit.
        initViews();

        //启动位置获取
        startGpsLocation(handler, context);

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Checked on every resume, so the preview stays out of sight for as long as no location is
        // held.
        if (TextUtils.isEmpty(location))
            surfaceView.setVisibility(View.INVISIBLE);
    }

    /*
     * 对视图的初始化动作
     *
     */
    private void initViews(){
        orderId = getIntent().getStringExtra(ORDER_ID_KEY);
        viewfinderView = (ViewfinderView) findViewById(R.id.viewfinder_view);
        viewfinderView.setShowTips(false);
        viewfinderView.setTipsRectTop(false);
        surfaceView = (SurfaceView) findViewById(R.id.preview_view);
        hasSurface = false;
        scanController = new ScanController(this);
        boxNoText = (TextView) findViewById(R.id.scan_boxcode_top_txt);
        surplusBoxText = (TextView) findViewById(R.id.scan_boxcode_bottom_txt);
        inputEdit = (EditText) findViewById(R.id.scan_boxcode_input);
        // Both counters show "0" until the first successful scan reply fills in the box code and
        // the remaining count.
        boxNoText.setText(context.getString(R.string.scan_boxcode_boxno, "0"));
        surplusBoxText.setText(context.getString(R.string.scan_boxcode_surplus_boxs, "0"));

        //本地广播管理器，箱码签收后用于发送广播
        broadcastManager = LocalBroadcastManager.getInstance(this);
    }

    /**
     * 返回调用
     *
     * @param v
     *          view对象
     */
    public void scanBack(View v) {
        finish();
    }

    /**
     * 手动输入提交
     *
     * @param v
     *          view对象
     */
    public void scanBoxcodeInputBtn(View v) {
        // The text is stored before it is submitted, so a camera decode of the same text is
        // skipped and the exception button accepts it. An empty field is still submitted as it is.
        lastScanCode = inputEdit.getText().toString();
        submitScanCode(inputEdit.getText().toString());
    }

    /**
     * 扫描返回结果
     */
    @Override
    public void handleDecode(Result rawResult, Bitmap barcode, float scaleFactor) {
        super.handleDecode(rawResult, barcode, scaleFactor);
        // Only a code that differs from the last one is sent. A repeat or an empty decode just
        // restarts the preview with no delay. Example: decoding "A1" twice sends "A1" once, unless
        // an error reply has cleared lastScanCode in between.
        if (!lastScanCode.equals(rawResult.getText())) {
            lastScanCode = rawResult.getText();
            if (TextUtils.isEmpty(rawResult.getText())) {
                restartPreviewAfterDelay(0);
            } else {
                submitScanCode(rawResult.getText());
            }
        } else {
            restartPreviewAfterDelay(0);
        }
    }

    private void submitScanCode(String scanCode) {
        // The location goes into a one-entry message, which is serialized to JSON and sent along
        // with the code.
        UMessage umessage = new UMessage();
        umessage.addUI(new UUI("lb", "定位点", location));
        String umsgJson = GsonUtils.createJsonStrByObject(umessage);

        // requestTime is kept on the instance because the request-2 reply later passes it on as
        // the exception operation code.
        Long time = System.currentTimeMillis();
        requestTime = String.valueOf(time);
        // The user id is read from shared preferences, and an empty string is used when no login
        // id is stored.
        String mUserId = (String) SPUtils.getValueFromSP(context, "melnoLix_Driver_Client_SP", "USER_LOGIN_ID", "");
        // Request code 1 routes the reply to the scan branch of onSuccessResponse.
        DriverOrderRequest roIB = new DriverOrderRequest(context, 1, httpLoadListener);
        roIB.scanReturnOrderIdWithOrder(mUserId, orderId, requestTime, scanCode, "SIGN", umsgJson, this.getResources()
                .getString(R.string.scan_boxcode_loading));
    }

    /**
     * 请求对单签收界面所需的订单信息
     */
    final void requestOrderReport() {
        String mUserId = (String) SPUtils.getValueFromSP(context, "melnoLix_Driver_Client_SP", "USER_LOGIN_ID", "");
        // Request code 3 routes the reply to the branch that opens the order list screen for a
        // result.
        OrderDriverRequest roIB = new OrderDriverRequest(context, 3, httpLoadListener);
        roIB.getOrderByIds(mUserId, orderId, "orderReport", getResources().getString(R.string.receipt_order_list_loading));
    }

    /**
     * 箱码异常请求按钮
     *
     * @param v
     *          View对象
     */
    public void scanBoxcodeExceptionClick(View v) {
        // lastScanCode is empty before any scan and after a failed submission; in those cases only
        // a tip is shown.
        if (lastScanCode.equals("")) {
            showMessage(R.string.scan_no_boxcode_tips);
        } else {
            String mUserId = (String) SPUtils.getValueFromSP(context, "melnoLix_Driver_Client_SP", "USER_LOGIN_ID", "");
            // Request code 2. The id sent here is boxId from the last successful scan, not the
            // order id.
            OrderDriverRequest roIB = new OrderDriverRequest(context, 2, httpLoadListener);
            roIB.getOrderByIds(mUserId, boxId, "boxExceptionReport", getResources().getString(R.string.exception_fill_list_loading));
        }
    }

    /**
     * 成功返回调用
     *
     * @param statusCode
     *          请求标识
     * @param t
     *          成功返回的字符串
     */
    @Override
    protected void onSuccessResponse(int statusCode, String t) {
        // The preview restarts on every successful reply, whatever the request code, so scanning
        // resumes at once.
        restartPreviewAfterDelay(0);
        if (statusCode == 1) {
            beepManager.playSuccess();
            // If parsing gives null, the label updates are skipped, but the broadcast below is
            // still sent.
            ContinuousScanInfo scanInfo = GsonUtils.createObjectByJsonStr(t.trim(), ContinuousScanInfo.class);
            if (scanInfo != null) {
                boxId = scanInfo.getBoxId();
                boxNoText.setText(context.getString(R.string.scan_boxcode_boxno, scanInfo.getBoxCode()));
                surplusBoxText.setText(context.getString(R.string.scan_boxcode_surplus_boxs, scanInfo.getBoxNum()));
                // A remaining count of "0" triggers showSignCompleteDialog.
                if (scanInfo.getBoxNum().equals("0")) {
                    showSignCompleteDialog();
                }
            }

            // Sent through the local broadcast manager, so only receivers registered in this app
            // get it.
            Intent intent = new Intent(BasicActivity.signOrderInfoCompleteAction);
            broadcastManager.sendBroadcast(intent);
        } else if (statusCode == 2) {
            DMessage mDMessage = GsonUtils.createObjectByJsonStr(t.trim(), DMessage.class);
            if (mDMessage != null) {
                // The message field of the DMessage holds a second JSON document, which is parsed
                // again into box details for the titles.
                BoxScanInfo mBoxScanInfo = GsonUtils.createObjectByJsonStr(mDMessage.getMessage(), BoxScanInfo.class);
                Intent intent = new Intent(context, OrderDuiListActivity.class);
                intent.putExtra(OrderDuiListActivity.scanExceptionOperCodeExtraKey, requestTime);
                intent.putExtra(OrderDuiListActivity.typeExtraKey, "scanExceptionReport");
                intent.putExtra(OrderDuiListActivity.messageIdExtraKey, mDMessage.getMessageId());
                Bundle bundle = new Bundle();
                // The item list is cast to Serializable so it can travel as an extra.
                intent.putExtra(OrderDuiListActivity.duiListExtraKey, (Serializable) mDMessage.getUis());
                intent.putExtras(bundle);
                intent.putExtra(OrderDuiListActivity.titleExtraKey, "箱号：" + mBoxScanInfo.getBoxCode());
                // The subtitle is the box name plus a colon, when a name is present, followed by
                // getQwvBox(). Example: name "A" with qwvBox "3" gives "A:3", and an empty name
                // gives just "3".
                String subTitle = "";
                if (!TextUtils.isEmpty(mBoxScanInfo.getBoxName())) {
                    subTitle = mBoxScanInfo.getBoxName() + ":";
                }
                intent.putExtra(OrderDuiListActivity.subTitleExtraKey, subTitle + mBoxScanInfo.getQwvBox());
                startActivity(intent);
            }
        } else if (statusCode == 3) {
            DMessage mDMessage = GsonUtils.createObjectByJsonStr(t.trim(), DMessage.class);
            if (mDMessage != null) {
                BoxScanInfo mBoxScanInfo = GsonUtils.createObjectByJsonStr(mDMessage.getMessage(), BoxScanInfo.class);
                Intent intent = new Intent(context, OrderDuiListActivity.class);
                intent.putExtra(OrderDuiListActivity.orderIdExtraKey, orderId);
                intent.putExtra(OrderDuiListActivity.typeExtraKey, "orderReport");
                intent.putExtra(OrderDuiListActivity.messageIdExtraKey, mDMessage.getMessageId());
                Bundle bundle = new Bundle();
                intent.putExtra(OrderDuiListActivity.duiListExtraKey, (Serializable) mDMessage.getUis());
                intent.putExtras(bundle);
                intent.putExtra(OrderDuiListActivity.titleExtraKey, "单号：" + mBoxScanInfo.getCode());
                intent.putExtra(OrderDuiListActivity.subTitleExtraKey, mBoxScanInfo.getQwvOrder());
                // onActivityResult matches request code 10 with a RESULT_OK answer and closes this
                // screen too.
                startActivityForResult(intent, 10);
            }
        }
    }

    /**
     * 失败时回调
     *
     * @param statusCode
     *          请求标识
     * @param resultBean
     *          失败返回的错误信息
     */
    @Override
    protected void onErrorResponse(int statusCode, ErrorResponseBean resultBean) {
        // A request-2 failure only shows the message and leaves the preview, the error beep and
        // lastScanCode alone. Any other failure clears lastScanCode so the same code can be
        // scanned and sent again.
        if (statusCode != 2) {
            beepManager.playError();
            restartPreviewAfterDelay(0);
            lastScanCode = "";
        }
        showToast(resultBean.getMsg());
    }

    /**
     * 所有需要扫描的箱已扫描完成
     *
     */
    private void showSignCompleteDialog() {
        AlertConfirmDialog cfDialog = new AlertConfirmDialog(this);
        cfDialog.setTitleText(R.string.account_dialog_tips);
        cfDialog.setContentText(R.string.scan_sign_complete_tips);
        cfDialog.setCanceledOnTouchOutside(true);
        cfDialog.setConfirmButtonText(R.string.confirm);
        cfDialog.setCancelButtonText(R.string.cancel);
        // Both listeners receive this activity and the dialog, so they can act on either one.
        cfDialog.setConfirmButton(new BoxCodeRetryClickListener(this, cfDialog));
        cfDialog.setCancelButton(new BoxCodeConfirmClickListener(this, cfDialog));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only the list opened with request code 10 counts, and only when it answered RESULT_OK.
        // The camera is closed, if it is still open, before this screen finishes.
        if (requestCode == 10 && resultCode == RESULT_OK) {
            // The OK result is handed on to the screen that started this one.
            setResult(RESULT_OK);
            if (cameraManager != null && cameraManager.isOpen()) {
                cameraManager.close();
            }
            this.finish();
        }
    }
}
