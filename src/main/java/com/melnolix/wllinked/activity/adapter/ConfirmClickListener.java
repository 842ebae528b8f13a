/*
 * Click handler tied to one row position. A tap calls onConfirm with that position on the listener
 * held by its OrderListAdapter.
 */
package com.melnolix.wllinked.activity.adapter;

import android.view.View;

class ConfirmClickListener implements View.OnClickListener {
	final OrderListAdapter adapter;
	final int position;

	ConfirmClickListener(OrderListAdapter orderListAdapter,int pos) {
		adapter = orderListAdapter;
		position = pos;
	}

	@Override
	public void onClick(View v) {
		adapter.listener.onConfirm(position);
	}
}
