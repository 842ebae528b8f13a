/*
 * Top-level sign-off screen. It puts a search/scan header above a ReceiptOrderListFragment that
 * has no order-id filter and type "0", and forwards HTTP results to that fragment. It has two
 * handlers: one opens SearchListActivity with search type 1, and the other opens
 * OrderReceiptScanActivity.
 */
package com.melnolix.wllinked.activity;

import android.annotation.SuppressLint;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.melnolix.android.common.component.httprequest.model.ErrorResponseBean;
import com.melnolix.wllinked.R;

/**
 * 签收
 * 
 */
@SuppressLint("InflateParams")
public class ReceiptOrderListActivity extends BasicActivity {

	/**
	 * 列表Fragment
	 */
	private ReceiptOrderListFragment listFragment;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_receipt_order_list_activity);
		initContent();
	}

	private void initContent() {
		setTimesText(getResources().getString(R.string.mainlinked_receipt));
		setBackIcon(R.mipmap.back_icon);
		setRightIcon(0);

		// Inflated with no parent because the fragment adds it to its list as a header view. As a
		// header it takes adapter position 0, and the fragment's onItemClick subtracts it.
		View topLayout = getLayoutInflater().inflate(R.layout.search_scan_layout, null);

		FragmentManager fm = getFragmentManager();
		FragmentTransaction ft = fm.beginTransaction();

		// An empty orderId means no shipment filter. Type "0" tells the fragment's requests to
		// query the top-level list rather than a shipment's orders.
		listFragment = new ReceiptOrderListFragment(this, topLayout, true, "", "0");// typeStr
		ft.replace(R.id.content_layout, listFragment);
		ft.commit();
	}

	// 搜索
	public void exceptionSearchEditClick(View v) {
		// The public (View) signature matches the form Android uses for click handlers. Search
		// type 1 is the sign-off search; the return order list uses 3.
		Intent toSearchIntent = new Intent(context, SearchListActivity.class);
		toSearchIntent.putExtra("SEARCH_LIST_TYPE_KEY", 1);
		startActivity(toSearchIntent);
	}

	// 扫描
	public void sacnUp(View v) {
		Intent i = new Intent(context, OrderReceiptScanActivity.class);
		startActivity(i);
	}

	@Override
	protected void onSuccessResponse(int requestTag, String resStr) {
		listFragment.onStringLoaded(requestTag, resStr);
	}

	@Override
	protected void onErrorResponse(int requestTag, ErrorResponseBean errorDto) {
		listFragment.onErrorLoaded(requestTag, errorDto);
	}

}
