/*
 * Hosts BindingBoxListFragment in content_layout and hands it a search/scan header view inflated
 * here. One header handler opens SearchListActivity with list type 4. Another opens
 * BindingBoxScanActivity, but only when the network is available. Leaving through the back key or
 * the back icon broadcasts signOrderInfoCompleteAction on the shared local broadcast manager. The
 * refresh callbacks do nothing.
 */
package com.melnolix.wllinked.activity;

import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;

import com.melnolix.android.common.activity.AbstractActivity;
import com.melnolix.android.common.widget.pullrefreshlist.OnRefreshListener;
import com.melnolix.android.common.widget.pullrefreshlist.PullToRefreshLayout;
import com.melnolix.wllinked.R;
import com.melnolix.wllinked.util.NetWorkUtils;

public class BindingBoxActivity extends BasicActivity implements OnRefreshListener{

	private BindingBoxListFragment listFragment;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.layout_offline_activity);
		// Keeps the soft keyboard hidden when the screen opens.
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
		initView();
	}

	private void initView() {
		this.setTimesText(this.getResources().getString(R.string.mainlinked_offline));
		this.setBackIcon(R.mipmap.back_icon);
		this.setRightIcon(0);
		
		View headerView = this.getLayoutInflater().inflate(R.layout.search_scan_layout, null);
		FragmentManager fragmentManager = getFragmentManager();
		FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
		// The fragment gets this activity, the header view, and the two flags true and false.
		listFragment = new BindingBoxListFragment(this,headerView,true,false);
		fragmentTransaction.replace(R.id.content_layout, listFragment);
		fragmentTransaction.commit();
	}

	public void exceptionSearchEditClick(View v){
		Intent intent = new Intent(this.context, SearchListActivity.class);
		intent.putExtra("SEARCH_LIST_TYPE_KEY", 4);
		startActivity(intent);
	}
	
	/**
	 * Does nothing when no network is available.
	 */
	public void sacnUp(View v){
		if (NetWorkUtils.isNetworkAvailable(this)) {  
			Intent intent = new Intent(context, BindingBoxScanActivity.class);
			startActivity(intent);
		} 
	}
	
	@Override
	public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
		
	}

	@Override
	public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
		
	}
	
	/**
	 * Routes the back icon through onBackPressed so the completion broadcast is also sent.
	 */
	@Override
	public void actionBack(View v){
		super.actionBack(v);
		onBackPressed();
	}
	@Override
	public void onBackPressed() {
		super.onBackPressed();
		// Sent after the normal back handling, on every back press.
		Intent intent = new Intent(BasicActivity.signOrderInfoCompleteAction);  
        AbstractActivity.localBroadcastManager.sendBroadcast(intent);
	}
}
