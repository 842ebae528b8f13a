/*
 * Runs a camera scan screen for delivering or signing orders. Each decoded or typed code is sent
 * to the server together with the current location, and replies are handled by request tag. Tag 0
 * (single mode) opens a box-detail list or an order list from the reply. Tag 1 (continuous mode)
 * adds the returned counts to running totals in the top bar and broadcasts
 * signOrderInfoCompleteAction. Tag 2 opens an exception form for the latest continuous request.
 * lastScanCode is shared state across these steps: it suppresses repeat decodes of the same code
 * and is cleared on a mode switch, on tag 0 or 1 errors and after an order list opens.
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
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.zxing.Result;
import com.melnolix.android.common.widget.scan.control.ScanController;
import com.melnolix.android.common.widget.dialog.LoadingDialog;
import app.driver.DriverOrderRequest;
import app.driver.OrderDriverRequest;
import com.melnolix.android.common.component.httprequest.model.ErrorResponseBean;
import com.melnolix.android.common.utils.GsonUtils;
import com.melnolix.android.common.utils.SPUtils;
import com.melnolix.android.common.widget.zxing.view.ScanCaptureBaseActivity;
import com.melnolix.android.common.widget.zxing.view.ViewfinderView;
import com.melnolix.wllinked.R;
import com.melnolix.wllinked.model.ContinuousScanInfo;
import com.melnolix.wllinked.model.DMessage;
import com.melnolix.wllinked.model.OrderDetailInfo;
import com.melnolix.wllinked.model.OrderDetailList;
import com.melnolix.wllinked.model.OrderInfoList;
import com.melnolix.wllinked.model.UMessage;
import com.melnolix.wllinked.model.UUI;

import java.io.Serializable;
import java.util.List;

/**
 * @Description: 扫码交货页面
 */
public class OrderCaptureScanActivity extends ScanCaptureBaseActivity {
    /**
     * Created and shown in onCreate with the locating message, before any view is looked up.
     */
    LoadingDialog loadingDialog;
    private TextView topText;
    private TextView titleText;
    private Button rightButton;
    /**
     * submitOrder reads this to choose the request and its tag: 0 sends tag 0, 1 sends tag 1.
     * Reset to 0 in initViews and flipped only by swtichScanClick.
     */
    private int scanMode = 0; // 扫码模式， 0：单个扫: 1 连续扫描
    private RelativeLayout quickBottomLayout = null; // 连续扫码底部UI
    private LinearLayout quickInputLayout = null; // 连续扫码底部UI
    private RelativeLayout singleInputLayout = null; // 单个扫码底部UI
    private EditText singleInputEdit; // 单个扫码输入框
    private LocalBroadcastManager broadcastManager;
    /**
     * Running totals summed over successful continuous replies and written into topText.
     */
    private int totalOrderNum = 0;
    /**
     * A double because each reply's detail count is parsed with Double.valueOf, so it prints with
     * a decimal, e.g. 3.0.
     */
    private double totalDetailNum = 0;
    private String locationName;
    // 之前扫的码
    private String lastScanCode = "";
    /**
     * Package-private and empty at start. submitOrder sends it as the location entry, and onResume
     * hides the preview while it is still empty.
     */
    String location = "";
    /**
     * Current-millis string set by each continuous submission. scanExceptionClick reuses it, and
     * the tag 2 reply hands it to the exception form.
     */
    private String requestId;
    /**
     * Static, so it is shared by every instance of this screen; initViews overwrites it from the
     * launching intent. Any value other than 2 takes the sign/receiver texts and the SIGN request
     * value.
     */
    private static int scanType = 2; // 扫描签收类型，2 为发货

    /**
     * Passed to startGpsLocation in onCreate.
     */
    @SuppressLint("HandlerLeak")
    Handler handler = new OrderCaptureScanHandler(OrderCaptureScanActivity.this);

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_delivery_scan_activity);
        loadingDialog = new LoadingDialog(context);
        loadingDialog.setMessage(getResources().getString(R.string.arrive_options_location));
        loadingDialog.show();
        // Must run before updateTitle, which reads scanType and writes to topText and titleText,
        // both set up here.
        initViews();
        updateTitle();
        // 开启定位服务
        startGpsLocation(handler, context);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // 未取得定位时隐藏预览
        if (TextUtils.isEmpty(location)) {
            surfaceView.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * 初始化控件
     */
    private void initViews() {
        // Falls back to 2, delivery, when the extra is absent.
        scanType = getIntent().getIntExtra(AllOrderListActivity.QUERY_ORDER_TYPE_KEY, 2);
        scanMode = 0;
        viewfinderView = (ViewfinderView) findViewById(R.id.viewfinder_view);
        viewfinderView.setShowTips(false);
        viewfinderView.setTipsRectTop(false);
        surfaceView = (SurfaceView) findViewById(R.id.preview_view);
        flashOn = false;
        scanController = new ScanController(this);
        quickBottomLayout = (RelativeLayout)findViewById(R.id.delivert_scan_quick_bottom_layout);
        quickInputLayout = (LinearLayout)findViewById(R.id.delivert_scan_quick_input_layout);
        singleInputLayout = (RelativeLayout)findViewById(R.id.delivert_scan_single_input_layout);
        rightButton = (Button) this.findViewById(R.id.delivert_scan_right_img);
        titleText = (TextView) this.findViewById(R.id.delivert_scan_title);
        topText = (TextView) this.findViewById(R.id.delivert_scan_quick_top_txt);
        singleInputEdit = (EditText) this.findViewById(R.id.delivert_scan_single_top_input);
        broadcastManager = LocalBroadcastManager.getInstance(this);

    }

    /**
     * 更新头部标题
     */
    private void updateTitle() {
        // Shows zero totals until the first continuous reply arrives.
        if (2 == scanType) {
            topText.setText(context.getString(R.string.delivery_scan_top_txt, "0", "0", "0"));
            titleText.setText(R.string.delivery_scan_single_title);
        } else {
            topText.setText(context.getString(R.string.receiver_scan_top_txt, "0", "0", "0"));
            titleText.setText(R.string.receiver_scan_single_title);
        }
    }

    public void scanBack(View v){
        finish();
    }

    /**
     * @Description: 切换单扫和连扫
     */
    public void swtichScanClick(View v) {
        // Restarts decoding right away and forgets the last code, so a code already scanned can be
        // sent again in the new mode.
        restartPreviewAfterDelay(0L);
        lastScanCode = "";
        if (scanMode == 0) {
            scanMode = 1;
            // 连续扫码
            quickBottomLayout.setVisibility(View.VISIBLE);
            quickInputLayout.setVisibility(View.VISIBLE);
            singleInputLayout.setVisibility(View.GONE);
            rightButton.setText(R.string.delivery_scan_single_btn);
            if (2 == scanType) {
                titleText.setText(R.string.delivery_scan_quick_title);
            } else {
                titleText.setText(R.string.receiver_scan_quick_title);
            }
        } else {
            scanMode = 0;
            // 单扫
            quickBottomLayout.setVisibility(View.GONE);
            quickInputLayout.setVisibility(View.GONE);
            singleInputLayout.setVisibility(View.VISIBLE);
            rightButton.setText(R.string.delivery_scan_quick_btn);
            if (2 == scanType) {
                titleText.setText(R.string.delivery_scan_single_title);
            } else {
                titleText.setText(R.string.receiver_scan_single_title);
            }
        }
    }

    /**
     * @Description: 单扫手动输入提交
     */
    public void singleInputBtn(View v) {
        // Recorded as lastScanCode, so the same code scanned next is not submitted again. Empty
        // input is submitted as is.
        lastScanCode = singleInputEdit.getText().toString();
        submitOrder(singleInputEdit.getText().toString());
    }

    /**
     * @Description: 批量扫码确认按钮
     */
    public void quickInputBtn(View v) {
        // Only confirms and closes, because each continuous scan was already submitted on its own.
        showMessage(R.string.delivery_scan_success);
        finish();
    }

    /**
     * @Description: 异常上报按钮
     */
    public void scanExceptionClick(View v) {
        // Empty means nothing has been submitted since the last reset (a mode switch, a tag 0 or 1
        // error, or an opened order list).
        if(lastScanCode.equals("")){
            showMessage(R.string.delivery_scan_no_order_tips);
        }else {
            String mUserId = (String) SPUtils.getValueFromSP(context, "melnoLix_Driver_Client_SP",
                    "USER_LOGIN_ID", "");
            // Tag 2 routes the reply to the exception branch. Only the continuous-scan bar has
            // this button, so requestId is the id of the latest continuous submission.
            OrderDriverRequest orderRequest = new OrderDriverRequest(context, 2, httpLoadListener);
            orderRequest.getOrderByIds(mUserId, requestId, "scanExceptionReport",
                    getResources().getString(R.string.exception_fill_list_loading));
        }
    }

    @Override
    public void handleDecode(Result rawResult, Bitmap barcode, float scaleFactor) {
        // Example: decoding "A1" twice in a row submits once; the second decode only restarts the
        // preview. An empty text is recorded but not submitted.
        super.handleDecode(rawResult, barcode, scaleFactor);
        if (!lastScanCode.equals(rawResult.getText())) {
            lastScanCode = rawResult.getText();
            if (TextUtils.isEmpty(rawResult.getText())) {
                restartPreviewAfterDelay(0L);
            } else {
                submitOrder(rawResult.getText());
            }
        } else {
            restartPreviewAfterDelay(0L);
        }
    }

    /**
     * @Description: 提交订单信息，自动签收和多单签收
     * @param orderCode 订单号或者箱码等
     */
    private void submitOrder(String orderCode) {
        // The location is wrapped in a UMessage with a single UI entry and sent as JSON. scanType
        // 2 maps to "DELIVERY", anything else to "SIGN".
        String mUserId = (String) SPUtils.getValueFromSP(context, "melnoLix_Driver_Client_SP",
                "USER_LOGIN_ID", "");
        // 组装定位信息
        UMessage umessage = new UMessage();
        umessage.addUI(new UUI("lb", "\u5b9a\u4f4d\u70b9", location));
        String umsgJson = GsonUtils.createJsonStrByObject(umessage);
        String scanTypeValue;
        if(2 == scanType){
            scanTypeValue = "DELIVERY";
        }else {
            scanTypeValue = "SIGN";
        }
        if (scanMode == 0) {
            // 单扫
            DriverOrderRequest driverRequest = new DriverOrderRequest(context, 0, httpLoadListener);
            driverRequest.queryOrderByScan(mUserId, orderCode, scanTypeValue, umsgJson,
                    getResources().getString(R.string.delivery_scan_getorder_loading));
        } else {
            // 连扫 --连续快速发货
            Long time = System.currentTimeMillis();
            // Stored before the request, so the exception report and the exception form refer to
            // this latest continuous submission.
            requestId = String.valueOf(time);
            DriverOrderRequest driverRequest = new DriverOrderRequest(context, 1, httpLoadListener);
            driverRequest.scanReturnOrderId(mUserId, requestId, orderCode, scanTypeValue, umsgJson,
                    getResources().getString(R.string.delivery_scan_getorder_loading));
        }
    }

    @Override
    protected void onSuccessResponse(int tag, String text) {
        // The preview restarts for every tag before the body is parsed, so scanning resumes even
        // when the reply yields nothing.
        restartPreviewAfterDelay(0L);
        if (tag == 0) {
            beepManager.playSuccess();
            OrderInfoList orderList = GsonUtils.createObjectByJsonStr(text.trim(),
                    OrderInfoList.class);
            // The reply is first read as an order list. Only an isBox value of exactly "true"
            // makes it parse the same text again as box detail lines.
            if (orderList != null && orderList.getIsBox() != null && orderList.getIsBox().equals("true")) {
                // 箱码
                OrderDetailList orderDetailList = GsonUtils.createObjectByJsonStr(text.trim(),
                        OrderDetailList.class);
                if (orderDetailList != null && orderDetailList.getResult() != null
                        && orderDetailList.getResult().size() > 0) {
                    List<OrderDetailInfo> orderDetailListList = orderDetailList.getResult();
                    Intent intent = new Intent(this, OrderScanDetailListActivity.class);
                    intent.putExtra(OrderScanDetailListActivity.SCAN_DETAIL_LIST_DATA_KEY,
                            (Serializable) orderDetailListList);
                    intent.putExtra("orderType", "detailSign");
                    intent.putExtra("orderScanDetailTitle", orderDetailList.getTitle());
                    // Request codes 13 and 14 are passed on only to super in onActivityResult;
                    // this class does not act on them.
                    startActivityForResult(intent, 13);
                } else {
                    showMessage(R.string.order_scan_no_data_tips);
                }
            } else {
                // 订单
                if (orderList != null && orderList.getResult() != null
                        && orderList.getResult().size() > 0) {
                    Intent intent = new Intent(this, AllOrderListActivity.class);
                    intent.putExtra(AllOrderListActivity.ORDER_LIST_TYPE_KEY, 1);
                    intent.putExtra(AllOrderListActivity.QUERY_ORDER_TYPE_KEY, scanType);
                    intent.putExtra(AllOrderListActivity.SCAN_ORDER_LIST_DATA,
                            (Serializable) orderList.getResult());
                    // The code is passed on and then cleared, so scanning the same code after
                    // returning submits it again.
                    intent.putExtra(AllOrderListActivity.SCAN_ORDER_ID_KEY, lastScanCode);
                    intent.putExtra(AllOrderListActivity.SCAN_ORDER_LIST_BATCHORDER, orderList.getBatchOrder());
                    startActivityForResult(intent, 14);
                    lastScanCode = "";
                } else {
                    showMessage(R.string.order_scan_no_data_tips);
                }
            }
        } else if (tag == 1) {
            beepManager.playSuccess();
            ContinuousScanInfo scanInfo = GsonUtils.createObjectByJsonStr(text.trim(),
                    ContinuousScanInfo.class);
            if (scanInfo != null) {
                // Totals accumulate. Example: 2 orders and 5.0 details so far, then a reply with
                // orderNum "1" and detailNum "2.5", gives 3 and 7.5.
                totalOrderNum += Integer.parseInt(scanInfo.getOrderNum());
                totalDetailNum += Double.valueOf(scanInfo.getDetailNum());
                locationName = scanInfo.getLocationName();
                if (2 == scanType) {
                    topText.setText(context.getString(R.string.delivery_scan_top_txt, totalOrderNum + "", totalDetailNum + "", locationName));
                } else {
                    topText.setText(context.getString(R.string.receiver_scan_top_txt, totalOrderNum + "", totalDetailNum + "", locationName));
                }
                // Green-style success background. onErrorResponse swaps it for the fail background
                // on tag 1 errors.
                topText.setBackgroundResource(R.drawable.scan_success_btn_corners);
            }
            // Sent after every continuous success, even when the body did not parse, so screens
            // listening for signOrderInfoCompleteAction reload.
            Intent intent = new Intent(BasicActivity.signOrderInfoCompleteAction);
            broadcastManager.sendBroadcast(intent);
        } else if (tag == 2) {
            // 异常上报
            DMessage mDMessage = GsonUtils.createObjectByJsonStr(text.trim(), DMessage.class);
            if (mDMessage != null) {
                Intent intent = new Intent(context, OrderDuiListActivity.class);
                intent.putExtra(OrderDuiListActivity.scanExceptionOperCodeExtraKey, requestId);
                intent.putExtra(OrderDuiListActivity.typeExtraKey, "scanExceptionReport");
                intent.putExtra(OrderDuiListActivity.messageIdExtraKey, mDMessage.getMessageId());
                Bundle bundle = new Bundle();
                intent.putExtra(OrderDuiListActivity.duiListExtraKey, (Serializable) mDMessage.getUis());
                intent.putExtras(bundle);
                intent.putExtra(OrderDuiListActivity.orderIdExtraKey, "");
                startActivity(intent);
            }
        }
    }

    @Override
    protected void onErrorResponse(int tag, ErrorResponseBean errorResponse) {
        // For tag 0 and 1 errors it beeps, resumes scanning and clears lastScanCode so the same
        // code can be retried. Exception-report errors only show the toast.
        if(tag != 2){
            beepManager.playError();
            restartPreviewAfterDelay(0L);
            lastScanCode = "";
        }
        showToast(errorResponse.getMsg());
        if (tag == 1) {
            topText.setBackgroundResource(R.drawable.scan_fail_btn_corners);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }
}
