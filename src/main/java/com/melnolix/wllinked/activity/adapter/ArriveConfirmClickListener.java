/*
 * Sends a click to the adapter's listener as onCancelOrder, with the row position captured when
 * the arrive button was bound.
 */
package com.melnolix.wllinked.activity.adapter;

import android.view.View;

class ArriveConfirmClickListener implements View.OnClickListener {

	ArriveConfirmClickListener(ArriveConfirmAdapter arriveconfirmadapter, int i) {
		adapter = arriveconfirmadapter;
		position = i;
	}

	public void onClick(View view) {
		adapter.listener.onCancelOrder(position);
	}

	final ArriveConfirmAdapter adapter;
	final int position;
}
