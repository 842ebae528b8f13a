/*
 * Shows the detail lines of one order, loaded by a tag 0 request built from the intent's orderId
 * and orderType. Tapping a row that is not ARRIVED requests its sign form with tag resultTag. That
 * reply, the row's real quantity and the amount matching the row's unit go into an intent built by
 * BuildDMessageUtils. OrderSignReceiver is registered for signOrderInfoCompleteAction in initViews
 * and unregistered in onDestroy, and onOrderSigned reloads the list. For order types other than
 * "orderDelivery", a scan icon opens the box code scanner, and an OK result from it (request 9)
 * closes this screen.
 */
package com.melnolix.wllinked.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;

import app.driver.DriverOrderRequest;
import app.driver.OrderDriverRequest;
import com.melnolix.android.common.activity.AbstractActivity;
import com.melnolix.android.common.component.httprequest.model.ErrorResponseBean;
import com.melnolix.android.common.utils.GsonUtils;
import com.melnolix.android.common.utils.SPUtils;
import com.melnolix.android.common.widget.pullrefreshlist.PullToRefreshLayout;
import com.melnolix.android.common.widget.pullrefreshlist.PullableListView;
import com.melnolix.wllinked.R;
import com.melnolix.wllinked.activity.adapter.OrderDetailAdapter;
import com.melnolix.wllinked.model.DMessage;
import com.melnolix.wllinked.model.OrderDetailInfo;
import com.melnolix.wllinked.model.OrderDetailList;
import com.melnolix.wllinked.util.BuildDMessageUtils;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

/**
 * @Description: 订单详情
 */
public class OrderDetailListActivity extends BasicActivity implements AdapterView.OnItemClickListener {
    private String orderId;
    private ImageView guideImage;
    private String orderType;
    private OrderDetailAdapter detailAdapter;
    public PullableListView listView;
    private PullToRefreshLayout refreshLayout;
    /**
     * Replaced wholesale by each tag 0 reply. selectedPosition indexes into whatever list is
     * current.
     */
    private List<OrderDetailInfo> orderDetailList = new ArrayList<>();
    /**
     * 999 keeps sign-form replies apart from the detail load, which uses tag 0.
     */
    private static int resultTag = 999;
    /**
     * -1 until a row is tapped. onSuccessResponse reads it for the resultTag reply.
     */
    private int selectedPosition = -1;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_order_list_activity);
        // Assigns the static manager shared through AbstractActivity; this must happen before
        // initViews registers the receiver on it and before onDestroy unregisters it.
        AbstractActivity.localBroadcastManager = LocalBroadcastManager.getInstance(this);
        initViews();
        requestOrderDetail();
    }

    /**
     * 初始化控件
     */
    private void initViews() {
        setTimesText(getResources().getString(R.string.order_detail_list_title));
        orderId = getIntent().getStringExtra("orderId");
        orderType = getIntent().getStringExtra("orderType");
        guideImage = (ImageView)findViewById(R.id.guid_img);
        refreshLayout = (PullToRefreshLayout) findViewById(R.id.refresh_layout);
        listView = (PullableListView) refreshLayout.findViewById(R.id.mainlinked_list_view);
        detailAdapter = new OrderDetailAdapter(orderDetailList, this, orderType,getIntent().getStringExtra("noSignDetailFlag"));
        listView.setAdapter(detailAdapter);
        listView.setCanPullDownFlag(false);
        listView.setCanPullUpFlag(false);
        // Rows are clickable only when noSignDetailFlag is not "true".
        if(!getIntent().getStringExtra("noSignDetailFlag").equals("true")){
            listView.setOnItemClickListener(this);
        }
        // Delivery orders get no scan icon and no guide. Other types show the guide until the
        // stored initOrderDetailGuide value stops reading as "true"; guidePicClick writes "false".
        if (orderType.equals("orderDelivery")) {
            setRightIcon(0);
            guideImage.setVisibility(View.GONE);
        } else {
            setRightIcon(R.mipmap.top_scan_icon);
            String isFristGuide = (String) SPUtils.getValueFromSP(this, "melnoLix_Driver_Client_SP", "initOrderDetailGuide", "true");
            if(!Boolean.valueOf(isFristGuide)){
                guideImage.setVisibility(View.GONE);
            }
        }
        orderSignReceiver = new OrderSignReceiver();
        IntentFilter intentFilter = new IntentFilter(BasicActivity.signOrderInfoCompleteAction);
        AbstractActivity.localBroadcastManager.registerReceiver(orderSignReceiver, intentFilter);
    }

    /**
     * @Description: 请求订单详情
     */
    private void requestOrderDetail() {
        String mUserId = (String) SPUtils.getValueFromSP(context, "melnoLix_Driver_Client_SP",
                "USER_LOGIN_ID", "");
        DriverOrderRequest driverRequest = new DriverOrderRequest(this,
                0, httpLoadListener);
        // If the encoding exception is thrown, it is only printed and the list stays as it was.
        try {
            driverRequest.queryOrderDetail(mUserId, orderId, orderType,
                    this.getResources().getString(R.string.order_detail_list_loading));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void actionRightLabel(View v) {
        Intent intent = new Intent(this, BoxCodeCaptureScanActivity.class);
        intent.putExtra(BoxCodeCaptureScanActivity.ORDER_ID_KEY, orderId);
        startActivityForResult(intent, 9);
    }

    public void guidePicClick(View v){
        guideImage.setVisibility(View.GONE);
        // Persisted so the guide stays hidden on later visits.
        SPUtils.putValueToSP(this, "melnoLix_Driver_Client_SP", "initOrderDetailGuide", "false");
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long arg3) {
        // Stored before any check, so the reply handler uses the row tapped last.
        selectedPosition = position;
        if (orderType.equals("orderDelivery")) {
            return;
        }
        // ARRIVED rows are ignored; every other status asks the server for the row's sign form.
        if(orderDetailList != null && !orderDetailList.get(position).getStatus().equals("ARRIVED")){
            String detailId = "";
            if(orderDetailList != null && orderDetailList.get(position) != null ){
                detailId = orderDetailList.get(position).getOrderDetailId();
            }
            // A row without a detail id gets an error tip instead of a request.
            if(TextUtils.isEmpty(detailId)){
                showMessage(R.string.order_list_error_tips);
            }else {
                String mUserId = (String) SPUtils.getValueFromSP(context, "melnoLix_Driver_Client_SP",
                        "USER_LOGIN_ID", "");
                OrderDriverRequest orderRequest = new OrderDriverRequest(this,
                        resultTag, httpLoadListener);
                orderRequest.getOrderByIds(mUserId, detailId, orderType,
                        getResources().getString(R.string.order_detail_list_loading));
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        AbstractActivity.localBroadcastManager.unregisterReceiver(orderSignReceiver);
    }

    @Override
    protected void onSuccessResponse(int tag, String text) {
        if (tag == resultTag) {
            DMessage mDMessage = GsonUtils.createObjectByJsonStr(text.trim(), DMessage.class);
            if (mDMessage != null) {
                String realityQuantity = "";
                String orderDetailId = "";
                // Quantity and id default to empty strings when the tapped row is null.
                if(orderDetailList != null && orderDetailList.get(selectedPosition) != null ){
                    realityQuantity = orderDetailList.get(selectedPosition).getRealityQuantity();
                    orderDetailId = orderDetailList.get(selectedPosition).getOrderDetailId();
                }
                Intent intent = BuildDMessageUtils.buildOrderSignDetail(this, mDMessage, "detailSign",realityQuantity,orderDetailId);
                if(!TextUtils.isEmpty(orderDetailList.get(selectedPosition).getUnit())){
                    String unit = orderDetailList.get(selectedPosition).getUnit();
                    final int WEIGHT = 1;
                    final int VOLUME = 2;
                    final int CARTON = 3;
                    int unitCode = -1;
                    // Maps the row's unit string to a code; an unrecognised unit leaves -1, so no
                    // unit extra is added. Example: "VOLUME" gives 2, so getVolume is put under
                    // unitExtraKey.
                    switch (unit) {
                        case "QUANTITY":
                            unitCode = 0;
                            break;
                        case "WEIGHT":
                            unitCode = WEIGHT;
                            break;
                        case "VOLUME":
                            unitCode = VOLUME;
                            break;
                        case "CARTON":
                            unitCode = CARTON;
                            break;
                    }
                    switch (unitCode){
                        case 0:
                            intent.putExtra(OrderDuiListActivity.unitExtraKey,orderDetailList.get(selectedPosition).getQuantity());
                            break;
                        case WEIGHT:
                            intent.putExtra(OrderDuiListActivity.unitExtraKey,orderDetailList.get(selectedPosition).getWeight());
                            break;
                        case VOLUME:
                            intent.putExtra(OrderDuiListActivity.unitExtraKey,orderDetailList.get(selectedPosition).getVolume());
                            break;
                        case CARTON:
                            intent.putExtra(OrderDuiListActivity.unitExtraKey,orderDetailList.get(selectedPosition).getCarton());
                            break;
                    }
                }
                startActivity(intent);
            } else {
                showMessage(R.string.order_detail_list_error);
            }
        } else if (tag == 0) {
            OrderDetailList orderList = GsonUtils.createObjectByJsonStr(text.trim(),
                    OrderDetailList.class);
            // Swaps in the new list, then gives the same reference to the adapter so the rows and
            // onItemClick's positions match.
            orderDetailList = orderList.getResult();
            detailAdapter.setItems(orderDetailList);
            detailAdapter.notifyDataSetChanged();
        }
    }

    @Override
    protected void onErrorResponse(int tag, ErrorResponseBean errorResponse) {
        showToast(errorResponse.getMsg());
    }

    @Override
    public void onOrderSigned() {
        // Reissues the tag 0 detail request, refreshing rows after a sign.
        requestOrderDetail();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Closes only when the box scanner started from actionRightLabel returns OK.
        if(requestCode == 9 && resultCode == Activity.RESULT_OK){
            finish();
        }

    }
}
