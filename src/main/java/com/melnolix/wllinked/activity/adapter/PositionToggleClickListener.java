/*
 * Sends a click to the OrderListAdapter's listener as onSelectionChanged, passing the captured
 * position and true.
 */
package com.melnolix.wllinked.activity.adapter;

import android.view.View;

class PositionToggleClickListener implements View.OnClickListener {

	final OrderListAdapter host;
	final int position;

	PositionToggleClickListener(OrderListAdapter adapter, int i) {
		host = adapter;
		this.position = i;
	}

	@Override
	public void onClick(View v) {
		host.listener.onSelectionChanged(position, true);	
	}
}
