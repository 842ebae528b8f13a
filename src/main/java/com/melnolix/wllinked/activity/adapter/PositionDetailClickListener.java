/*
 * Sends a click to the OrderListAdapter's listener as onTap, with the captured row position.
 */
package com.melnolix.wllinked.activity.adapter;

import android.view.View;

class PositionDetailClickListener implements View.OnClickListener {

	final OrderListAdapter host;
	final int position;

	PositionDetailClickListener(OrderListAdapter adapter, int i) {
		host = adapter;
		this.position = i;
	}

	@Override
	public void onClick(View v) {
		host.listener.onTap(position);	
	}
}
