/*
 * Passes the row position fixed at construction to the DispatchCarAdapter listener's onItemEdit on
 * each click; that listener must be non-null.
 */
package com.melnolix.wllinked.activity.adapter;

import android.view.View;

class ItemClickListener implements View.OnClickListener {

	final DispatchCarAdapter owner;
	final int position;

	ItemClickListener(DispatchCarAdapter cCTenderListAdapter, int positionIn) {
		owner = cCTenderListAdapter;
		position = positionIn;
	}

	@Override
	public void onClick(View v) {
		owner.listener.onItemEdit(position);
	}

}
