/*
 * Handles the location result for the arriver-confirm fragment. A result holding the failure
 * marker builds a GPS alert whose confirm button restarts location through
 * ArriverLocationDialogListener. Any other result becomes the fragment's keyword, stops GPS and
 * sends an arrival confirmation for the selected order, with replies going to the fragment's
 * httpLoadListener.
 */
package com.melnolix.wllinked.activity;

import android.os.Handler;
import android.os.Message;

import com.melnolix.android.common.utils.GsonUtils;
import com.melnolix.android.common.utils.SPUtils;
import com.melnolix.wllinked.R;
import com.melnolix.wllinked.model.ArriverConfirmInfo;
import com.melnolix.wllinked.model.UMessage;
import com.melnolix.wllinked.model.UUI;
import com.melnolix.wllinked.widget.dialog.AlertConfirmDialog;
import app.driver.DriverConfirmRequest;

/**
 * get location and send arriver confirm request
 *
 */
class ArriverConfirmHandler extends Handler {
	final ArriverConfirmOrderListFragment fragment;

	ArriverConfirmHandler(ArriverConfirmOrderListFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void handleMessage(Message msg) {
		if (fragment.loadingDialog != null) {
			fragment.loadingDialog.dismiss();
		}

		// Matching the marker means no fix, so no confirmation request is sent on this path.
		if (msg.obj.toString().contains("4.9E-324")) {
			// 获取定位失败
			AlertConfirmDialog cfDialog = new AlertConfirmDialog(fragment.activity);
			cfDialog.setTitleText(R.string.system_tips);
			cfDialog.setContentText(R.string.gps_alert_tips);
			cfDialog.setCanceledOnTouchOutside(false);
			cfDialog.setConfirmButtonText(R.string.confirm);
			// The listener reaches the fragment through this handler to show a loading dialog and
			// restart location.
			cfDialog.setConfirmButton(new ArriverLocationDialogListener(this, cfDialog));
		} else {
			fragment.keyword = msg.obj.toString();
			fragment.activity.stopGpsLocation(fragment.activity);
			UMessage umessage = new UMessage();
			// The keyword is wrapped as a single lb entry so the request carries the position as a
			// UMessage JSON string.
			umessage.addUI(new UUI("lb", "定位点", fragment.keyword));
			String umsgJson = GsonUtils.createJsonStrByObject(umessage);

			// 从SP中取出登录成功后的ID
			String mUserId = (String) SPUtils.getValueFromSP(fragment.activity,
					"melnoLix_Driver_Client_SP",
					"USER_LOGIN_ID", "");
			// 发送到货确认请求
			DriverConfirmRequest driverConfirmRequest = new DriverConfirmRequest(
					fragment.activity, ArriverConfirmOrderListFragment.TAG_HOUSE_AREA, fragment.httpLoadListener);
			// Location ID and shipment code both come from the order at selectedPosition, so that
			// index must be valid in orders.
			driverConfirmRequest
					.findReservoirList(
							mUserId,
							((ArriverConfirmInfo) fragment.orders
								.get(fragment.selectedPosition))
								.getLocationId(),
							((ArriverConfirmInfo) fragment.orders
								.get(fragment.selectedPosition))
								.getShipmentCode(), umsgJson, "");
		}
	}
}
