/*
 * Shows the driver's return orders as a pull-to-refresh list and pages through them with
 * BackCityRequest, using the login id read from shared preferences. Refresh, search and a
 * create-activity result all ask for page 1 with the current queryText, while load-more asks for
 * nextPage. Each request carries a tag that comes back to onStringLoaded or onErrorLoaded. A
 * parsed response updates curPage, pageAmount and nextPage, replaces or extends orders, and turns
 * pull-up loading on or off. The cancel action opens ReturnOrderCreateActivity with request code
 * 11, and a RESULT_OK reply reloads the first page.
 */
package com.melnolix.wllinked.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import app.driver.BackCityRequest;

import com.melnolix.android.common.component.httprequest.model.ErrorResponseBean;
import com.melnolix.android.common.utils.GsonUtils;
import com.melnolix.android.common.utils.SPUtils;
import com.melnolix.android.common.widget.pullrefreshlist.OnRefreshListener;
import com.melnolix.android.common.widget.pullrefreshlist.PullToRefreshLayout;
import com.melnolix.android.common.widget.pullrefreshlist.PullableListView;
import com.melnolix.wllinked.R;
import com.melnolix.wllinked.activity.adapter.OrderActionListener;
import com.melnolix.wllinked.activity.adapter.ReturnOrderAdapter;
import com.melnolix.wllinked.activity.fragment.BaseHttpFragment;
import com.melnolix.wllinked.model.OrderInfo;
import com.melnolix.wllinked.model.OrderInfoList;

import java.util.ArrayList;
import java.util.List;

/**
 * 回单列表Fragment
 * 
 */
public class ReturnOrderListFragment extends BaseHttpFragment implements
		OnRefreshListener, OrderActionListener {

	// 加载类型
	private static int TYPE_INIT = 0;
	/**
	 * These tags are passed to each BackCityRequest and compared in the response callbacks to tell
	 * a refresh from a load-more.
	 */
	private static int TYPE_REFRESH = 1;
	private static int TYPE_LOAD_MORE = 2;
	private View rootView;
	// 列表控件
	private PullToRefreshLayout refreshLayout;
	public PullableListView listView;
	// 数据适配器
	private ReturnOrderAdapter adapter;
	// 任务订单列表
	private List<OrderInfo> orders = new ArrayList<>();
	private BasicActivity activity;
	private View headView;


	/**
	 * No-argument constructor for framework re-creation; headView stays null and both refresh
	 * flags stay false.
	 */
	public ReturnOrderListFragment() {}

	@SuppressLint({ "NewApi", "ValidFragment" })
	public ReturnOrderListFragment(BasicActivity activity, View headView,
			boolean autoRefresh, boolean refreshOnStart) {
		this.activity = activity;
		this.headView = headView;
		// Field initializers run before a constructor body, even when they are declared below it,
		// so these two values are not reset to false.
		this.autoRefresh = autoRefresh;
		this.refreshOnStart = refreshOnStart;
	}

	// 是否自动加载
	private boolean autoRefresh = false;
	// 是否在页面出现时刷新
	private boolean refreshOnStart = false;
	/**
	 * Last search text; refresh and load-more send it too, so the filter holds until another
	 * search replaces it.
	 */
	private String queryText = "";
	/**
	 * Page number that the next load-more asks for; refresh and search reset it to 1, and each
	 * parsed response sets it to curPage + 1.
	 */
	private int nextPage = 1;
	private int pageSize = 10;
	// 当前页
	private int curPage = 0;
	// 总页数
	private int pageAmount = 0;
	private int clickedPosition = -1;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Keeps the list and paging state across configuration changes instead of rebuilding the
		// fragment. onActivityCreated points activity at the new screen.
		setRetainInstance(true);
	}

	@Override
	@SuppressLint("InflateParams")
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Inflated only once and then reused, so a retained instance returns the same view.
		// Because there is no parent, the root's layout_* attributes are not applied.
		if (rootView == null) {
			rootView = inflater.inflate(R.layout.layout_pull_refresh_list_sub,
					null);
		}
		return rootView;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		activity = attachedActivity(activity);
		// Views are looked up in rootView, not the activity, where a fragment that a rotation left
		// behind may still hold the same ids.
		initViews();
	}

	private void initViews() {
		// Without an activity nothing is set up, and refreshLayout, listView and adapter stay
		// null.
		if (activity == null) {
			return;
		}
		String USER_LOGIN_ID = (String) SPUtils.getValueFromSP(activity,
				"melnoLix_Driver_Client_SP", "USER_LOGIN_ID", "");
		refreshLayout = (PullToRefreshLayout) rootView
				.findViewById(R.id.mainlinked_refresh_view);
		refreshLayout.setOnRefreshListener(this);
		listView = (PullableListView) refreshLayout
				.findViewById(R.id.mainlinked_list_view);
		adapter = new ReturnOrderAdapter(orders, activity, this);
		// The header is added before setAdapter, which older ListView versions require for
		// addHeaderView.
		if (headView != null) {
			listView.addHeaderView(headView);
		}
		listView.setAdapter(adapter);

		// No request is made until a login id is stored; autoRefresh goes through the refresh
		// layout, while refreshOnStart calls refreshOrders directly.
		if (!TextUtils.isEmpty(USER_LOGIN_ID)) {
			if (autoRefresh) {
				refreshLayout.autoRefresh();
			} else if(refreshOnStart){
				refreshOrders();
			}
		}

	}
	
	private void refreshOrders() {
		nextPage = 1;
		String USER_LOGIN_ID = (String) SPUtils.getValueFromSP(activity,
				"melnoLix_Driver_Client_SP", "USER_LOGIN_ID", "");
		BackCityRequest request = new BackCityRequest(activity, TYPE_REFRESH,
				httpLoadListener);
		request.queryBackCityAjax(USER_LOGIN_ID, nextPage, pageSize, queryText, "");
	}
	
	@Override
	public void onQueryReceived(String query){
		searchOrders(query);
	}
	
	public void searchOrders(String queryText){
		this.queryText = queryText;
		nextPage = 1;
		String USER_LOGIN_ID = (String) SPUtils.getValueFromSP(activity,
				"melnoLix_Driver_Client_SP", "USER_LOGIN_ID", "");
		BackCityRequest request = new BackCityRequest(activity, TYPE_REFRESH,
				httpLoadListener);
		request.queryBackCityAjax(USER_LOGIN_ID, nextPage, pageSize, queryText, "");
	}
	
	@Override
	public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
		refreshOrders();
	}
	
	/**
	 * nextPage is not reset here, so this asks for the page after the last one received.
	 */
	@Override
	public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
		String USER_LOGIN_ID = (String) SPUtils.getValueFromSP(activity,
				"melnoLix_Driver_Client_SP", "USER_LOGIN_ID", "");
		BackCityRequest request = new BackCityRequest(activity, TYPE_LOAD_MORE,
				httpLoadListener);
		request.queryBackCityAjax(USER_LOGIN_ID, nextPage, pageSize, queryText, "");
	}
	
	/**
	 * TYPE_REFRESH and TYPE_LOAD_MORE responses are handled here. If parsing gives null, paging stays as it was
	 * and only the current list is re-bound.
	 */
	@Override
	public void onStringLoaded(int tag, String result) {
		if (tag == TYPE_REFRESH || tag == TYPE_LOAD_MORE) {

			OrderInfoList orderInfoList = GsonUtils
					.createObjectByJsonStr(result.trim(), OrderInfoList.class);
			if (orderInfoList != null) {
				// Example: curPage 2 of pageAmount 3 gives nextPage 3, and pull-up stays on; after
				// page 3, nextPage is 4, and 4 > 3 turns it off.
				pageAmount = orderInfoList.getPageAmount();
				curPage = orderInfoList.getCurPage();
				nextPage = curPage + 1;
				if (tag == TYPE_INIT) {
					this.orders = orderInfoList.getResult();
				} else if (tag == TYPE_REFRESH) {
					// The old list object is emptied before orders points at the new result, which
					// may be null.
					orders.clear();
					this.orders = orderInfoList.getResult();
				} else if (tag == TYPE_LOAD_MORE && orderInfoList.getResult() != null) {
					// 添加新加载的数据
					orders.addAll(orderInfoList.getResult());
				}
				// A null result from a refresh is replaced with an empty list, so size() and the
				// adapter always get a list.
				if (orders == null) {
					orders = new ArrayList<>();
				}
				if (nextPage > pageAmount || orders.size() == 0) {
					listView.setCanPullUpFlag(false);
				} else {
					listView.setCanPullUpFlag(true);
				}
				adapter.setOrderInfoList(orders);
				adapter.notifyDataSetChanged();
			}
			// The refresh or load-more indicator is stopped even when parsing gave null.
			if (tag == TYPE_REFRESH || tag == TYPE_INIT) {
				refreshLayout.refreshFinish(0);
			} else if (tag == TYPE_LOAD_MORE) {
				refreshLayout.loadMoreFinish(0);
			}
			adapter.setOrderInfoList(orders);
			adapter.notifyDataSetChanged();
		}
	}
	
	@Override
	public void onErrorLoaded(int tag, ErrorResponseBean erb) {
		// An error stops the matching indicator and shows the server message; paging and orders
		// stay unchanged.
		if (tag == TYPE_REFRESH || tag == TYPE_INIT) {
			refreshLayout.refreshFinish(0);
		} else if (tag == TYPE_LOAD_MORE) {
			refreshLayout.loadMoreFinish(0);
		}
		activity.showToast(erb.getMsg());
	}
	
	@Override
	public void onCancelOrder(int position) {
		clickedPosition = position;
		// The order's old destination code and name are sent as fromCode and locationName;
		// onActivityResult matches request code 11.
		OrderInfo orderInfo = orders.get(clickedPosition);
		String customerName = orderInfo.getCustomerName(); 
		String oldOrderType = orderInfo.getOldOrderType(); 
		String fromCode = orderInfo.getOldToLocationCode(); 
		String locationName = orderInfo.getOldToLocationName(); 
		String orderId = orderInfo.getOrderIds(); 
		String relateBill1 = orderInfo.getRelatebill1();
		
		Intent intent = new Intent(activity, ReturnOrderCreateActivity.class);
		intent.putExtra("customerName", customerName);
		intent.putExtra("oldOrderType", oldOrderType);
		intent.putExtra("fromCode", fromCode);
		intent.putExtra("locationName", locationName);
		intent.putExtra("orderId", orderId);
		intent.putExtra("relateBill1", relateBill1);
		startActivityForResult(intent, 11);
	}
	
	@Override
	public void onConfirmOrder(int position) {
		
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only a RESULT_OK reply to request 11 reloads, starting from page 1 with the current
		// query.
		if (requestCode == 11 && resultCode == Activity.RESULT_OK) {
			refreshOrders();
		}
	}
	

}
