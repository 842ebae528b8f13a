/*
 * Screen that hosts a single OrderListFragment. initViews reads the query type and list type from
 * the launching intent and uses them to set the title and the right-hand button. It builds the
 * fragment in scanned-list mode (listType 1) or all-day mode and swaps it into content_layout. It
 * registers an OrderSignReceiver on the shared local broadcast manager, which onDestroy
 * unregisters. onOrderSigned reloads the fragment's data.
 */
package com.melnolix.wllinked.activity;

import android.app.FragmentTransaction;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.widget.RelativeLayout;

import com.melnolix.android.common.activity.AbstractActivity;
import com.melnolix.wllinked.R;
import com.melnolix.wllinked.model.OrderInfo;

import java.util.List;

public class AllOrderListActivity extends BasicActivity { 	
	public static String QUERY_ORDER_TYPE_KEY = "QUERY_ORDER_TYPE_KEY";
	public static String ORDER_LIST_TYPE_KEY = "ORDER_LIST_TYPE_KEY";
	// 传参数ORDER_ID
	public static String SCAN_ORDER_ID_KEY = "SCAN_ORDER_ID_KEY";
	
	// 操作当前列表的类型. 1:签收 2:发货 3:待派送 4:历史
	private static int queryType = 0;
	// 列表显示类型
	private static int listType = 0;
	
	
	public static String SCAN_ORDER_LIST_DATA = "SCAN_ORDER_LIST_DATA";
	public static String SCAN_ORDER_LIST_BATCHORDER = "SCAN_ORDER_LIST_BATCHORDER";
	
	// 订单列表Fragment
	private OrderListFragment orderListFragment;
	
    private RelativeLayout bottomLayout;
	    
    // 重写生命周期构造方法 onCreate
	@Override
    public void onCreate(Bundle savedInstanceState) { 
		super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_all_order_list_activity);
        
        // The manager is stored in a static field on AbstractActivity; initViews registers with it
        // and onDestroy unregisters, so it must be set before initViews runs.
        AbstractActivity.localBroadcastManager = LocalBroadcastManager.getInstance(this);
        
        initViews();
    }

	/***
	 * 页面销毁时调用
	 */
	@Override
	public void onDestroy() {
		super.onDestroy();

		// This relies on initViews having created orderSignReceiver.
		AbstractActivity.localBroadcastManager.unregisterReceiver(orderSignReceiver);
	}
	
	/**
	 * 初始化页面
	 */
    private void initViews() {
    	// 获取页面关联的控件
    	bottomLayout = (RelativeLayout)findViewById(R.id.bottom_layout);
    	// The bottom bar is hidden in every mode.
    	bottomLayout.setVisibility(View.GONE);
    	
    	// 获取页面传递的参数.
    	queryType = getIntent().getIntExtra(QUERY_ORDER_TYPE_KEY, 0);
    	// Missing extras default to 0, which matches none of the title branches below, so the
    	// title is left unchanged.
    	listType = getIntent().getIntExtra(ORDER_LIST_TYPE_KEY, 0);
    	
    	// 设置页面的标题信息 
    	if (AllOrderListActivity.queryType == 2) {
    		setTimesText(getResources().getString(R.string.mainlinked_delivery));  
    	} else if (AllOrderListActivity.queryType == 1) {
    		setTimesText(getResources().getString(R.string.mainlinked_receiver));
    	} else if (AllOrderListActivity.queryType == 3) {
    		setTimesText(getResources().getString(R.string.mainlinked_take));
    	} else if (AllOrderListActivity.queryType == 4) {
    		setTimesText(getResources().getString(R.string.setting_history));
    	}
    	
    	// listType 1 shows a scanned list built from the order id, the serialized order list and
    	// the batch-order extra; any other value shows all orders for the query type.
    	if (AllOrderListActivity.listType == 1) {
            // 控制返回按钮
            setBackIcon(R.mipmap.back_icon);
            // 屏蔽右边的按钮
            setRightIcon(0);
            
            String orderId = this.getIntent().getStringExtra(SCAN_ORDER_ID_KEY);
            @SuppressWarnings("unchecked")
			List<OrderInfo> orderList = (List<OrderInfo>)this.getIntent().getSerializableExtra(SCAN_ORDER_LIST_DATA);
            
            // 根据参数加载订单装货列表Fragment
            String scanOrderType = "DELIVERY";
            // The initial "DELIVERY" is always overwritten: queryType 2 keeps "DELIVERY", and any
            // other type, for example 1, gives "SIGN".
            if (AllOrderListActivity.queryType == 2){
            	scanOrderType = "DELIVERY";
            } else {
            	scanOrderType = "SIGN";
            }
            
            String batchOrder = this.getIntent().getStringExtra(SCAN_ORDER_LIST_BATCHORDER);
            
            orderListFragment = new OrderListFragment(this, AllOrderListActivity.queryType, orderId, 
            		AllOrderListActivity.listType, orderList, scanOrderType, batchOrder); 
    	}  else {
    		
    		// 配置左边的返回按钮
    		setBackIcon(R.mipmap.back_icon);
    		// Query types 3 and 4 have no right button. The other types show the scan icon that
    		// actionRightLabel responds to.
    		if (AllOrderListActivity.queryType == 3 || AllOrderListActivity.queryType == 4) {
    			setRightIcon(0);
    		} else {
    			// 配置右边的按钮为移动终端扫描的图标.
                setRightIcon(R.mipmap.top_scan_icon);
    		}
            
    		// 根据参数加载订单Fragment
    		orderListFragment = new OrderListFragment(this, AllOrderListActivity.queryType, "allDay", "allDay");   
            
    	}

    	FragmentTransaction fragmentTransaction = this.getFragmentManager().beginTransaction();
    	
    	// 添加订单视图页面到Fragment
    	fragmentTransaction.replace(R.id.content_layout, orderListFragment);
    	
        fragmentTransaction.commit();
        
        // A new receiver is registered on each initViews call, after the fragment transaction is
        // committed.
        orderSignReceiver = this.new OrderSignReceiver();
        IntentFilter intentFilter = new IntentFilter(signOrderInfoCompleteAction);
        AbstractActivity.localBroadcastManager.registerReceiver(orderSignReceiver, intentFilter);
    }
    
    
	@Override
	public void actionRightLabel(View v) {
		Intent intent = new Intent(this,OrderCaptureScanActivity.class);
		// Passes the current static queryType on to the scan screen.
		intent.putExtra(AllOrderListActivity.QUERY_ORDER_TYPE_KEY, AllOrderListActivity.queryType);
		startActivity(intent);
	}
	
	@Override
	public void onOrderSigned() {
		// 刷新列表
		orderListFragment.reloadData();
	}
}
