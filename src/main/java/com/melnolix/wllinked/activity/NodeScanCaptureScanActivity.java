/*
 * Node scan screen for an order: it waits for a GPS location, then reads codes from the camera and
 * checks each new code with the server. The first request (code 2) asks for scan confirmation
 * data. If the reply carries driver details, a dialog is built whose buttons retry or submit;
 * otherwise the code is submitted at once through submitScanNode (code 1). A submit reply with
 * messageId "-1" opens TaskUIConfirmActivity for a result; other replies and that screen's result
 * appear on a green bar, and failures on a red bar. scanCode and location are shared by all these
 * steps.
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
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.melnolix.android.common.widget.dialog.LoadingDialog;
import com.melnolix.android.common.widget.scan.control.ScanController;
import app.driver.DriverOrderRequest;
import com.google.zxing.Result;

import com.melnolix.android.common.component.httprequest.model.ErrorResponseBean;
import com.melnolix.android.common.utils.GsonUtils;
import com.melnolix.android.common.utils.SPUtils;
import com.melnolix.android.common.widget.zxing.view.ScanCaptureBaseActivity;
import com.melnolix.android.common.widget.zxing.view.ViewfinderView;
import com.melnolix.wllinked.R;
import com.melnolix.wllinked.model.UMessage;
import com.melnolix.wllinked.model.UUI;
import com.melnolix.wllinked.widget.dialog.AlertConfirmDialog;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 全部扫描界面
 */
public class NodeScanCaptureScanActivity extends ScanCaptureBaseActivity {

    private RelativeLayout resultLayout;
    private TextView resultText;
    LoadingDialog loadingDialog;
    private String orderId;
    private String timeStamp;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_homelinked_scan_activity);
        // The loading dialog shows the location message while startGpsLocation runs with the
        // handler created below.
        loadingDialog = new LoadingDialog(context);
        loadingDialog.setMessage(getResources().getString(R.string.arrive_options_location));
        loadingDialog.show();
        // orderId is null when the extra is absent; submitScanNode checks it together with the
        // "node" extra.
        orderId = getIntent().getStringExtra("orderId");
        initViews();
        startGpsLocation(handler, context);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The camera preview stays hidden while location is still empty.
        if (TextUtils.isEmpty(location)) {
            surfaceView.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any RESULT_OK result, including the one from the TaskUIConfirmActivity started for code
        // 1, shows the "meg" extra on a green bar; other result codes leave the bar unchanged.
        if (resultCode == RESULT_OK) {
            resultLayout.setVisibility(View.VISIBLE);
            resultLayout.setBackgroundResource(R.color.green);
            resultText
                    .setText("" + data.getStringExtra("meg"));
        }

    }

    private void initViews() {
        viewfinderView = (ViewfinderView) findViewById(R.id.viewfinder_view);
        viewfinderView.setShowTips(true);
        viewfinderView.setTipsRectTop(false);
        viewfinderView.setTipsStr(getResources().getString(R.string.node_scan_tips));
        viewfinderView.setTextSpacing(34);
        // tipsTextSize is static, so this size applies to every ViewfinderView, not just this one.
        ViewfinderView.tipsTextSize = 13;
        surfaceView = (SurfaceView) findViewById(R.id.preview_view);
        hasSurface = false;
        scanController = new ScanController(this);

        resultLayout = (RelativeLayout) findViewById(R.id.node_scan_result_layout);
        resultText = (TextView) findViewById(R.id.node_scan_result);

        ImageView mButtonBack = (ImageView) findViewById(R.id.canture_toptitle_reback);
        mButtonBack.setOnClickListener(new NodeScanCaptureFinishListener(this));
    }

    @Override
    public void handleDecode(Result obj, Bitmap barcode, float scaleFactor) {
        beepManager.playBeepSoundAndVibrate();
        super.handleDecode(obj, barcode, scaleFactor);
        // Reading the same text twice in a row sends nothing and only restarts the preview.
        // scanCode is cleared only by onErrorResponse, so after a success the same code is ignored
        // until a different code is read or an error occurs.
        if (!scanCode.equals(obj.getText())) {
            scanCode = obj.getText();
            // 判断扫描结果是否为空
            if (TextUtils.isEmpty(obj.getText())) {
                restartPreviewAfterDelay(0L);
            } else {
                String username = (String) SPUtils.getValueFromSP(this,
                        "melnoLix_Driver_Client_SP", "USER_LOGIN_ID", "");
                // The int cast keeps only the low 32 bits of the millisecond clock. The text is
                // stored in timeStamp and only passed on to the confirm screen as "timestatims".
                String ts = (int) System.currentTimeMillis() + "";
                timeStamp = ts;

                DriverOrderRequest driverOrderRequest = new DriverOrderRequest(context,
                        2, this.httpLoadListener);
                // The decoded text is not sent with this check, which uses only the user and the
                // order. The stored scanCode is submitted later, by submitScanNode.
                driverOrderRequest.nodeScanConfirm(username, orderId, "");
            }
        } else {
            restartPreviewAfterDelay(0L);
        }
    }

    /**
     * Last decoded text: handleDecode compares against it, and submitScanNode or the code-1
     * forward sends it.
     */
    String scanCode = "";
    /**
     * Location text wrapped into each submission. It starts empty and nothing in this class
     * assigns it.
     */
    String location = "";

    @SuppressLint("HandlerLeak")
    Handler handler = new GpsCheckHandler(this);

    /**
     * Wraps location in a UMessage with a single UUI labelled 定位点 and serialises it as JSON to
     * send with the code. When launched with the "node" extra set to true and no orderId, it shows
     * a toast and sends no request; otherwise it sends request code 1.
     */
    final void submitScanNode(String obj) {
        UMessage uMessage = new UMessage();
        uMessage.addUI(new UUI("lb", "定位点", location));
        String locationStr = GsonUtils.createJsonStrByObject(uMessage);

        // 当前用户名
        String username = (String) SPUtils.getValueFromSP(this,
                "melnoLix_Driver_Client_SP", "USER_LOGIN_ID", "");
        boolean isNode = getIntent().getBooleanExtra("node", false);
        if (isNode && TextUtils.isEmpty(orderId)) {
            showToast(getString(R.string.order_list_item_batch_confirm_error));
        } else {
            DriverOrderRequest driverOrderRequest = new DriverOrderRequest(context,
                    1, this.httpLoadListener);
            driverOrderRequest.driverNodeScan(username, orderId, obj, locationStr,
                    getResources().getString(R.string.request_loading));
        }

    }

    @Override
    protected void onSuccessResponse(int requestCode, String result) {
        // A reply whose messageId is "-1" is forwarded whole to TaskUIConfirmActivity with the
        // order, code and timestamp, and that screen's result returns through onActivityResult.
        // Any other reply, or a body that is not JSON, is shown raw on a green bar. The preview
        // restarts in every case.
        if (requestCode == 1) {
            try {
                JSONObject jsonObject = new JSONObject(result);
                String messageId = jsonObject.optString("messageId", "");
                if (messageId != null && "-1".equals(messageId)) {
                    Intent intent = new Intent(this, TaskUIConfirmActivity.class);
                    intent.putExtra("TaskFlagKey", "NewNodes");
                    intent.putExtra("DmessageKey", result);
                    intent.putExtra("orderId", orderId);
                    intent.putExtra("mCurrentScanCode", scanCode);
                    intent.putExtra("timestatims", timeStamp);
                    startActivityForResult(intent, 1);
                } else {
                    resultLayout.setVisibility(View.VISIBLE);
                    resultLayout.setBackgroundResource(R.color.green);
                    resultText
                            .setText("" + result);
                }
            } catch (Exception e) {
                // 扫描成功
                resultLayout.setVisibility(View.VISIBLE);
                resultLayout.setBackgroundResource(R.color.green);
                resultText
                        .setText("" + result);
                e.printStackTrace();
            }
            restartPreviewAfterDelay(0L);
        } else if (requestCode == 2) {
            try {
                JSONObject jsonObject = new JSONObject(result);
                // getBoolean, getJSONObject and getString throw JSONException when a key is
                // missing or has the wrong type, which leads to the red failure branch below.
                boolean resultCode = jsonObject.getBoolean("resultCode");
                if (resultCode) {
                    JSONObject data = jsonObject.getJSONObject("data");
                    String mobileTel = data.getString("mobileTel");
                    String driverName = data.getString("driverName");
                    String vehicleNo = data.getString("vehicleNo");

                    AlertConfirmDialog cfDialog = new AlertConfirmDialog(this);
                    // With a null or empty driver name, the dialog shows only the prompt text with
                    // extra padding instead of the driver details.
                    if (driverName != null && !"".equals(driverName)) {
                        String content = "司机姓名：" + driverName + "\n车牌号："
                                + vehicleNo + "\n手机号： " + mobileTel;
                        cfDialog.setContentText(content);
                        cfDialog.setTitleText("提示");
                    } else {
                        cfDialog.setContentText("提示")
                                .setContentPadding(getResources().getDimensionPixelSize(
                                        R.dimen.x33));
                    }
                    cfDialog.setCanceledOnTouchOutside(false);
                    // The button labels are crossed with their roles: the confirm slot shows the
                    // cancel text and retries through NodeScanCaptureRetryListener, while the
                    // cancel slot shows the confirm text and submits through
                    // NodeScanCaptureSubmitListener.
                    cfDialog.setConfirmButtonText(R.string.cancel).setConfirmButtonBg(
                            getResources().getColor(R.color.item_btn_font_blue));
                    cfDialog.setConfirmButton(new NodeScanCaptureRetryListener(this, cfDialog));
                    cfDialog.setCancelButtonText(R.string.confirm).setCancelButtonBg(
                            getResources().getColor(R.color.dialog_red));
                    cfDialog.setCancelButton(new NodeScanCaptureSubmitListener(this, cfDialog));
                } else {
                    // No driver details came back, so the stored scan code is submitted straight
                    // away.
                    submitScanNode(scanCode);
                }
            } catch (JSONException e) {
                e.printStackTrace();
                resultText.setText(getString(R.string.node_scan_result_fail));
                resultLayout.setVisibility(View.VISIBLE);
                resultLayout.setBackgroundResource(R.color.red);
                restartPreviewAfterDelay(0L);
            }
        }
    }

    /**
     * Any failed request shows the server message, or a default failure text when it is empty, on
     * a red bar, clears scanCode so the same code can be scanned again, and restarts the preview.
     */
    @Override
    protected void onErrorResponse(int requestCode, ErrorResponseBean errorBean) {
        scanCode = "";
        if (!TextUtils.isEmpty(errorBean.getMsg())) {
            resultText.setText(errorBean.getMsg());
        } else {
            resultText.setText(getString(R.string.node_scan_result_fail));
        }
        resultLayout.setVisibility(View.VISIBLE);
        resultLayout.setBackgroundResource(R.color.red);
        restartPreviewAfterDelay(0L);
    }
}
