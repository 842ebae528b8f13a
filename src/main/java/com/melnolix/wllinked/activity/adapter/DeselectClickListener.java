/*
 * Click handler tied to one row position. A tap calls onSelectionChanged with that position and
 * false on the listener held by its OrderListAdapter.
 */
package com.melnolix.wllinked.activity.adapter;

import android.view.View;

class DeselectClickListener implements View.OnClickListener {
	final OrderListAdapter adapter;
	final int position;

	DeselectClickListener(OrderListAdapter orderListAdapter,int pos) {
		adapter = orderListAdapter;
		position = pos;
	}

	@Override
	public void onClick(View v) {
		adapter.listener.onSelectionChanged(position, false);
	}
}
