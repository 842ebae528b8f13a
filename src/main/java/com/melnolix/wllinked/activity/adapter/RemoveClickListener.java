/*
 * Click handler tied to one row position. A tap calls onRemove with that position on the listener
 * held by its OrderListAdapter.
 */
package com.melnolix.wllinked.activity.adapter;

import android.view.View;

class RemoveClickListener implements View.OnClickListener {
	
	final OrderListAdapter adapter;
	final int position;

	RemoveClickListener(OrderListAdapter orderListAdapter,int pos) {
		adapter = orderListAdapter;
		position = pos;
	}

	@Override
	public void onClick(View v) {
		adapter.listener.onRemove(position);
	}

}
