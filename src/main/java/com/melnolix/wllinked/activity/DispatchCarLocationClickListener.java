/*
 * Retries location from the dispatch-car list: shows a loading dialog with the locating message,
 * starts GPS location with fragment.handler as the result receiver, then closes the alert.
 */
package com.melnolix.wllinked.activity;

import android.view.View;

import com.melnolix.android.common.widget.dialog.LoadingDialog;
import com.melnolix.wllinked.R;
import com.melnolix.wllinked.widget.dialog.AlertConfirmDialog;

class DispatchCarLocationClickListener implements View.OnClickListener {
	final DispatchCarManagerListFragment fragment;
	final AlertConfirmDialog dialog;
	
	DispatchCarLocationClickListener(DispatchCarManagerListFragment fragment, AlertConfirmDialog dialog) {
		this.fragment = fragment;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View view) {
		// Each click stores a new LoadingDialog in listPresenter, replacing whatever dialog was
		// held there before.
		fragment.listPresenter = new LoadingDialog(fragment.activity);
		fragment.listPresenter.setMessage(fragment.getResources().getString(R.string.arrive_options_location));
		fragment.listPresenter.show();
		fragment.activity.startGpsLocation(fragment.handler, fragment.activity);
		dialog.dismiss();
	}
	
}
