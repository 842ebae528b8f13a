/*
 * Lists the order detail rows passed in through SCAN_DETAIL_LIST_DATA_KEY and lets the user open
 * one for signing. Tapping a row saves its position and requests that detail by id with request
 * code 999. The reply is parsed into a DMessage, which BuildDMessageUtils turns into an intent
 * started for result 12. When that returns RESULT_OK, this screen passes RESULT_OK up and closes.
 * A reply under any other request code replaces the list with a parsed OrderDetailList.
 */
package com.melnolix.wllinked.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;

import app.driver.OrderDriverRequest;
import com.melnolix.wllinked.activity.adapter.OrderScanDetailAdapter;

import com.melnolix.android.common.activity.AbstractActivity;
import com.melnolix.android.common.component.httprequest.model.ErrorResponseBean;
import com.melnolix.android.common.utils.GsonUtils;
import com.melnolix.android.common.utils.SPUtils;
import com.melnolix.android.common.widget.pullrefreshlist.PullToRefreshLayout;
import com.melnolix.android.common.widget.pullrefreshlist.PullableListView;
import com.melnolix.wllinked.R;
import com.melnolix.wllinked.model.DMessage;
import com.melnolix.wllinked.model.OrderDetailInfo;
import com.melnolix.wllinked.model.OrderDetailList;
import com.melnolix.wllinked.util.BuildDMessageUtils;

import java.util.List;

/**
 * 扫描单号明细列表
 */
public class OrderScanDetailListActivity extends BasicActivity implements AdapterView.OnItemClickListener {

    public static String SCAN_DETAIL_LIST_DATA_KEY="ORDER_SCAN_DEATIL_LIST_DATA_KEY";
    /**
     * Tells the detail lookup reply apart from every other reply in onSuccessResponse.
     */
    private static int DETAIL_REQUEST_CODE=999;

    private String title;
    /**
     * Stays -1 until the first tap. onSuccessResponse reads the row at this index, so a detail
     * reply is only handled correctly after onItemClick has set it.
     */
    private int selectedPosition=-1;
    private String orderType;
    private PullToRefreshLayout refreshLayout; // 刷新控件
    private List<OrderDetailInfo> orderDetails;
    public PullableListView listView;
    private OrderScanDetailAdapter adapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_order_scan_list_activity);
        // Sets the static manager shared through AbstractActivity. onDestroy uses the same static
        // to unregister orderSignReceiver.
        AbstractActivity.localBroadcastManager=LocalBroadcastManager.getInstance(this);
        initViews();
    }

    private void initViews() {
        orderType=getIntent().getStringExtra("orderType");
        title=getIntent().getStringExtra("orderScanDetailTitle");
        // The cast is unchecked, so an extra holding other element types fails only when a row is
        // read.
        orderDetails= (List<OrderDetailInfo>) getIntent().getSerializableExtra(SCAN_DETAIL_LIST_DATA_KEY);
        this.setRightIcon(0);
        this.setTimesText(title);

        refreshLayout = (PullToRefreshLayout)findViewById(R.id.refresh_layout);
        listView = (PullableListView)refreshLayout.findViewById(R.id.mainlinked_list_view);
        adapter = new OrderScanDetailAdapter(orderDetails,this);
        listView.setAdapter(adapter);
        listView.setCanPullDownFlag(false);
        // With both pull gestures off, the list changes only when a reply under another request
        // code replaces it.
        listView.setCanPullUpFlag(false);
        listView.setOnItemClickListener(this);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        selectedPosition=position;
        String orderId=orderDetails.get(position).getOrderDetailId();
        // A row with an empty id shows an error and sends no request.
        if (TextUtils.isEmpty(orderId)){
            showMessage(R.string.order_list_error_tips);
        }else{
            String mUserId = (String) SPUtils.getValueFromSP(context, "melnoLix_Driver_Client_SP",
                    "USER_LOGIN_ID", "");
            OrderDriverRequest orderRequest = new OrderDriverRequest(this, DETAIL_REQUEST_CODE, httpLoadListener);
            orderRequest.getOrderByIds(mUserId,orderId,orderType,getResources().getString(R.string.order_detail_list_loading));
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        AbstractActivity.localBroadcastManager.unregisterReceiver(orderSignReceiver);
    }

    @Override
    protected void onSuccessResponse(int requestCode, String result) {
        if (requestCode== DETAIL_REQUEST_CODE){
            DMessage dMessage= GsonUtils.createObjectByJsonStr(result.trim(), DMessage.class);
            if (dMessage!=null){
                // Quantity and id come from the row at selectedPosition. A second tap before the
                // reply arrives makes this use the newer row.
                Intent intent=BuildDMessageUtils.buildOrderSignDetail(this, dMessage,
                        "detailSign", orderDetails.get(selectedPosition).getRealityQuantity(),orderDetails.get(selectedPosition).getOrderDetailId());
                startActivityForResult(intent, 12);
            }else{
                showMessage(R.string.order_detail_list_error);
            }
        }else{
            OrderDetailList orderDetailList=GsonUtils.createObjectByJsonStr(result.trim(),OrderDetailList.class);
            orderDetails=orderDetailList.getResult();
            adapter.setData(orderDetails);
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    protected void onErrorResponse(int requestCode, ErrorResponseBean responseBean) {
        showToast(responseBean.getMsg());
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if(requestCode== 12){
            if (resultCode == RESULT_OK) {
                // Forwarding RESULT_OK lets the opening screen react to a finished sign. Any other
                // result keeps this list open.
                setResult(RESULT_OK);
                finish();
            }
        }
    }



}
