/*
 * Return order query screen. It puts a search header above a ReturnOrderListFragment created with
 * autoRefresh true and refresh false. Its search handler opens SearchListActivity with search type
 * 3.
 */
package com.melnolix.wllinked.activity;

import android.annotation.SuppressLint;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.melnolix.wllinked.R;

/**
 * 退货查询
 */
@SuppressLint("InflateParams")
public class ReturnOrderListActivity extends BasicActivity {
	private ReturnOrderListFragment listFragment;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_return_order_list_activity);
		initContent();
	}

	private void initContent() {
		setTimesText(getResources().getString(R.string.return_order_title));
		setBackIcon(R.mipmap.back_icon);
		setRightIcon(0);

		// 搜索布局
		View topLayout = getLayoutInflater().inflate(
				R.layout.layout_receipt_orderlist_top_search_sub, null);

		FragmentManager fm = getFragmentManager();
		FragmentTransaction ft = fm.beginTransaction();

		listFragment = new ReturnOrderListFragment(this, topLayout, true, false);
		ft.replace(R.id.content_layout, listFragment);
		ft.commit();
	}

	// 搜索
	public void exceptionSearchEditClick(View v) {
		// Search type 3 marks the return order search; the sign-off list uses 1.
		Intent toSearchIntent = new Intent(context, SearchListActivity.class);
		toSearchIntent.putExtra("SEARCH_LIST_TYPE_KEY", 3);
		startActivity(toSearchIntent);
	}
}
