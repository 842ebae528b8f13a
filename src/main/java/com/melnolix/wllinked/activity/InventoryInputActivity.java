/*
 * Screen that loads the detail lines of one order for inventory entry, shows them in a list and
 * posts them back. onCreate binds views, then loadInventory fills the header from the OrderInfo
 * extra and sends request tag 0. clickSaveBtn serializes orderDetails to JSON and sends tag 1 for
 * the same orders. onSuccessResponse branches on the tag: 0 replaces the list data, 1 signals
 * completion and closes, and any error shows the server message.
 */
package com.melnolix.wllinked.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.melnolix.android.common.activity.AbstractActivity;
import com.melnolix.android.common.component.httprequest.model.ErrorResponseBean;
import com.melnolix.android.common.utils.GsonUtils;
import com.melnolix.android.common.utils.SPUtils;
import com.melnolix.wllinked.R;
import com.melnolix.wllinked.activity.adapter.InventoryInputAdapter;
import com.melnolix.wllinked.model.OrderDetailInfo;
import com.melnolix.wllinked.model.OrderDetailList;
import com.melnolix.wllinked.model.OrderInfo;

import app.driver.InventoryBusiness;

import java.util.ArrayList;
import java.util.List;

public class InventoryInputActivity extends BasicActivity{

	private TextView orderNoText;
	private TextView receiverText;
	private TextView addressText;
	private TextView qwvText;
	private ListView listView;
	private InventoryInputAdapter adapter;
	
	/**
	 * Shared by the adapter and the save step; starts empty and is replaced by the tag 0 response,
	 * so saving before that response posts an empty JSON array.
	 */
	private List<OrderDetailInfo> orderDetails = new ArrayList<OrderDetailInfo>();
	private OrderInfo orderInfo;
	private String loginUserId;
	private String reviewTaskId;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.inventory_input_activity);
		
		initViews();
		loadInventory();
	}
	
	private void initViews(){
		setBackIcon(R.mipmap.back_icon);
		setRightIcon(0);
		setTimesText(getResources().getString(R.string.inventory_input_title));
		
		orderNoText = (TextView)findViewById(R.id.inventory_input_orderno_txt);
		receiverText = (TextView)findViewById(R.id.inventory_input_receiver_txt);
		addressText = (TextView)findViewById(R.id.inventory_input_address_txt);
		qwvText = (TextView)findViewById(R.id.inventory_input_qwv_txt);
		listView = (ListView)findViewById(R.id.inventory_input_list_view);
		// The adapter begins with the empty list; real rows arrive through setData in
		// onSuccessResponse.
		adapter = new InventoryInputAdapter(orderDetails, context);
		listView.setAdapter(adapter);
		
		// Null when the caller did not supply this extra.
		reviewTaskId = this.getIntent().getStringExtra("REVIEW_INVENTORY_TASK_ID");
	}
	
	/**
	 * 加载盘库信息
	 */
	private void loadInventory(){
		// The launching intent must carry an OrderInfo under OrderListFragment.inventoryInfoKey; the
		// lines below dereference it directly.
		orderInfo = (OrderInfo) getIntent().getSerializableExtra(OrderListFragment.inventoryInfoKey);
		orderNoText.setText(orderInfo.getCode());
		receiverText.setText(orderInfo.getToName());
		addressText.setText(orderInfo.getToAddress());
		qwvText.setText(orderInfo.getQwvOrder());
		// Falls back to an empty string when no login id has been stored.
		loginUserId = (String) SPUtils.getValueFromSP(InventoryInputActivity.this, "melnoLix_Driver_Client_SP", "USER_LOGIN_ID", "");
		
		// Tag 0 makes the response land in the first branch of onSuccessResponse.
		InventoryBusiness business = new InventoryBusiness(context, 0, httpLoadListener);
		business.queryInventoryOrderDetail(loginUserId, orderInfo.getOrderIds(), "处理中,请稍后...");
	}
	
	/**
	 * 保存盘库信息
	 */
	public void clickSaveBtn(View v){
		
		// Serializes whatever orderDetails holds at click time, in list order.
		String detailJson = GsonUtils.createJsonStrByObject(orderDetails);
		// Tag 1 routes the reply to the completion branch that broadcasts and finishes.
		InventoryBusiness business = new InventoryBusiness(context, 1, httpLoadListener);
		business.queryInventoryOrderDetails(loginUserId, orderInfo.getOrderIds(), detailJson, "处理中,请稍后...");
	}
	
	@Override
	protected void onResume() {
		
		super.onResume();
	}
	
	@Override
	protected void onSuccessResponse(int tag, String responseStr) {
	
		if(tag == 0){
			OrderDetailList orderDetailList = (OrderDetailList) GsonUtils
					.createObjectByJsonStr(responseStr.trim(), OrderDetailList.class);
			// The field itself is reassigned so that a later save serializes this same list the
			// adapter now shows.
			orderDetails = orderDetailList.getResult();
			adapter.setData(orderDetails);
			adapter.notifyDataSetChanged();
		}else if(tag == 1){
			// After a successful save, notifies local receivers with signOrderInfoCompleteAction,
			// then closes this screen.
			final Intent intent = new Intent(BasicActivity.signOrderInfoCompleteAction);
			AbstractActivity.localBroadcastManager.sendBroadcast(intent);
			this.finish();
		}
	}

	@Override
	protected void onErrorResponse(int tag, ErrorResponseBean errorResponse) {
		// Used for both tags, so a failed load and a failed save are reported the same way.
		showToast(errorResponse.getMsg());
	}
}
