/*
 * Shows a paged list of tender tasks for the logged-in driver, filtered by send place, receiver
 * place and car type. Each request carries an integer tag, and onSuccessResponse and
 * onErrorResponse branch on it: refresh replaces the list, load more appends, and the detail tag
 * opens the order view for the row remembered in position. The filter is kept in fields and handed
 * to TenderSearchActivity. It comes back through onActivityResult, after which the list reloads
 * from page one. A local broadcast receiver is registered in initViews and unregistered in
 * onDestroy.
 */
package com.melnolix.wllinked.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.view.View;

import com.melnolix.android.common.activity.AbstractActivity;
import com.melnolix.android.common.component.httprequest.model.ErrorResponseBean;
import com.melnolix.android.common.utils.GsonUtils;
import com.melnolix.android.common.utils.SPUtils;
import com.melnolix.android.common.widget.pullrefreshlist.OnRefreshListener;
import com.melnolix.android.common.widget.pullrefreshlist.PullToRefreshLayout;
import com.melnolix.android.common.widget.pullrefreshlist.PullableListView;
import com.melnolix.wllinked.R;
import com.melnolix.wllinked.activity.adapter.TenderTaskItemActionListener;
import com.melnolix.wllinked.activity.adapter.TenderTaskAdapter;
import com.melnolix.wllinked.model.DMessage;
import com.melnolix.wllinked.model.TenderTaskInfo;
import com.melnolix.wllinked.model.TenderTaskInfoList;
import app.driver.OrderDriverRequest;
import app.driver.TenderRequest;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

@SuppressLint("HandlerLeak")
public class TenderTaskListActivity extends BasicActivity implements OnRefreshListener, TenderTaskItemActionListener{
	
	/**
	 * Each request is sent with one of these tags, and the response callbacks get it back and
	 * branch on it.
	 */
	private static int TAG_INIT = 0;
	private static int TAG_REFRESH = 1;
	private static int TAG_LOAD_MORE = 2;
	private static int TAG_DETAIL = 999;
    
	private PullToRefreshLayout refreshLayout;
	public PullableListView listView;
	private TenderTaskAdapter adapter;
	private List<TenderTaskInfo> tenderList = new ArrayList<TenderTaskInfo>();
	
	private String sendProvince = "";
	private String sendCity = "";
	private String sendAddress = "";
	private String receiverProvince = "";
	private String receiverCity = "";
	private String receiverAddress = "";
	private String carType = "";

	/**
	 * pageNo is the next page to request. After each page response it becomes curPage + 1, and
	 * pageAmount from the server bounds pull-up loading.
	 */
	private int pageNo = 1,pageSize = 10;
	private int curPage = 0;
	private int pageAmount = 0;
	/**
	 * Row chosen by removeItem or selectItem. The detail response reads it, so it must still point
	 * at the row that started the lookup.
	 */
	private int position = -1;
	
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_tender_task_list_activity);
		// The shared broadcast manager is set before initViews registers the receiver with it.
		// initViews must also run before autoRefresh, because it is where the refresh listener is
		// wired.
		AbstractActivity.localBroadcastManager = LocalBroadcastManager.getInstance(this);
		initViews();
		refreshLayout.autoRefresh();
	}

	private void initViews() {
		
		setTimesText(getResources().getString(R.string.mainlinked_tender));
		
		setBackIcon(R.mipmap.back_icon);
		setRightIcon(R.mipmap.tender_search_icon);
		
		refreshLayout = (PullToRefreshLayout) findViewById(R.id.tender_task_refresh_view);
		refreshLayout.setOnRefreshListener(this);
		listView = (PullableListView) refreshLayout.findViewById(R.id.tender_task_list_view);
		
		adapter = new TenderTaskAdapter(tenderList,this,this);
		listView.setAdapter(adapter);

		orderSignReceiver = new OrderSignReceiver();
		IntentFilter intentFilter = new IntentFilter(signOrderInfoCompleteAction);
		AbstractActivity.localBroadcastManager.registerReceiver(orderSignReceiver, intentFilter);
	}
	
	@Override
	public void actionRightLabel(View v) {
		
		Intent intent = new Intent(this, TenderSearchActivity.class);
		intent.putExtra(TenderSearchActivity.sendAddressKey, sendAddress);
		intent.putExtra(TenderSearchActivity.sendProvinceKey, sendProvince);
		intent.putExtra(TenderSearchActivity.sendCityKey, sendCity);
		intent.putExtra(TenderSearchActivity.receiverAddressKey, receiverAddress);
		intent.putExtra(TenderSearchActivity.receiverProvinceKey, receiverProvince);
		intent.putExtra(TenderSearchActivity.receiverCityKey, receiverCity);
		intent.putExtra(TenderSearchActivity.carTypeKey, carType);
		// Request code 11 is the one onActivityResult checks to take the edited filter back.
		startActivityForResult(intent,11);
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		AbstractActivity.localBroadcastManager.unregisterReceiver(orderSignReceiver);
	}

	private void loadTenderList() {
		
		// A fresh search always asks for page 1 under TAG_REFRESH, so the response replaces the
		// list.
		pageNo = 1;
		
		String mUserId = (String) SPUtils.getValueFromSP(context, "melnoLix_Driver_Client_SP", "USER_LOGIN_ID", "");
		
		TenderRequest tenderRequest = new TenderRequest(context, TAG_REFRESH, httpLoadListener);
		
		tenderRequest.driverTenderTaskList(mUserId, sendAddress,sendProvince,sendCity,receiverAddress,receiverProvince,receiverCity,carType, pageNo,pageSize,"");
	}
	
	@Override
	public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
		loadTenderList();
	}

	@Override
	public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
		String mUserId = (String) SPUtils.getValueFromSP(context, "melnoLix_Driver_Client_SP", "USER_LOGIN_ID", "");
		
		// Requests the pageNo set by the last successful page response, with the same filter,
		// under TAG_LOAD_MORE so the result is appended.
		TenderRequest tenderRequest = new TenderRequest(context, TAG_LOAD_MORE, httpLoadListener);
		
		tenderRequest.driverTenderTaskList(mUserId, sendAddress,sendProvince,sendCity,receiverAddress,receiverProvince,receiverCity,carType, pageNo,pageSize,"");
	}
	
	@Override
	public void onOrderSigned() {
		loadTenderList();
	}

	@Override
	protected void onSuccessResponse(int tag, String text) {

		// The detail response opens the order list for the tender row remembered in position. It
		// passes that row's order id and driver id, plus the message id and list from the parsed
		// message.
		if(tag == TAG_DETAIL){
			
			DMessage mDMessage = GsonUtils.createObjectByJsonStr(text.trim(), DMessage.class);
			
			if (mDMessage != null){
				Intent intent = new Intent(context,OrderDuiListActivity.class);
				
				String orderId = tenderList.get(position).getId();
				
				String driverId = tenderList.get(position).getDriverId();
				
				intent.putExtra(OrderDuiListActivity.orderIdExtraKey, orderId);
				intent.putExtra(OrderDuiListActivity.typeExtraKey, "tenderPrice");
				intent.putExtra(OrderDuiListActivity.messageIdExtraKey, mDMessage.getMessageId());
				
				Bundle bundle = new Bundle();
				
				intent.putExtra(OrderDuiListActivity.duiListExtraKey,(Serializable) mDMessage.getUis());
				
				intent.putExtras(bundle);
				
				intent.putExtra(OrderDuiListActivity.titleExtraKey, "");
				
				intent.putExtra("driverId",driverId);
				
				startActivity(intent);
			}
		}else{
			TenderTaskInfoList tenderTaskList = GsonUtils.createObjectByJsonStr(text.trim(), TenderTaskInfoList.class);
			
			// A null parse result skips the whole update, including finishing the refresh or
			// load-more indicator.
			if (tenderTaskList != null) {
				
				pageAmount = tenderTaskList.getPageAmount();
				curPage = tenderTaskList.getCurPage();
				// For example, curPage 2 of pageAmount 3 gives pageNo 3; since 3 > 3 is false,
				// pull-up stays on. After page 3, pageNo 4 > 3 turns it off. An empty list also
				// turns it off.
				pageNo = curPage + 1;
				
				if (tag == TAG_INIT) {
					tenderList = tenderTaskList.getResult();
				} else if (tag == TAG_REFRESH) {
					tenderList.clear();
					tenderList = tenderTaskList.getResult();
				} else if (tag == TAG_LOAD_MORE) {
					tenderList.addAll(tenderTaskList.getResult());
				}
				
				if (pageNo > pageAmount || tenderList.size() == 0) {
					listView.setCanPullUpFlag(false);
				} else {
					listView.setCanPullUpFlag(true);
				}
				
				// The adapter is handed the current list object each time, since a refresh
				// replaces that object rather than filling it.
				adapter.setData(tenderList);
				adapter.notifyDataSetChanged();
				
				if (tag == TAG_REFRESH || tag == TAG_INIT) {
					refreshLayout.refreshFinish(0);
				} else if (tag == TAG_LOAD_MORE) {
					refreshLayout.loadMoreFinish(0);
				}
			}
		}
	}

	@Override
	protected void onErrorResponse(int tag, ErrorResponseBean errorResponse) {
			
			// Ends whichever pull gesture the failed request belonged to; a failed detail lookup
			// only shows the message.
			if (tag == TAG_REFRESH || tag == TAG_INIT) {
				refreshLayout.refreshFinish(0);
			} else if (tag == TAG_LOAD_MORE) {
				refreshLayout.loadMoreFinish(0);
			}
			
			showToast(errorResponse.getMsg());
	}

	@Override
	public void removeItem(int position) {
		this.position = position;
		String feeId = tenderList.get(this.position).getId();
		
		String mUserId = (String) SPUtils.getValueFromSP(context, "melnoLix_Driver_Client_SP", "USER_LOGIN_ID", "");
		OrderDriverRequest orderRequest = new OrderDriverRequest(context,TAG_DETAIL,httpLoadListener);
		orderRequest.getOrderByIds(mUserId, feeId, "tenderPrice",getResources().getString(R.string.tender_info_loading));
	}

	@Override
	public void selectItem(int position) {
		
		// ACTION_DIAL opens the dialer with the row's telephone number filled in. An empty number
		// does nothing.
		this.position = position;
		String mobile = tenderList.get(this.position).getTelephone();
		
		if(!TextUtils.isEmpty(mobile)){
			Intent intent = new Intent(Intent.ACTION_DIAL,Uri.parse("tel:"+mobile));
			startActivity(intent);
		} 
		
	}
	
    @Override
    protected void onActivityResult(int requestCode,int resultCode,Intent data){
    		
    		super.onActivityResult(requestCode, resultCode, data);
    		
    		// Only a confirmed search replaces the filter. Every extra is present, possibly empty,
    		// because searchConfirm writes every key. The list then reloads from page 1.
    		if(requestCode == 11){
    			if(resultCode == RESULT_OK){
    				sendAddress = data.getStringExtra(TenderSearchActivity.sendAddressKey);
    				sendProvince = data.getStringExtra(TenderSearchActivity.sendProvinceKey);
    				sendCity = data.getStringExtra(TenderSearchActivity.sendCityKey);
    				
    				receiverAddress = data.getStringExtra(TenderSearchActivity.receiverAddressKey);
    				receiverProvince = data.getStringExtra(TenderSearchActivity.receiverProvinceKey);
    				receiverCity = data.getStringExtra(TenderSearchActivity.receiverCityKey);
    				
    				carType = data.getStringExtra(TenderSearchActivity.carTypeKey);
    				
    				loadTenderList();
    			}
    		}
	}
}
