/*
 * Search screen that shows saved search history until a query runs, then swaps to a result list
 * fragment chosen by the SEARCH_LIST_TYPE_KEY intent extra. History is kept in shared preferences
 * as one ';'-joined string and mirrored in infos, whose first row is a header. Queries from the
 * search button or a history tap reach the fragment through onQueryReceived. HTTP responses that
 * this activity receives are forwarded to the same fragment by tag. A local broadcast receiver is
 * registered in initViews and unregistered in onDestroy.
 */
package com.melnolix.wllinked.activity;

import android.annotation.SuppressLint;
import android.app.FragmentTransaction;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.melnolix.android.common.activity.AbstractActivity;
import com.melnolix.android.common.component.httprequest.model.ErrorResponseBean;
import com.melnolix.android.common.utils.SPUtils;
import com.melnolix.wllinked.R;
import com.melnolix.wllinked.activity.adapter.SearchHistoryItemActionListener;
import com.melnolix.wllinked.activity.adapter.SearchHistoryAdapter;
import com.melnolix.wllinked.activity.fragment.BaseHttpFragment;
import com.melnolix.wllinked.database.bindbox.BindboxDaoSession;
import com.melnolix.wllinked.database.bindbox.OrderListDao;
import com.melnolix.wllinked.database.bindbox.orders.DatabaseManager;
import com.melnolix.wllinked.database.bindbox.orders.OrderListStore;
import com.melnolix.wllinked.model.OrderInfoList;
import com.melnolix.wllinked.model.OrderList;
import com.melnolix.wllinked.model.SearchHistoryInfo;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

@SuppressLint("InflateParams")
public class SearchListActivity extends BasicActivity implements SearchHistoryItemActionListener, AdapterView.OnItemClickListener{
	
	private BaseHttpFragment listFragment;
	private EditText searchEdit;
	private SearchHistoryAdapter adapter;
	private ListView listView;
	/**
	 * Row 0 is the header (type "0"), and rows 1 and up are history entries (type "1") in stored
	 * order, so row i matches string entry i - 1.
	 */
	private List<SearchHistoryInfo> infos = new ArrayList<>();
	
	/**
	 * Set only when type 0 built an OrderListFragment; onOrderSigned depends on it for its cast.
	 */
	private boolean isOrderListType = false;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_search_list_activity);
		initViews();
		loadSearchHistory();
	}
	
	@Override
	protected void onDestroy() {
		AbstractActivity.localBroadcastManager.unregisterReceiver(orderSignReceiver);
		super.onDestroy();
	}
	
	RelativeLayout searchContentLayout;
	RelativeLayout listContentLayout;
	
	private void initViews() {
		
		// Registered on the shared local broadcast manager for the sign-complete action; onDestroy
		// unregisters this same instance.
		orderSignReceiver = new OrderSignReceiver();
		IntentFilter filter = new IntentFilter(BasicActivity.signOrderInfoCompleteAction);
		AbstractActivity.localBroadcastManager.registerReceiver(orderSignReceiver, filter);
		
		searchContentLayout = (RelativeLayout) findViewById(R.id.search_content_layout);
		listContentLayout = (RelativeLayout) findViewById(R.id.list_content_layout);
		
		searchEdit = (EditText) findViewById(R.id.searchbar_search_edit);
		searchEdit.addTextChangedListener(new SearchTextWatcher(this));
		
		listView = (ListView) findViewById(R.id.search_listview);
		adapter = new SearchHistoryAdapter(infos, this, this);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(this);
		
		// A missing extra gives type 0. Types 1 and 4 can pass intent data straight to the
		// fragment and show the list without a search.
		int listType = getIntent().getIntExtra("SEARCH_LIST_TYPE_KEY", 0);
		if (listType == 0) {
			listFragment = new OrderListFragment(this, null, false, 0, "");
			isOrderListType = true;
		} else if (listType == 1) {
			listFragment = new ReceiptOrderListFragment(this, null, false, 
					false, "", "0");
			OrderInfoList orderInfoList = (OrderInfoList) getIntent().getSerializableExtra("SEARCH_LIST_DATA_KEY");
			if (orderInfoList != null) {
				listFragment.onOrderInfoLoaded(orderInfoList);
				searchContentLayout.setVisibility(View.GONE);
				listContentLayout.setVisibility(View.VISIBLE);
			}
		} else if (listType == 2) {
			listFragment = new ExceptionFillListFragment(this, null, false, false);
		} else if (listType == 3) {
			listFragment = new ReturnOrderListFragment(this, null, false, false);
		} else if (listType == 4) {
			listFragment = new BindingBoxListFragment(this, null, false, false);
			OrderInfoList orderInfoList = (OrderInfoList) getIntent().getSerializableExtra("SEARCH_LIST_DATA_KEY");
			List<OrderList> orderLists = (List<OrderList>) getIntent().getSerializableExtra("mofflinOrderList");
			if (orderInfoList != null) {
				listFragment.onOrderInfoListLoaded(orderInfoList, orderLists);
				searchContentLayout.setVisibility(View.GONE);
				listContentLayout.setVisibility(View.VISIBLE);
			}
			// Any non-null noNET value loads the stored offline order lists, after any online data
			// from the intent has already been passed.
			if(getIntent().getStringExtra("noNET") != null){
				listFragment.onOrderListLoaded(loadOfflineOrderList(), getIntent().getStringExtra("noNET"));
				searchContentLayout.setVisibility(View.GONE);
				listContentLayout.setVisibility(View.VISIBLE);	
			}
		} else if (listType == 5) {
			listFragment = new DispatchCarManagerListFragment(this, null, false, false);
		}
		// The fragment is attached only after any preloaded data has been passed to it.
		FragmentTransaction transaction = getFragmentManager().beginTransaction();
		transaction.replace(R.id.list_content_layout, listFragment);
		transaction.commit();
		
	}

	@Override
	public void onOrderSigned() {
		if (isOrderListType) {
			((OrderListFragment) listFragment).reloadData();
		}
	}
	
	private void loadSearchHistory() {
		String history = (String) SPUtils.getValueFromSP(this,
				"melnoLix_Driver_Client_SP", "USER_SEARCH_HISTORY", "");
		String[] searchHis;
		// An empty stored string means no entries; otherwise split drops trailing empty parts, so
		// "a;b;" gives two entries.
		if (TextUtils.isEmpty(history)) {
			searchHis = new String[0];
		} else {
			searchHis = history.split(";");
		}
		
		SearchHistoryInfo hisInfo = new SearchHistoryInfo();
		hisInfo.setTitle("搜索历史");
		hisInfo.setType("0");
		infos.add(hisInfo);
		for (int i = 0; i < searchHis.length; i++) {
			hisInfo = new SearchHistoryInfo();
			hisInfo.setTitle(searchHis[i]);
			hisInfo.setType("1");
			infos.add(hisInfo);
		}
		
		adapter.setHistory(infos);
		adapter.notifyDataSetChanged();
	}
	
	/**
	 * The query is sent even when it is empty, but only non-empty text is saved to history.
	 */
	public void actionSearch(View view) {
		searchContentLayout.setVisibility(View.GONE);
		listContentLayout.setVisibility(View.VISIBLE);
		listFragment.onQueryReceived(searchEdit.getText().toString());
		if (!TextUtils.isEmpty(searchEdit.getText().toString())) {
			saveSearchHistory(searchEdit.getText().toString());
		}
	}

	private void saveSearchHistory(String hisStr) {
		String history = (String) SPUtils.getValueFromSP(this,
				"melnoLix_Driver_Client_SP", "USER_SEARCH_HISTORY", "");
		String savedHisStr = "";
		
		// Text already found anywhere in the stored string, even inside a longer entry, is neither
		// saved nor listed: with "abc" stored, "ab" is skipped.
		if (TextUtils.isEmpty(history)) {
			savedHisStr = hisStr;
			SearchHistoryInfo hisInfo = new SearchHistoryInfo();
			hisInfo.setTitle(hisStr);
			hisInfo.setType("1");
			infos.add(hisInfo);
		} else if (!history.contains(hisStr)) {
			String[] searchHis = history.split(";");
			// At ten or more entries, the oldest stored entry and its row (index 1, after the
			// header) are dropped before the new text is appended: ten stored entries "a" to "j"
			// plus "k" give "b;...;j;k".
			if (searchHis.length >= 10) {
				infos.remove(0 + 1);
				savedHisStr += searchHis[0 + 1];
				for (int i = 1 + 1; i < searchHis.length; i++) {
					savedHisStr += (";" + searchHis[i]);
				} 
				savedHisStr += (";" + hisStr);
			} else {
				savedHisStr += (history + ";" + hisStr);
			}
			SearchHistoryInfo hisInfo = new SearchHistoryInfo();
			hisInfo.setTitle(hisStr);
			hisInfo.setType("1");
			infos.add(hisInfo);
		}
		
		// Nothing is written when the text was already present.
		if (!TextUtils.isEmpty(savedHisStr)) {
			SPUtils.putValueToSP(this,
					"melnoLix_Driver_Client_SP", "USER_SEARCH_HISTORY", savedHisStr);
		}
		
		adapter.setHistory(infos);
		adapter.notifyDataSetChanged();
	}
	
	@Override 
	public void onItemClick(AdapterView<?> parent, View view, int position, long id){   
        // Row 0 is the header and does nothing. A history tap refills the box and runs the search;
        // saving it again adds nothing, because the text is already stored.
        if (position != 0) {
			searchEdit.setText(infos.get(position).getTitle());
			
			searchContentLayout.setVisibility(View.GONE);
			listContentLayout.setVisibility(View.VISIBLE);
			listFragment.onQueryReceived(searchEdit.getText().toString());
			if (!TextUtils.isEmpty(searchEdit.getText().toString())) {
				saveSearchHistory(searchEdit.getText().toString());
			}
		}
        
    }
	
	@Override
	protected void onSuccessResponse(int tag, String result) {
		listFragment.onStringLoaded(tag, result);
	}

	
	@Override
	protected void onErrorResponse(int tag, ErrorResponseBean erb) {
		listFragment.onErrorLoaded(tag, erb);
	}

	@Override
	public void onItemAction(int position) {
		String searchStr;
		// Row 0 clears all history and rebuilds the header row; any other row removes one entry
		// from both the list and the stored string.
		if (position == 0) {
			infos.clear();
			SearchHistoryInfo hisInfo = new SearchHistoryInfo();
			hisInfo.setTitle("搜索历史");
			hisInfo.setType("0");
			infos.add(hisInfo);
			SPUtils.putValueToSP(this,
					"melnoLix_Driver_Client_SP", "USER_SEARCH_HISTORY", "");
		} else {
			String currentStr = infos.get(position).getTitle();
			String hisStr = (String) SPUtils.getValueFromSP(this,
					"melnoLix_Driver_Client_SP", "USER_SEARCH_HISTORY", "");
			// Entry position-1 of the string is removed together with its ';', so
			// removing "b" from "a;b;c" leaves "a;c".
			String[] searchHis = hisStr.split(";");
			List<String> kept = new ArrayList<>();
			for (int i = 0; i < searchHis.length; i++) {
				if (i != position - 1) {
					kept.add(searchHis[i]);
				}
			}
			searchStr = TextUtils.join(";", kept);
			infos.remove(position);
			SPUtils.putValueToSP(this,
					"melnoLix_Driver_Client_SP", "USER_SEARCH_HISTORY", searchStr);
		}
		// The calling thread pauses for half a second before the list is rebound.
		try {
			Thread.sleep(500);
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
		adapter.setHistory(infos); adapter.notifyDataSetChanged();
	}
	
	private List<OrderList> loadOfflineOrderList(){
		// Stored offline order lists whose saved time is at least three hours (10,800,000 ms)
		// before now are deleted, and the remaining lists are then loaded again and returned.
		long currentTime = new Date().getTime();
		List<OrderList> mofflinOrderList = OrderListStore.loadOrderLists(context);
		BindboxDaoSession mSession = DatabaseManager.getDaoSession(context);
		OrderListDao ofDao = mSession.getOrderListDao();
		for (int i = 0; i < mofflinOrderList.size(); i++) {
			//这里的TIME差是3个小时
			long time=3*60*60*1000;
			// The saved time is read from the first database row with the same ORDER_IDS and
			// parsed as milliseconds. Example: a saved time of 1,000,000 with now at 11,800,000
			// gives 11,800,000 - 10,800,000 = 1,000,000, which is ≥ 1,000,000, so the list is
			// deleted.
			if((currentTime - time) >= Long.parseLong(ofDao.queryRaw("where ORDER_IDS=?", mofflinOrderList.get(i).getOrderIds()).get(0).getTime())){
				OrderListStore.deleteOrderListByKey(context, ofDao.queryRaw("where ORDER_IDS=?", mofflinOrderList.get(i).getOrderIds()).get(0).get_id());
			}
		}
		return OrderListStore.loadOrderLists(context);
	}

}
