/*
 * Shows today's receipt orders in a pull-to-refresh list with paging. requestOrders sends
 * queryReceiptOrders with the current pageNo and a tag that marks the first load, a refresh or a
 * load-more. onSuccessResponse parses the page with Gson, takes the next page number from the
 * server's curPage, and either builds the adapter, replaces its data or appends to it. pageNo then
 * decides whether pulling up for more is allowed.
 */
package com.melnolix.wllinked.activity;

import android.os.Bundle;

import com.melnolix.android.common.utils.GsonUtils;
import com.melnolix.android.common.utils.SPUtils;
import com.melnolix.android.common.widget.pullrefreshlist.OnRefreshListener;
import com.melnolix.android.common.widget.pullrefreshlist.PullToRefreshLayout;
import com.melnolix.android.common.widget.pullrefreshlist.PullableListView;
import com.melnolix.wllinked.R;
import com.melnolix.wllinked.model.OrderInfo;
import com.melnolix.wllinked.model.OrderInfoList;

import app.driver.DriverOrderRequest;
import com.melnolix.android.common.ui.adapter.OrderListAdapter;

import java.util.List;

public class NodeListActivity extends BasicActivity implements
		OnRefreshListener {

	/**
	 * Request tags that tell onSuccessResponse whether the reply is the first load, a refresh or a
	 * further page.
	 */
	private static int REQUEST_INIT = 0, REQUEST_REFRESH = 1,
			REQUEST_LOAD_MORE = 2;
	private PullableListView listView;
	private PullToRefreshLayout refreshLayout;
	private List<OrderInfo> orderList;
	private OrderListAdapter adapter;
	private int pageNo = 1;
	private int pageSize = 10;
	private String query = "";
	private int curPage = 0;// 当前访问的页码
	private int pageAmount = 0;// 一共有多少页等

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.node_list);
		this.setTimesText(getString(R.string.mainlinked_scan));
		this.setRightIcon(0);
		refreshLayout = (PullToRefreshLayout) findViewById(R.id.mainlinked_refresh_view);
		refreshLayout.setOnRefreshListener(this);

		listView = (PullableListView) findViewById(R.id.mainlinked_list_view);
		requestOrders(REQUEST_INIT);
	}

	@Override
	public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
		// A refresh starts again from page 1.
		pageNo = 1;
		requestOrders(REQUEST_REFRESH);
	}

	@Override
	public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
		requestOrders(REQUEST_LOAD_MORE);
	}

	@Override
	protected void onSuccessResponse(int tag, String response) {
		OrderInfoList orderInfoList = GsonUtils.createObjectByJsonStr(
				response.trim(), OrderInfoList.class);
		if (orderInfoList != null) {
			curPage = orderInfoList.getCurPage();
			pageAmount = orderInfoList.getPageAmount();
			// The next page is always the server's current page plus one: curPage 3 gives pageNo
			// 4, and with pageAmount 3 pulling up is then disabled.
			pageNo = curPage + 1;

			if (tag == REQUEST_INIT) {
				orderList = orderInfoList.getResult();
				initAdapter();
			} else if (tag == REQUEST_REFRESH || adapter == null) {
				if (adapter == null) {
					orderList = orderInfoList.getResult();
					initAdapter();
				} else {
					if (orderList != null) {
						orderList.clear();
					}
					orderList = orderInfoList.getResult();
					adapter.refreshData(orderList);
				}
			} else if (tag == REQUEST_LOAD_MORE) {
				adapter.appendData(orderInfoList.getResult());
			}

			if (pageNo > pageAmount) {
				listView.setCanPullUpFlag(false);
			} else {
				// While pages remain, pulling up is allowed only if orderList holds at least one
				// order.
				if (orderList != null && orderList.size() != 0) {
					listView.setCanPullUpFlag(true);
				} else {
					listView.setCanPullUpFlag(false);
				}
			}
		}

		// The refresh or load-more indicator is finished even when parsing returned null, so it
		// never stays spinning.
		if (tag == REQUEST_REFRESH || tag == REQUEST_INIT) {
			refreshLayout.refreshFinish(0);
		} else if (tag == REQUEST_LOAD_MORE) {
			refreshLayout.loadMoreFinish(0);
		}
	}

	private void initAdapter() {
		// NodeListAdapter receives this activity both as its context and as the activity that
		// starts screens from list rows.
		adapter = new NodeListAdapter(this, NodeListActivity.this,
				orderList, R.layout.layout_receipt_order_listview_item);
		listView.setAdapter(adapter);
	}

	private void requestOrders(int tag) {
		String userId = (String) SPUtils.getValueFromSP(context,
				"melnoLix_Driver_Client_SP", "USER_LOGIN_ID", "");
		DriverOrderRequest orderRequest = new DriverOrderRequest(context, tag,
				httpLoadListener);
		// Always queries with the stored login id, the current pageNo and a page size of 10.
		orderRequest.queryReceiptOrders(userId, "", "", "", pageNo, pageSize,
				5, query, "toDay", 1, "");
	}

}
