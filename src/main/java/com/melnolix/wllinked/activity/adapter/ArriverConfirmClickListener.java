/*
 * Sends a click to the adapter's listener as onCancelOrder, with the row position captured when
 * the confirm button was bound.
 */
package com.melnolix.wllinked.activity.adapter;

import android.view.View;

class ArriverConfirmClickListener implements View.OnClickListener {

	ArriverConfirmClickListener(ArriverConfirmAdapter arriverconfirmadapter, int i) {
		adapter = arriverconfirmadapter;
		position = i;
	}

	public void onClick(View view) {
		adapter.listener.onCancelOrder(position);
	}

	final ArriverConfirmAdapter adapter;
	final int position;
}
