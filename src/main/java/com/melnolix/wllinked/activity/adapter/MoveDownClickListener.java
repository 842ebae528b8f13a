/*
 * Click handler tied to one row position. A tap calls onMoveDown with that position on the
 * listener held by its OrderListAdapter.
 */
package com.melnolix.wllinked.activity.adapter;

import android.view.View;

class MoveDownClickListener implements View.OnClickListener {
	final OrderListAdapter adapter;
	final int position;

	MoveDownClickListener(OrderListAdapter orderListAdapter,int pos) {
		adapter = orderListAdapter;
		position = pos;
	}

	@Override
	public void onClick(View v) {
		adapter.listener.onMoveDown(position);
	}

}
