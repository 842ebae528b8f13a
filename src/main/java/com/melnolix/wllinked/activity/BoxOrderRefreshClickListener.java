/*
 * Confirm-button handler for the box order detail GPS alert. It restarts GPS location on the
 * activity, reporting back to the activity's handler, and then dismisses the alert.
 */
package com.melnolix.wllinked.activity;

import android.view.View;

import com.melnolix.wllinked.widget.dialog.AlertConfirmDialog;

class BoxOrderRefreshClickListener implements View.OnClickListener{
	
	final BingdBoxOrderDetailHandler handler;
	final AlertConfirmDialog dialog;

    BoxOrderRefreshClickListener(BingdBoxOrderDetailHandler handler, AlertConfirmDialog dialog) {
        this.handler = handler;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
    	//重新定位
    	handler.activity.startGpsLocation(handler.activity.handler, handler.activity.context);
    	dialog.dismiss();
    }
}
