/*
 * Sends a click to the OrderListAdapter's listener as onTap, with the row position captured at
 * construction.
 */
package com.melnolix.wllinked.activity.adapter;

import android.view.View;

@SuppressWarnings("synthetic-access")
class PositionViewClickListener implements View.OnClickListener {

	final OrderListAdapter host;
	final int position;

	PositionViewClickListener(OrderListAdapter adapter, int i) {
		host = adapter;
		this.position = i;
	}

	@Override
	public void onClick(View v) {
		host.listener.onTap(position);
	}
}
