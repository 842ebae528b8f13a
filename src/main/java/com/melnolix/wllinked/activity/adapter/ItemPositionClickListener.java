/*
 * Passes the row position fixed at construction to the TenderTaskAdapter listener's removeItem on
 * each click; that listener must be non-null.
 */
package com.melnolix.wllinked.activity.adapter;

import android.view.View;

class ItemPositionClickListener implements View.OnClickListener {

	final TenderTaskAdapter owner;
	final int position;

	ItemPositionClickListener(TenderTaskAdapter cCTenderListAdapter, int positionIn) {
		owner = cCTenderListAdapter;
		position = positionIn;
	}

	@Override
	public void onClick(View v) {
		owner.listener.removeItem(position);
	}

}
