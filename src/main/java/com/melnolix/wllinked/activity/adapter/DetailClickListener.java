/*
 * Click handler tied to one row position. A tap calls onDetail with that position on the listener
 * held by its OrderListAdapter.
 */
package com.melnolix.wllinked.activity.adapter;

import android.view.View;

class DetailClickListener implements View.OnClickListener {
	final OrderListAdapter adapter;
	final int position;

	DetailClickListener(OrderListAdapter orderListAdapter,int pos) {
		adapter = orderListAdapter;
		position = pos;
	}

	@Override
	public void onClick(View v) {
		adapter.listener.onDetail(position);
	}
}
