package com.melnolix.wllinked.activity.adapter;

import android.view.View;

/**
 * Position is fixed at construction. Clicks go to selectItem, not removeItem, and owner.listener
 * must be non-null.
 */
class ItemActionClickListener implements View.OnClickListener {

	final TenderTaskAdapter owner;
	final int position;

	ItemActionClickListener(TenderTaskAdapter cCTenderListAdapter, int positionIn) {
		owner = cCTenderListAdapter;
		position = positionIn;
	}

	@Override
	public void onClick(View v) {
		owner.listener.selectItem(position);
	}

}
