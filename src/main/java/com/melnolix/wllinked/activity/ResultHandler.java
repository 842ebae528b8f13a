/*
 * Takes the GPS result sent to the binding-box detail scan activity on the thread whose Looper
 * created this handler: it first closes any loading dialog, then either builds a retry alert or
 * accepts the result text as the scan code.
 */
package com.melnolix.wllinked.activity;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.melnolix.wllinked.R;
import com.melnolix.wllinked.widget.dialog.AlertConfirmDialog;

class ResultHandler extends Handler {
    final BindingBoxDetailScanActivity activity;

    ResultHandler(BindingBoxDetailScanActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
    	// Guards against a loading dialog that was never created before this message arrived.
    	if(activity.loadingDialog!=null){
    		activity.loadingDialog.dismiss();
    	}
		
    	// 4.9E-324 (Double.MIN_VALUE) marks a failed GPS fix
    	if(msg.obj.toString().contains("4.9E-324")){
    		AlertConfirmDialog cfDialog = new AlertConfirmDialog(activity);
    		cfDialog.setTitleText(R.string.system_tips);
    		cfDialog.setContentText(R.string.gps_alert_tips);
    		cfDialog.setCanceledOnTouchOutside(false);
    		cfDialog.setConfirmButtonText(R.string.confirm);
    		cfDialog.setConfirmButton(new ArriveOptionClickListener(this, cfDialog));//确认按钮点击
    	}else{
    			activity.surfaceView.setVisibility(View.VISIBLE);
    			// msg.obj must be non-null both here and in the marker check above; its text is
    			// stored as the scan code unchanged, and GPS is then stopped through the activity.
    			activity.scanCode = msg.obj.toString();
    			activity.stopGpsLocation(activity.context);
    	}
	}
};
