/*
 * Hosts an OrderListFragment for one order, used for loading and in-transit lists and, when the
 * intent's isInventory is true, for inventory. initData reads the intent, picks the fragment
 * constructor by list type, and registers OrderSignReceiver for signOrderInfoCompleteAction;
 * onOrderSigned reloads the fragment. In inventory mode the bottom bar either queries inventory
 * through the fragment or finishes the inventory bill with the first order's ids and the location.
 * Any success reply broadcasts the sign-complete action and closes the screen.
 */
package com.melnolix.wllinked.activity;

import android.annotation.SuppressLint;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.widget.RelativeLayout;

import com.melnolix.android.common.widget.dialog.LoadingDialog;
import app.driver.InventoryBusiness;
import com.melnolix.android.common.activity.AbstractActivity;
import com.melnolix.android.common.component.httprequest.model.ErrorResponseBean;
import com.melnolix.android.common.utils.GsonUtils;
import com.melnolix.android.common.utils.SPUtils;
import com.melnolix.wllinked.R;
import com.melnolix.wllinked.model.OrderInfo;
import com.melnolix.wllinked.model.UMessage;
import com.melnolix.wllinked.model.UUI;

/**
 * @Description: 订单列表--装货，在途通用
 */
public class OrderListActivity extends BasicActivity {
    LoadingDialog loadingDialog;
    private String orderId;
    private boolean inventoryMode;
    private String userId;
    public static String queryOrderTypeKey = "QUERY_ORDER_TYPE_KEY";
    /**
     * Static, so it is shared by every instance; initData overwrites it from the intent, falling
     * back to 0.
     */
    private static int orderType = 0;
    private RelativeLayout bottomLayout;
    private OrderListFragment listFragment; // 订单列表Fragment
    private String inventoryCode = ""; // 盘点批次号
    /**
     * Empty at start and package-private; finishInventoryBtnClick sends it as the location entry.
     */
    String location = "";// 当前定位点
    @SuppressLint("HandlerLeak")
    Handler handler = new OrderListResultHandler(OrderListActivity.this);

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_all_order_list_activity);
        AbstractActivity.localBroadcastManager = LocalBroadcastManager.getInstance(this);
        loadingDialog = new LoadingDialog(context);
        loadingDialog.setMessage(getResources().getString(R.string.arrive_options_location));
        loadingDialog.show();
        initData();
        // 开启定位服务
        startGpsLocation(handler, context);
    }

    @Override
    public void actionRightLabel(View v) {
        Intent intent = new Intent(this, NodeScanCaptureScanActivity.class);
        startActivity(intent);
    }

    /**
     * 初始化数据
     */
    private void initData() {
        userId = (String) SPUtils.getValueFromSP(this, "melnoLix_Driver_Client_SP",
                "USER_LOGIN_ID", "");
        inventoryMode = getIntent().getBooleanExtra("isInventory",false);
        inventoryCode = getIntent().getStringExtra("inventoryCode");
        bottomLayout = (RelativeLayout)findViewById(R.id.bottom_layout);
        // The bottom bar with the inventory buttons is shown only in inventory mode.
        if(inventoryMode){
            bottomLayout.setVisibility(View.VISIBLE);
        }else {
            bottomLayout.setVisibility(View.GONE);
        }
        orderId = getIntent().getStringExtra("orderId");
        orderType = getIntent().getIntExtra(queryOrderTypeKey, 0);
        int listType = getIntent().getIntExtra(AllOrderListActivity.ORDER_LIST_TYPE_KEY, 0);
        // 设置头部
        setBackIcon(R.mipmap.back_icon);
        setRightIcon(0);
        setTimesText(getIntent().getStringExtra("orderCode"));
        FragmentManager fragmentManager = getFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        // 初始化订单列表数据
        if (listType != 1) {
            int waitType = getIntent().getIntExtra("waitType", 1);
            listFragment = new OrderListFragment(OrderListActivity.this,
                    orderType, orderId, 0, true, waitType,inventoryMode);
        } else {
            listFragment = new OrderListFragment(OrderListActivity.this, orderType,
                    orderId, 1, true,inventoryCode,inventoryMode);
        }
        // Replaces whatever is in content_layout, so a recreated screen holds one list fragment.
        fragmentTransaction.replace(R.id.content_layout, listFragment);
        fragmentTransaction.commit();
        orderSignReceiver = new OrderSignReceiver();
        IntentFilter intentFilter = new IntentFilter(BasicActivity.signOrderInfoCompleteAction);
        AbstractActivity.localBroadcastManager.registerReceiver(orderSignReceiver, intentFilter);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        AbstractActivity.localBroadcastManager.unregisterReceiver(orderSignReceiver);
    }

    public void stopInventoryBtnClick(View v){
        listFragment.queryInventory(orderId);
    }

    public void finishInventoryBtnClick(View v){
        // The bill is finished with the first listed order's ids, using request tag 1.
        OrderInfo info = listFragment.getFirstOrder();
        // 组装定位信息
        UMessage umessage = new UMessage();
        umessage.addUI(new UUI("lb", "\u5b9a\u4f4d\u70b9", location));
        String umsgJson = GsonUtils.createJsonStrByObject(umessage);
        InventoryBusiness inventoryRequest = new InventoryBusiness(context, 1, httpLoadListener);
        inventoryRequest.finishInventoryBill(userId,"","false", info.getOrderIds(), umsgJson,"处理中,请稍后...");
    }

    @Override
    protected void onSuccessResponse(int tag, String text) {
        // Runs for any success tag; the only request this class sends is the inventory finish, tag
        // 1.
        Intent intent = new Intent(BasicActivity.signOrderInfoCompleteAction);
        AbstractActivity.localBroadcastManager.sendBroadcast(intent);
        finish();
    }
    @Override
    protected void onErrorResponse(int tag, ErrorResponseBean errorResponse) {
        showToast(errorResponse.getMsg());
    }

    @Override
    public void onOrderSigned() {
        // Delegates the reload to the fragment rather than rebuilding it.
        listFragment.reloadData();
    }
}
