/*
 * Receives location results for the order capture scan screen. Every message first dismisses any
 * loading dialog. Text containing 4.9E-324 builds the GPS alert, whose confirm button
 * (ArriveLocationClickListener) shows a new loading dialog and restarts location. Any other text
 * is stored as the activity's location, and location updates stop.
 */
package com.melnolix.wllinked.activity;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.melnolix.wllinked.R;
import com.melnolix.wllinked.widget.dialog.AlertConfirmDialog;

class OrderCaptureScanHandler extends Handler{
	final OrderCaptureScanActivity activity;

        OrderCaptureScanHandler(OrderCaptureScanActivity activity) {
            this.activity = activity;
        }

        @Override
        public void handleMessage(Message msg) {
        	// The null check lets a result arrive before any loading dialog has been created.
        	if(activity.loadingDialog != null) {
        		activity.loadingDialog.dismiss();
        	}
        	if(msg.obj.toString().contains("4.9E-324")) {
        		AlertConfirmDialog cfDialog = new AlertConfirmDialog(activity);
            	cfDialog.setTitleText(R.string.system_tips);
        		cfDialog.setContentText(R.string.gps_alert_tips);
        		cfDialog.setCanceledOnTouchOutside(false);
        		cfDialog.setConfirmButtonText(R.string.confirm);
        		cfDialog.setConfirmButton(new ArriveLocationClickListener(this, cfDialog));
        	} else {
        		// The camera preview is made visible only once a real position has arrived.
        		activity.surfaceView.setVisibility(View.VISIBLE);
        		activity.location = msg.obj.toString();
        		activity.stopGpsLocation(activity.context);//获取到位置后停止定位。
        	}
        	
        	
        }
    }
