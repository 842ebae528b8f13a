/*
 * Sends a click to the OrderListAdapter's listener as onSave, with the row position captured at
 * construction.
 */
package com.melnolix.wllinked.activity.adapter;

import android.view.View;

@SuppressWarnings("synthetic-access")
class PositionCancelClickListener implements View.OnClickListener {

	final OrderListAdapter host;
	final int position;

	PositionCancelClickListener(OrderListAdapter adapter, int i) {
		host = adapter;
		position = i;
	}

	@Override
	public void onClick(View v) {
		host.listener.onSave(position);
	}
}
