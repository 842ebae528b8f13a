/*
 * Click handler tied to one row position, fixed at construction. A tap passes that position to
 * onConfirmOrder on the listener held by its ArriveConfirmAdapter.
 */
package com.melnolix.wllinked.activity.adapter;

import android.view.View;

class ConfirmOrderClickListener implements View.OnClickListener {
	final ArriveConfirmAdapter adapter;
	final int position;

	ConfirmOrderClickListener(ArriveConfirmAdapter arriveConfirmAdapter,
			int pos) {
		adapter = arriveConfirmAdapter;
		position = pos;
	}

	@Override
	public void onClick(View v) {
		adapter.listener.onConfirmOrder(position);
	}
}
