package com.melnolix.wllinked.activity;

import android.view.View;

import com.melnolix.android.common.component.httprequest.model.ErrorResponseBean;
import com.melnolix.android.common.utils.GsonUtils;
import com.melnolix.android.common.utils.SPUtils;
import com.melnolix.wllinked.R;
import com.melnolix.wllinked.widget.dialog.AlertConfirmDialog;
import app.driver.DriverOrderRequest;

/**
 * submit button on click listener
 */
class OrderDuiSubmitClickListener implements View.OnClickListener {
	final OrderDuiListActivity activity;
	final AlertConfirmDialog dialog;
	/**
	 * Must be non-null by the time of the click; getValue() is called on it unchecked.
	 */
	final ErrorResponseBean error;
	
	OrderDuiSubmitClickListener(OrderDuiListActivity activity, AlertConfirmDialog dialog, ErrorResponseBean error) {
		this.activity = activity;
		this.dialog = dialog;
		this.error = error;
	}

	/**
	 * Retries the sign submission after the error prompt: the reply message goes as JSON with the
	 * login user ID, the order fields and the error's value.
	 */
	@Override
	public void onClick(View view) {
		dialog.dismiss();
		DriverOrderRequest driverOrderRequest = new DriverOrderRequest(activity.context, 2, activity.httpLoadListener);
		String umsgJson = GsonUtils.createJsonStrByObject(activity.replyMessage);
		// 从SP中取出登录成功后的ID
		String mUserId = (String) SPUtils.getValueFromSP(activity.context, "melnoLix_Driver_Client_SP",
				"USER_LOGIN_ID", "");
		driverOrderRequest.signOrderWithConfirm(mUserId, activity.orderId, umsgJson, activity.signType,
				activity.waitType, error.getValue(), activity.getResources().getString(R.string.request_loading));
	}
}
