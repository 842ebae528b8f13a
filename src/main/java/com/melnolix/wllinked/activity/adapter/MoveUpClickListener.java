/*
 * Click handler tied to one row position. A tap calls onMoveUp with that position on the listener
 * held by its OrderListAdapter.
 */
package com.melnolix.wllinked.activity.adapter;

import android.view.View;

class MoveUpClickListener implements View.OnClickListener {
	final OrderListAdapter adapter;
	final int position;

	MoveUpClickListener(OrderListAdapter orderListAdapter,int pos) {
		adapter = orderListAdapter;
		position = pos;
	}

	@Override
	public void onClick(View v) {
		adapter.listener.onMoveUp(position);
	}
}
