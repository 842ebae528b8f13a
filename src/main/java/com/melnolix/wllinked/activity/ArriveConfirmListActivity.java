/*
 * Store list of summary orders waiting for arrival confirmation or a seal check, loaded page by
 * page. onCreate shows a loading dialog and starts location with ArriveConfirmHandler; queryStr
 * carries the location value sent in every list query. requestList fetches page one with
 * TAG_REFRESH, and onLoadMore fetches the next page with TAG_LOAD_MORE. A row action records
 * selectedPosition and requests that row's orders; the reply opens OrderDuiListActivity, and when
 * that returns RESULT_OK the row is dropped. onOrderSigned reloads the list from page one.
 */
package com.melnolix.wllinked.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.content.LocalBroadcastManager;

import com.melnolix.android.common.activity.AbstractActivity;
import com.melnolix.android.common.component.httprequest.model.ErrorResponseBean;
import com.melnolix.android.common.utils.GsonUtils;
import com.melnolix.android.common.utils.SPUtils;
import com.melnolix.android.common.widget.pullrefreshlist.OnRefreshListener;
import com.melnolix.android.common.widget.pullrefreshlist.PullToRefreshLayout;
import com.melnolix.android.common.widget.pullrefreshlist.PullableListView;
import com.melnolix.wllinked.R;
import com.melnolix.wllinked.activity.adapter.ArriveConfirmAdapter;
import com.melnolix.wllinked.activity.adapter.OrderActionListener;
import com.melnolix.wllinked.model.ArriveConfirmInfo;
import com.melnolix.wllinked.model.ArriveConfirmInfoList;
import com.melnolix.wllinked.model.DMessage;
import com.melnolix.wllinked.model.UMessage;
import com.melnolix.wllinked.model.UUI;

import app.driver.OrderDriverRequest;
import app.driver.OrderRequest;
import com.melnolix.android.common.widget.dialog.LoadingDialog;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 类描述: (门店PDA)到店确认总单列表
 */
@SuppressLint("HandlerLeak")
public class ArriveConfirmListActivity extends BasicActivity implements OnRefreshListener, OrderActionListener {

	/**
	 * These tags route replies from the shared httpLoadListener: the first three go to list
	 * handling, and the last two to the row-detail branch of onSuccessResponse.
	 */
	private static int TAG_INIT = 0;
	private static int TAG_REFRESH = 1;
	private static int TAG_LOAD_MORE = 2;
	private static int TAG_SEAL_CONFIRM = 998;
	private static int TAG_ARRIVE_CONFIRM = 999;
	
	// 视图组件
	PullToRefreshLayout refreshLayout;
	public PullableListView listView; // 展示订单列表
	private ArriveConfirmAdapter adapter; // 订单列表的Adapter
	// 进度条
	LoadingDialog loadingDialog;
	// 总单列表数据
	private List<ArriveConfirmInfo> confirmInfoList = new ArrayList<ArriveConfirmInfo>();

	String queryStr = ""; // 查询条件
	/**
	 * currentPage is the next page to request and is reset to 1 by requestList; curPage and
	 * totalPages copy the last list reply.
	 */
	private int currentPage = 1; // 当前页码数，记录加载位置
	private int pageSize = 10; // 每页数据的条数
	private int curPage = 0; // 服务器返回的当前页
	private int totalPages = 0; // 总页数
	/**
	 * Index of the row whose action is in progress; -1 until a row action sets it, then read by
	 * the reply handler and by onActivityResult.
	 */
	private int selectedPosition = -1;
	
	
	/**
	 * 功能描述:
	 * 消息
	 */
	private Handler handler = new ArriveConfirmHandler(this);
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_arrive_confirm_list_activity);
		// 注册LocalBroadcast
		AbstractActivity.localBroadcastManager = LocalBroadcastManager.getInstance(this);
		// 初始化视图
		initViews();
		// 显示进度条
		loadingDialog = new LoadingDialog(context);
		loadingDialog.setLoadingText(getResources().getString(R.string.arrive_options_location));
		loadingDialog.show();
		// 开始定位
		startGpsLocation(handler, context);
	}

	@Override
	public void onDestroy() {
		// The receiver registered in initViews is removed through the same static manager;
		// LocalBroadcastManager.getInstance returns one app-wide instance, so this reaches the
		// manager it was registered with.
		super.onDestroy();
		// 取消LocalBroadcast
		AbstractActivity.localBroadcastManager.unregisterReceiver(orderSignReceiver);
	}

	/**
	 * 功能描述: 初始化视图
	 */
	private void initViews() {
		// 设置标题
		setTimesText(getResources().getString(R.string.arrive_title));
		// 设置返回按钮
		setBackIcon(R.mipmap.back_icon);
		// 设置右侧文字状态
		setRightIcon(0);

		// 初始化列表
		refreshLayout = (PullToRefreshLayout) findViewById(R.id.arrive_refresh_view);
		refreshLayout.setOnRefreshListener(this);
		listView = (PullableListView) refreshLayout.findViewById(R.id.arrive_list_view);
		adapter = new ArriveConfirmAdapter(confirmInfoList, this, this);
		listView.setAdapter(adapter);

		// 获取页面的BraocastReceiver
		orderSignReceiver = new OrderSignReceiver();
		IntentFilter intentFilter = new IntentFilter(BasicActivity.signOrderInfoCompleteAction);
		// Pairs with the unregister in onDestroy.
		AbstractActivity.localBroadcastManager.registerReceiver(orderSignReceiver, intentFilter);
	}

	/**
	 * 功能描述: 刷新列表，查询第一页
	 */
	private void requestList() {

		// Resetting to page one makes this a full reload; the reply comes back as TAG_REFRESH and
		// replaces the list.
		currentPage = 1;

		// 构造统一消息
		UMessage umessage = new UMessage();
		// queryStr is sent as the "定位点" value: the fix ArriveConfirmHandler stores.
		umessage.addUI(new UUI("lb", "定位点", queryStr));
		String umsgJson = GsonUtils.createJsonStrByObject(umessage);
		String mUserId = (String) SPUtils.getValueFromSP(context, "melnoLix_Driver_Client_SP", "USER_LOGIN_ID", "");
		OrderRequest orderRequest = new OrderRequest(context, TAG_REFRESH, httpLoadListener);
		orderRequest.queryOrderAndLeadSealing(mUserId, currentPage, pageSize, umsgJson, "");
	}
	

	/**
	 * 功能描述: 下拉刷新，重新获取列表的第一页数据
	 */
	@Override
	public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
		requestList();
	}

	/**
	 * 功能描述: 上拉加载，查询下一页
	 */
	@Override
	public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
		String mUserId = (String) SPUtils.getValueFromSP(context, "melnoLix_Driver_Client_SP", "USER_LOGIN_ID", "");
		UMessage umessage = new UMessage();
		umessage.addUI(new UUI("lb", "定位点", queryStr));
		String umsgJson = GsonUtils.createJsonStrByObject(umessage);
		OrderRequest orderRequest = new OrderRequest(context, TAG_LOAD_MORE, httpLoadListener);
		// currentPage here is the page after the last one returned, so after a reply with curPage
		// 2 this asks for page 3.
		orderRequest.queryOrderAndLeadSealing(mUserId, currentPage, pageSize, umsgJson, "");
	}

	@Override
	public void onOrderSigned() {
		// After a sign-complete notice the list is reloaded from page one.
		requestList();
	}
	
	@Override
	protected void onSuccessResponse(int tag, String result) {
		
		// Row-detail replies: a parsed DMessage opens OrderDuiListActivity with the row's order
		// ids, the action type, the message id, the row's own queryStr and the message UIs, under
		// request code 9, which onActivityResult checks. A reply that does not parse opens
		// nothing.
		if(tag == TAG_SEAL_CONFIRM || tag == TAG_ARRIVE_CONFIRM){
			
			DMessage mDMessage = GsonUtils.createObjectByJsonStr(result.trim(), DMessage.class);
			
			if(mDMessage != null){
				Intent intent = new Intent(context, OrderDuiListActivity.class);
				String  orderId = "";
				// The null checks cover only a null list or a null row; selectedPosition must
				// still be a valid index.
				if(confirmInfoList != null && confirmInfoList.get(selectedPosition) != null){
					orderId = confirmInfoList.get(selectedPosition).getOrderIds();
				}
				intent.putExtra(OrderDuiListActivity.orderIdExtraKey, orderId);
				if(tag == TAG_ARRIVE_CONFIRM){
					intent.putExtra(OrderDuiListActivity.typeExtraKey, "arrivalConfirm");
				}else{
					intent.putExtra(OrderDuiListActivity.typeExtraKey, "sealConfirm");
				}
				intent.putExtra(OrderDuiListActivity.messageIdExtraKey,mDMessage.getMessageId());
				String  queryStr = "";
				if(confirmInfoList != null && confirmInfoList.get(selectedPosition) != null){
					queryStr = confirmInfoList.get(selectedPosition).getQueryStr();
				}
				intent.putExtra(OrderDuiListActivity.arriveConfirmCodeExtraKey, queryStr);
				Bundle bundle = new Bundle();
				intent.putExtra(OrderDuiListActivity.duiListExtraKey, (Serializable) mDMessage.getUis());
				intent.putExtras(bundle);
				intent.putExtra(OrderDuiListActivity.titleExtraKey, "");
				startActivityForResult(intent, 9);
			}
		}else{
			ArriveConfirmInfoList orderList = GsonUtils.createObjectByJsonStr(result.trim(),
					ArriveConfirmInfoList.class);
			if (orderList != null) {
				
				totalPages = orderList.getPageAmount(); // 总页数
				curPage = orderList.getCurPage(); // 当前加载页
				// Keeps the page after the one just returned, for the next onLoadMore.
				currentPage = curPage + 1; // 下一页
				
				// 初始化
				if (tag == TAG_INIT) {
					confirmInfoList = orderList.getResult();
				}
				
				// 刷新
				else if (tag == TAG_REFRESH) {
					// The old list is emptied and then replaced by the parsed result, so the
					// adapter is handed the new list below.
					confirmInfoList.clear();
					confirmInfoList = orderList.getResult();
				}
				
				// 加载下一页
				else if (tag == TAG_LOAD_MORE) {
					// Rows from the next page are added to the end of the current list.
					confirmInfoList.addAll(orderList.getResult());
				}

				// 判断列表是否能上拉加载, 如果没有更多数据，则取消上拉加载
				if (currentPage <= totalPages && confirmInfoList.size() != 0) {
					listView.setCanPullUpFlag(true);
				} else {
					listView.setCanPullUpFlag(false);
				}

				// 更新列表信息
				adapter.setData(confirmInfoList);
				adapter.notifyDataSetChanged();
				
				// 取消刷新状态
				if(tag == TAG_REFRESH || tag == TAG_INIT){
					// Only the gesture that started the request is finished.
					refreshLayout.refreshFinish(0);
				}else if(tag == TAG_LOAD_MORE){
					refreshLayout.loadMoreFinish(0);
				}

			}
		}
	}

	@Override
	protected void onErrorResponse(int tag, ErrorResponseBean errorResponse) {
		
		// Stops the spinner for the list request that failed; for the two row-action tags only the
		// toast is shown.
		if(tag == TAG_REFRESH || tag == TAG_INIT){
			refreshLayout.refreshFinish(0);
		}else if(tag == TAG_LOAD_MORE){
			refreshLayout.loadMoreFinish(0);
		}
		showToast(errorResponse.getMsg());
	}
	
	@Override
	public void onCancelOrder(int position) {
		
		/* 到店确认 */
		selectedPosition = position;
		String  orderId = "";
		if(confirmInfoList != null && confirmInfoList.get(selectedPosition) != null){
			orderId = confirmInfoList.get(selectedPosition).getOrderIds();
		}
		
		String  mUserId = (String) SPUtils.getValueFromSP(context, "melnoLix_Driver_Client_SP", "USER_LOGIN_ID","");
		OrderDriverRequest orderDriverRequest = new OrderDriverRequest(context, TAG_ARRIVE_CONFIRM, httpLoadListener);
		orderDriverRequest.getOrderByIds(mUserId,orderId, "arrivalConfirm",
				getResources().getString(R.string.arrive_list_loading));
	}
	
	@Override
	public void onConfirmOrder(int position) {
		
		/* 封签核对 */
		selectedPosition = position;
		String  orderId = "";
		if(confirmInfoList != null && confirmInfoList.get(selectedPosition) != null){
			orderId = confirmInfoList.get(selectedPosition).getOrderIds();
		}
		
		String  mUserId = (String) SPUtils.getValueFromSP(context, "melnoLix_Driver_Client_SP", "USER_LOGIN_ID","");
		OrderDriverRequest orderDriverRequest = new OrderDriverRequest(context, TAG_SEAL_CONFIRM, httpLoadListener);
		orderDriverRequest.getOrderByIds(mUserId,orderId, "sealConfirm",
				getResources().getString(R.string.arrive_list_loading));
	}
	
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if(requestCode == 9 && resultCode == Activity.RESULT_OK){
			
			// Removes the row that opened the detail screen; this relies on selectedPosition still
			// pointing at that row in the current list.
			confirmInfoList.remove(selectedPosition);
	
			// 更新列表信息
			adapter.setData(confirmInfoList);
			adapter.notifyDataSetChanged();
		}
	}
}
