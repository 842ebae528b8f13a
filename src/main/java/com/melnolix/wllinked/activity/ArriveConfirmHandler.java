/*
 * Handles the location text posted back to the arrive-confirm list: it saves the text as the
 * query, closes the loading dialog, warns when the text holds the failure marker, then refreshes
 * the list and stops GPS.
 */
package com.melnolix.wllinked.activity;

import android.os.Handler;
import android.os.Message;

/**
 * to get location message
 *
 */
class ArriveConfirmHandler extends Handler {
	final ArriveConfirmListActivity activity;

	ArriveConfirmHandler(ArriveConfirmListActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		activity.queryStr = msg.obj.toString();
		if (activity.loadingDialog != null) {
			activity.loadingDialog.dismiss();
		}
		if (activity.queryStr.contains("4.9E-324")) {
			// 获取定位失败
			activity.showToast("\u672a\u83b7\u53d6\u5230\u4f4d\u7f6e\u4fe1\u606f");
		}
		// The refresh runs even when the fix failed.
		activity.refreshLayout.autoRefresh();
		activity.stopGpsLocation(activity.context);
	}
}
