/*
 * Receives location results for the box order detail list. Text containing 4.9E-324 builds the GPS
 * alert, whose confirm button restarts location through BoxOrderRefreshClickListener. Any other
 * text is stored as the activity's locationName, and location updates stop.
 */
package com.melnolix.wllinked.activity;

import android.os.Handler;
import android.os.Message;

import com.melnolix.wllinked.R;
import com.melnolix.wllinked.widget.dialog.AlertConfirmDialog;

class BingdBoxOrderDetailHandler extends Handler {

	final BingdBoxOrderDetailListActivity activity;
	
	BingdBoxOrderDetailHandler(BingdBoxOrderDetailListActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void handleMessage(Message msg) {
		// msg.obj must be non-null, because the check is a substring match on its toString.
		if(msg.obj.toString().contains("4.9E-324")) {
    		AlertConfirmDialog cfDialog = new AlertConfirmDialog(activity);
        	cfDialog.setTitleText(R.string.system_tips);
    		cfDialog.setContentText(R.string.gps_alert_tips);
    		cfDialog.setCanceledOnTouchOutside(false);
    		cfDialog.setConfirmButtonText(R.string.confirm);
    		cfDialog.setConfirmButton(new BoxOrderRefreshClickListener(this, cfDialog));
    	} else {
    		activity.locationName = msg.obj.toString();
			activity.stopGpsLocation(activity.context);//获取到位置后停止定位。
    	}
	}
}
