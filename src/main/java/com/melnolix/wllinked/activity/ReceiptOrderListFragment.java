/*
 * Pages through the logged-in user's sign-off orders and opens either a shipment's order list or a
 * back-image screen from a row. Requests are built with a tag and httpLoadListener. The host
 * activities shown pass their success and error callbacks to onStringLoaded and onErrorLoaded,
 * which branch on that tag. The tag decides whether a page replaces orderList or is appended to
 * it. Paging state (nextPage, curPage, pageAmount) is taken from each list response, and nextPage
 * goes back to 1 before every refresh or search.
 */
package com.melnolix.wllinked.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import app.driver.DriverOrderRequest;
import app.driver.OrderDriverRequest;
import com.melnolix.android.common.component.httprequest.model.ErrorResponseBean;
import com.melnolix.android.common.utils.GsonUtils;
import com.melnolix.android.common.utils.SPUtils;
import com.melnolix.android.common.widget.pullrefreshlist.OnRefreshListener;
import com.melnolix.android.common.widget.pullrefreshlist.PullToRefreshLayout;
import com.melnolix.android.common.widget.pullrefreshlist.PullableListView;
import com.melnolix.wllinked.R;
import com.melnolix.wllinked.activity.adapter.OrderActionListener;
import com.melnolix.wllinked.activity.adapter.ReceiptOrderAdapter;
import com.melnolix.wllinked.activity.fragment.BaseHttpFragment;
import com.melnolix.wllinked.model.DMessage;
import com.melnolix.wllinked.model.OrderInfo;
import com.melnolix.wllinked.model.OrderInfoList;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 交接订单列表
 * 
 */
public class ReceiptOrderListFragment extends BaseHttpFragment implements
		AdapterView.OnItemClickListener, OnRefreshListener, OrderActionListener {
	/**
	 * Each request carries one of these tags. Refresh and search both use refreshTag, so a search
	 * result replaces the list the same way a refresh does. detailTag marks the back-image lookup
	 * started by onCancelOrder.
	 */
	private static int loadTag = 0;
	private static int refreshTag = 1;
	private static int loadMoreTag = 2;
	private static int detailTag = 999;

	private BasicActivity activity;
	private View rootView;
	private View headView;

	private PullToRefreshLayout refreshLayout;
	public PullableListView listView;
	private ReceiptOrderAdapter orderAdapter;
	private List<OrderInfo> orderList = new ArrayList<OrderInfo>();
	private boolean autoRefresh = false;
	private boolean refresh = false;
	/**
	 * The shown activities pass "0" for the top-level list and "1" for a shipment's order list.
	 * The value is sent unchanged on every querySignOrders call.
	 */
	private String orderType = "0";// 订单类型
	private String searchQuery = "";// 搜索条件
	/**
	 * The 1-based page that the next load-more asks for; after each list response it is set to
	 * curPage + 1.
	 */
	private int nextPage = 1;
	private int pageSize = 10;
	private int curPage = 0;
	private int pageAmount = 0;

	private String orderId;

	/**
	 * Row index saved by onCancelOrder. When the detailTag response arrives, the index is looked
	 * up again in orderList, so it must still point to the same order.
	 */
	private int selectedPosition = -1;

	/**
	 * Leaves activity, headView and the filters at their defaults. onActivityCreated then depends
	 * on attachedActivity to supply an activity.
	 */
	public ReceiptOrderListFragment() {
	}

	@SuppressLint({ "NewApi", "ValidFragment" })
	public ReceiptOrderListFragment(BasicActivity activity, View headView,
			boolean autoRefresh, String orderId,String type) {
		this.activity = activity;
		this.headView = headView;
		this.autoRefresh = autoRefresh;
		this.orderType = type;
		this.orderId = orderId;
	}

	/**
	 * Same as the other constructor, but also sets refresh. When autoRefresh is false, refresh
	 * makes initListView call requestList directly.
	 */
	@SuppressLint({ "NewApi", "ValidFragment" })
	public ReceiptOrderListFragment(BasicActivity activity, View headView,
			boolean autoRefresh, boolean refresh,String orderId,String type ) {
		this.activity = activity;
		this.headView = headView;
		this.autoRefresh = autoRefresh;
		this.refresh = refresh;
		this.orderType = type;
		this.orderId = orderId;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The instance survives configuration changes, so orderList, the paging fields and the
		// cached rootView are kept.
		setRetainInstance(true);
	}

	@Override
	@SuppressLint("InflateParams")
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The layout is inflated only once; later calls return the same view.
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
		initListView();
	}

	/**
	 * 初始化listview
	 */
	private void initListView() {
		if (activity == null)
			return;
		// Views are found in this fragment's own view, not the activity's, where a fragment that
		// a rotation left behind may still hold the same ids.
		refreshLayout = (PullToRefreshLayout) rootView
				.findViewById(R.id.mainlinked_refresh_view);
		refreshLayout.setOnRefreshListener(this);
		listView = (PullableListView) refreshLayout
				.findViewById(R.id.mainlinked_list_view);
		// 加载listview数据
		orderAdapter = new ReceiptOrderAdapter(orderList, activity, this);
		// The header is added before setAdapter, which ListView requires on older Android
		// versions.
		if (headView != null)
			listView.addHeaderView(headView);
		if (orderList != null && orderList.size() > 0)
			orderAdapter.setOrderInfoList(orderList);
		listView.setAdapter(orderAdapter);
		listView.setOnItemClickListener(this);
		// Nothing is loaded when no login id is stored. autoRefresh takes priority over refresh.
		String userId = (String) SPUtils.getValueFromSP(activity,
				"melnoLix_Driver_Client_SP", "USER_LOGIN_ID", "");
		if (!TextUtils.isEmpty(userId)) {
			if (autoRefresh) {
				refreshLayout.autoRefresh();
			} else if (refresh) {
				requestList();
			}
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View arg1, int position,
			long arg3) {
		// Rows for batch orders open nothing. The title uses shipmentName and falls back to
		// shipment when it is empty. The header row (search bar) is not an order.
		position -= listView.getHeaderViewsCount();
		if (position >= 0 && position < orderList.size()) {
			if (!orderList.get(position).getBatchOrder().equals("true")) {
				Intent intent = new Intent(this.activity,
						ReceiptOrderDetailListActivity.class);
				if (TextUtils.isEmpty(orderList.get(position).getShipmentName())) {
					intent.putExtra("orderCode",
							orderList.get(position).getShipment());
				} else {
					intent.putExtra("orderCode",
							orderList.get(position).getShipmentName());
				}
				intent.putExtra("orderIds", orderList.get(position).getOrderIds());
				startActivity(intent);
			}
		}
	}

	/**
	 * 请求列表数据
	 */
	private void requestList() {
		// Always asks for page 1 under refreshTag, so the result replaces orderList. The empty
		// last argument is where search passes a loading text, so no loading text is given here.
		nextPage = 1;
		String mUserId = (String) SPUtils.getValueFromSP(activity,
				"melnoLix_Driver_Client_SP", "USER_LOGIN_ID", "");
		DriverOrderRequest request = new DriverOrderRequest(activity,
				refreshTag, httpLoadListener);
		request.querySignOrders(mUserId, "", orderId, nextPage, pageSize,
				searchQuery, orderType, "");
	}

	@Override
	public void onQueryReceived(String query) {
		search(query);
	}

	/**
	 * 搜索
	 * 
	 */
	public void search(String query) {
		// The query is kept so that later refreshes and load-more pages stay filtered by it.
		// Passing "" clears the filter.
		searchQuery = query;
		nextPage = 1;
		String mUserId = (String) SPUtils.getValueFromSP(activity,
				"melnoLix_Driver_Client_SP", "USER_LOGIN_ID", "");
		DriverOrderRequest request = new DriverOrderRequest(activity,
				refreshTag, httpLoadListener);
		request.querySignOrders(mUserId, "", orderId, nextPage, pageSize,
				searchQuery, orderType, activity.getResources().getString(
						R.string.request_loading));
	}

	@Override
	public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
		requestList();
	}

	@Override
	public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
		// Uses nextPage as the last list response left it and does not advance it; onStringLoaded
		// does that when the page arrives.
		String mUserId = (String) SPUtils.getValueFromSP(activity,
				"melnoLix_Driver_Client_SP", "USER_LOGIN_ID", "");
		DriverOrderRequest request = new DriverOrderRequest(activity,
				loadMoreTag, httpLoadListener);
		request.querySignOrders(mUserId, "", orderId, nextPage, pageSize,
				searchQuery, orderType, "");
	}

	/**
	 * onOrderInfoLoaded:请求数据返回 .
	 */
	@Override
	public void onOrderInfoLoaded(OrderInfoList dataJson) {
		if (dataJson == null)
			return;

		// Replaces orderList without telling the adapter; the adapter sees the new list at the
		// next setOrderInfoList call.
		orderList = dataJson.getResult();
	}

	@Override
	public void onStringLoaded(int requestTag, String dataStr) {
		// A detailTag response is a DMessage. Its message id and getUis list go to
		// OrderDuiListActivity together with the saved row's order ids and type "backImage". A
		// response that does not parse opens nothing.
		if (requestTag == detailTag) {
			DMessage mDMessage = GsonUtils.createObjectByJsonStr(
					dataStr.trim(), DMessage.class);
			if (mDMessage != null) {
				Intent intent = new Intent(activity,
						OrderDuiListActivity.class);
				String orderIds = orderList.get(selectedPosition).getOrderIds();
				intent.putExtra(OrderDuiListActivity.orderIdExtraKey, orderIds);
				intent.putExtra(OrderDuiListActivity.typeExtraKey, "backImage");
				intent.putExtra(OrderDuiListActivity.messageIdExtraKey, mDMessage.getMessageId());
				Bundle bundle = new Bundle();
				intent.putExtra(OrderDuiListActivity.duiListExtraKey, (Serializable) mDMessage.getUis());
				intent.putExtras(bundle);
				intent.putExtra(OrderDuiListActivity.titleExtraKey, "");
				startActivity(intent);
			}
		} else { 
			OrderInfoList orderInfoListHttpRespBean = GsonUtils
					.createObjectByJsonStr(dataStr.trim(),
							OrderInfoList.class);
			if (orderInfoListHttpRespBean != null) {
				pageAmount = orderInfoListHttpRespBean.getPageAmount();
				curPage = orderInfoListHttpRespBean.getCurPage();
				// Example: a response with curPage 2 and pageAmount 3 gives nextPage 3, so pull-up
				// stays on; curPage 3 gives 4, which is more than 3, so pull-up turns off.
				nextPage = curPage + 1;
				// loadTag takes the new page as the whole list, refreshTag drops the old rows and
				// takes the new page, and loadMoreTag appends the page to the current rows.
				if (requestTag == loadTag) {
					orderList = orderInfoListHttpRespBean.getResult();
				} else if (requestTag == refreshTag) {
					orderList.clear();
					orderList = orderInfoListHttpRespBean.getResult();
				} else if (requestTag == loadMoreTag) {
					orderList.addAll(orderInfoListHttpRespBean.getResult());
				}
				if (nextPage > pageAmount || orderList.size() == 0) {
					listView.setCanPullUpFlag(false);
				} else {
					listView.setCanPullUpFlag(true);
				}
				orderAdapter.setOrderInfoList(orderList);
				orderAdapter.notifyDataSetChanged();
			}
			// The refresh or load-more indicator is finished whether or not the body parsed, so it
			// never stays spinning after a response.
			if (requestTag == refreshTag || requestTag == loadTag) {
				refreshLayout.refreshFinish(0);
			} else if (requestTag == loadMoreTag) {
				refreshLayout.loadMoreFinish(0);
			}
			orderAdapter.setOrderInfoList(orderList);
			orderAdapter.notifyDataSetChanged();
		}
	}

	@Override
	public void onErrorLoaded(int requestTag, ErrorResponseBean errorDto) {
		// Ends the indicator the same way as on success. A detailTag error only shows the toast.
		if (requestTag == refreshTag || requestTag == loadTag) {
			refreshLayout.refreshFinish(0);
		} else if (requestTag == loadMoreTag) {
			refreshLayout.loadMoreFinish(0);
		}
		activity.showToast(errorDto.getMsg());
	}

	@Override
	public void onConfirmOrder(int position) {
	}

	@Override
	public void onCancelOrder(int position) {
		// Uses the row action to fetch that order's details with type "backImage" under detailTag.
		// The position is saved so that onStringLoaded can find the row again.
		String mUserId = (String) SPUtils.getValueFromSP(activity,
				"melnoLix_Driver_Client_SP", "USER_LOGIN_ID", "");
		selectedPosition = position;
		String orderIds = orderList.get(selectedPosition).getOrderIds();
		OrderDriverRequest request = new OrderDriverRequest(activity, detailTag,
				httpLoadListener);
		request.getOrderByIds(mUserId,
				orderIds, "backImage",
				getResources().getString(
				R.string.receipt_order_list_loading));
	}
}
