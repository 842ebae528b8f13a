/*
 * Handles location results for the order list. It first closes any loading dialog. It then either
 * builds a GPS alert whose confirm retries through OrderListLocationListener, or stores the text
 * as activity.location and stops location updates.
 */
package com.melnolix.wllinked.activity;

import android.os.Handler;
import android.os.Message;

import com.melnolix.wllinked.R;
import com.melnolix.wllinked.widget.dialog.AlertConfirmDialog;

class OrderListResultHandler extends Handler {
	final OrderListActivity activity;
	
	OrderListResultHandler(OrderListActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void handleMessage(Message msg) {
		// The dialog is closed before the branch, so it never stays on screen after either
		// outcome.
		if (activity.loadingDialog != null) {
			activity.loadingDialog.dismiss();
		}
		if (msg.obj.toString().contains("4.9E-324")) { // GPS或网络未打开
			AlertConfirmDialog cfDialog = new AlertConfirmDialog(activity);
			cfDialog.setTitleText(R.string.system_tips);
			cfDialog.setContentText(R.string.gps_alert_tips);
			cfDialog.setCanceledOnTouchOutside(false); // 不允许点击界面以外区域取消提示框
			cfDialog.setConfirmButtonText(R.string.confirm);
			cfDialog.setConfirmButton(new OrderListLocationListener(this, cfDialog));
		} else {
			activity.location = msg.obj.toString();
			
			activity.stopGpsLocation(activity.context);
		}
		
	}
}
