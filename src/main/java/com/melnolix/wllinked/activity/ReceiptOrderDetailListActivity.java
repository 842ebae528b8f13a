/*
 * Lists the sign-off orders that belong to one shipment. The title comes from the "orderCode"
 * extra, and the list is a ReceiptOrderListFragment limited to the "orderIds" extra with type "1".
 * Every HTTP success and error is passed on to that fragment.
 */
package com.melnolix.wllinked.activity;

import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.os.Bundle;

import com.melnolix.android.common.component.httprequest.model.ErrorResponseBean;
import com.melnolix.wllinked.R;

/**
 * 签收单
 * 
 */
public class ReceiptOrderDetailListActivity extends BasicActivity {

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
		setTimesText(getIntent().getStringExtra("orderCode"));
		setBackIcon(R.mipmap.back_icon);
		setRightIcon(0);

		FragmentManager fm = getFragmentManager();
		FragmentTransaction ft = fm.beginTransaction();
		// No header view is passed, so this list has no search bar. Because autoRefresh is true,
		// the fragment starts a pull-to-refresh on its own once its view is ready, but only if a
		// login id is stored.
		listFragment = new ReceiptOrderListFragment(this, null, true, getIntent().getStringExtra("orderIds"), "1");// typeStr
		ft.replace(R.id.content_layout, listFragment);
		ft.commit();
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
