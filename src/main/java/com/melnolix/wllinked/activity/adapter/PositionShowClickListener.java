package com.melnolix.wllinked.activity.adapter;

import android.view.View;

/**
 * Reports the captured row position through the listener's onEdit callback.
 */
class PositionShowClickListener implements View.OnClickListener {

	final OrderListAdapter host;
	final int position;

	PositionShowClickListener(OrderListAdapter adapter, int i) {
		host = adapter;
		this.position = i;
	}

	@Override
	public void onClick(View v) {
		host.listener.onEdit(position);
	}
}
