/*
 * Pages through arrival-confirmation orders for the logged-in user in a pull-to-refresh list. The
 * tab position picks the "from" or "to" direction, and the user id is read from shared preferences
 * for every request. Pulling down, or a RESULT_OK from request 11, calls loadData. Pulling up asks
 * for currentPage. Each response comes back through onStringLoaded with its tag, which decides
 * whether orders is replaced or appended and whether pulling up stays enabled. onCancelOrder
 * stores the tapped index in selectedPosition, and a later TAG_HOUSE_AREA response reads the order
 * at that index to start ArriverConfirmDialogActivity.
 */
package com.melnolix.wllinked.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import app.driver.DriverConfirmRequest;
import com.melnolix.android.common.widget.dialog.LoadingDialog;

import com.melnolix.android.common.component.httprequest.model.ErrorResponseBean;
import com.melnolix.android.common.utils.GsonUtils;
import com.melnolix.android.common.utils.SPUtils;
import com.melnolix.android.common.widget.pullrefreshlist.OnRefreshListener;
import com.melnolix.android.common.widget.pullrefreshlist.PullToRefreshLayout;
import com.melnolix.android.common.widget.pullrefreshlist.PullableListView;
import com.melnolix.wllinked.R;
import com.melnolix.wllinked.activity.adapter.ArriverConfirmAdapter;
import com.melnolix.wllinked.activity.adapter.OrderActionListener;
import com.melnolix.wllinked.activity.fragment.BaseHttpFragment;
import com.melnolix.wllinked.model.ArriverConfirmInfo;
import com.melnolix.wllinked.model.ArriverConfirmInfoList;
import com.melnolix.wllinked.model.HouseAreaInfoList;
import com.melnolix.wllinked.widget.dialog.AlertConfirmDialog;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class ArriverConfirmOrderListFragment extends BaseHttpFragment implements
		OnRefreshListener, OrderActionListener {
	private View rootView;
	private PullToRefreshLayout refreshLayout;
	public PullableListView listView;
	private ArriverConfirmAdapter adapter;
	LoadingDialog loadingDialog;
	List<ArriverConfirmInfo> orders = new ArrayList<ArriverConfirmInfo>();
	/**
	 * Page that onLoadMore requests next. loadData resets it to 1, and every list response sets it
	 * to the server's nextPage plus one.
	 */
	private int currentPage = 1;
	private int pageSize = 10;
	private int nextPage = 0;
	private int pageAmount = 0;
	protected int tabIndex = 0;
	/**
	 * Request tags come back unchanged in onStringLoaded and onErrorLoaded and pick how a response
	 * is handled. TAG_HOUSE_AREA is package-private, so other classes in this package can use it.
	 */
	private final static int TAG_INIT = 0;
	private final static int TAG_REFRESH = 1;
	private final static int TAG_LOAD_MORE = 2;
	final static int TAG_HOUSE_AREA = 3;
	private final static int TAG_EXTRA = 4;
	/**
	 * Sent with every page query. Set by the three-argument constructor: tab 0 gives "from" and
	 * any other tab gives "to".
	 */
	private String direction = "from";
	/**
	 * Index into orders, set by onCancelOrder. It must still point at a valid order when the
	 * TAG_HOUSE_AREA response arrives.
	 */
	int selectedPosition = 0;
	String keyword = "";
	@SuppressLint("HandlerLeak")
	Handler handler = new ArriverConfirmHandler(this);

	public ArriverConfirmOrderListFragment() {
		super();
	}

	/**
	 * Stores the host activity, takes the tag argument as url, and maps the tab position to a
	 * direction.
	 */
	@SuppressLint({ "NewApi", "ValidFragment" })
	public ArriverConfirmOrderListFragment(BasicActivity ctx, String tag,
			int position) {
		activity = ctx;
		url = tag;
		tabIndex = position;
		if (tabIndex==0) {
			direction = "from";
		} else {
			direction = "to";
		}
	}

	BasicActivity activity;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Keeps this instance, and with it orders and the paging fields, across configuration
		// changes. onActivityCreated points activity at the new screen.
		setRetainInstance(true);
	}

	@SuppressLint("InflateParams")
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Inflated only once and then returned on later calls, so the views found in initView are
		// the ones shown on screen.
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
		initView();
	}

	private void initView() {
		// With no activity, this returns before wiring anything, and refreshLayout, listView and
		// adapter stay unset.
		if (activity == null) {
			return;
		}
		// 获得PullToRefreshLayout对象
		refreshLayout = (PullToRefreshLayout) rootView
				.findViewById(R.id.mainlinked_refresh_view);
		refreshLayout.setOnRefreshListener(this);
		listView = (PullableListView) refreshLayout
				.findViewById(R.id.mainlinked_list_view);
		// The adapter starts with the same list object as orders. onStringLoaded can swap orders
		// for another list, so it also passes the new list through setData.
		adapter = new ArriverConfirmAdapter(orders, activity, this);
		listView.setAdapter(adapter);
		refreshLayout.autoRefresh();
	}

	/**
	 * Always restarts at page 1. The request is tagged TAG_REFRESH so that onStringLoaded
	 * replaces the list instead of appending to it.
	 */
	private void loadData() {
		currentPage = 1;
		final String mUserId = (String) SPUtils.getValueFromSP(activity,
				"melnoLix_Driver_Client_SP",
				"USER_LOGIN_ID", "");
		DriverConfirmRequest roIB = new DriverConfirmRequest(activity,
				TAG_REFRESH, httpLoadListener);
		roIB.findConfirmationPage(mUserId, currentPage, pageSize, direction,"");
	}

	@Override
	public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
		loadData();
	}

	@Override
	public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
		final String mUserId = (String) SPUtils.getValueFromSP(activity,
				"melnoLix_Driver_Client_SP",
				"USER_LOGIN_ID", "");
		DriverConfirmRequest roIB = new DriverConfirmRequest(activity,
				TAG_LOAD_MORE, httpLoadListener);
		roIB.findConfirmationPage(mUserId, currentPage, pageSize, direction,"");
	}

	@Override
	public void onStringLoaded(int tag, String rsp) {
		// Opens the dialog activity with the area list plus the location id and shipment code of
		// the order at selectedPosition. Request code 11 is the one onActivityResult checks.
		if(tag==TAG_HOUSE_AREA){
			final HouseAreaInfoList ho = GsonUtils.createObjectByJsonStr(rsp.trim(),
					HouseAreaInfoList.class);
			Intent intent = new Intent(activity,ArriverConfirmDialogActivity.class);
			Bundle bundle = new Bundle(); 
			intent.putExtra(ArriverConfirmDialogActivity.HOUSE_LIST_KEY, (Serializable)ho.getData());
			intent.putExtras(bundle);
			intent.putExtra(ArriverConfirmDialogActivity.LOCATION_ID_KEY, orders.get(selectedPosition).getLocationId());
			intent.putExtra(ArriverConfirmDialogActivity.SHIPMENT_CODE_KEY, orders.get(selectedPosition).getShipmentCode());
			startActivityForResult(intent, 11);
		}else{
			if (tag == TAG_INIT || tag == TAG_REFRESH || tag == TAG_LOAD_MORE) {
				final ArriverConfirmInfoList ol = GsonUtils.createObjectByJsonStr(rsp.trim(),
						ArriverConfirmInfoList.class);
				if (ol != null) {
					pageAmount = ol.getPageAmount();
					nextPage = ol.getNextPage();
					// Worked example: if the server reports nextPage 1, the next pull-up asks for
					// page 2.
					currentPage = nextPage + 1;
					if (tag == TAG_INIT) {
						this.orders = ol.getData();
					} else if (tag == TAG_REFRESH) {
						// Clears the list the adapter currently holds, then swaps in the server's
						// list.
						orders.clear();
						this.orders = ol.getData();
					} else if (tag == TAG_LOAD_MORE) {
						this.orders.addAll(ol.getData());
					}
					// Worked example: with pageAmount 3, nextPage 2 gives currentPage 3, and 3 ≤ 3
					// keeps pull-up enabled. nextPage 3 gives 4, which turns pull-up off. An empty
					// list also turns it off.
					if (currentPage <= pageAmount && this.orders.size() != 0) {
						listView.setCanPullUpFlag(true);
					} else {
						listView.setCanPullUpFlag(false);
					}
					adapter.setData(orders);
					adapter.notifyDataSetChanged();
				}
				// Runs even when the body did not parse, so the refresh or load-more indicator
				// always stops.
				if (tag == TAG_REFRESH || tag == TAG_INIT) {
					refreshLayout.refreshFinish(0);
				} else if (tag == TAG_LOAD_MORE) {
					refreshLayout.loadMoreFinish(0);
				}
				adapter.setData(orders);
				adapter.notifyDataSetChanged();
			}
		}
		
	}

	@Override
	public void onErrorLoaded(int tag, ErrorResponseBean errorResponse) {
		// Stops whichever indicator this request started, then shows the server's message.
		if (tag == TAG_REFRESH || tag == TAG_INIT) {
			refreshLayout.refreshFinish(0);
		} else if (tag == TAG_LOAD_MORE) {
			refreshLayout.loadMoreFinish(0);
		}
		activity.showToast(errorResponse.getMsg());
	}

	@Override
	public void onCancelOrder(int index) {
		// Stored before the dialog is built, because the confirm listener path and the later
		// house-area response both read it.
		selectedPosition = index;
		AlertConfirmDialog cfDialog = new AlertConfirmDialog(activity);
		cfDialog.setTitleText(R.string.system_tips);
		cfDialog.setContentText(
				R.string.arriver_confirm_tips);
		cfDialog.setCanceledOnTouchOutside(true);
		cfDialog.setConfirmButtonText(R.string.confirm);
		cfDialog.setCancelButtonText(R.string.cancel);
		// Both listeners get this fragment and the dialog, so they can reach its fields and
		// dismiss the dialog.
		cfDialog.setConfirmButton(new ArriverLocationConfirmListener(
				ArriverConfirmOrderListFragment.this, cfDialog));
		cfDialog.setCancelButton(new ArriverDismissClickListener(
				ArriverConfirmOrderListFragment.this, cfDialog));
	}

	@Override
	public void onConfirmOrder(int index) {
		
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only a RESULT_OK from request 11 reloads, and it starts again from page 1.
		if (requestCode == 11 && resultCode == activity.RESULT_OK) {
			loadData();
		}
	}

}
