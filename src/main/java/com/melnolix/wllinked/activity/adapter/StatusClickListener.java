/*
 * Click handler tied to one row position. A tap calls onStatus with that position on the listener
 * held by its OrderListAdapter.
 */
package com.melnolix.wllinked.activity.adapter;

import android.view.View;

class StatusClickListener implements View.OnClickListener {
	final OrderListAdapter adapter;
	final int position;

	StatusClickListener(OrderListAdapter orderListAdapter,int pos) {
		adapter = orderListAdapter;
		position = pos;
	}

	@Override
	public void onClick(View v) {
		adapter.listener.onStatus(position);
	}
}
