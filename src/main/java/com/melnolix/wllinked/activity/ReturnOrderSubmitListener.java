/*
 * Handles the confirm button of the return-order dialog. It reads the logged-in user id from
 * shared preferences (empty when none is stored) and builds the request with the activity's
 * submitTag and listener. It then sends the selected receiver, order and quantity fields and the
 * customer text, and only after that closes the dialog.
 */
package com.melnolix.wllinked.activity;

import android.view.View;

import app.driver.BackCityRequest;
import com.melnolix.android.common.utils.SPUtils;
import com.melnolix.wllinked.widget.dialog.AlertConfirmDialog;

class ReturnOrderSubmitListener implements View.OnClickListener {

		final ReturnOrderCreateActivity activity;
		final AlertConfirmDialog dialog;

		ReturnOrderSubmitListener(ReturnOrderCreateActivity activity,
				AlertConfirmDialog dialog) {
			this.activity = activity;
			this.dialog = dialog;
		}

		@Override
		public void onClick(View v) {

			String userId = (String) SPUtils.getValueFromSP(
					this.activity.context, "melnoLix_Driver_Client_SP",
					"USER_LOGIN_ID", "");
			BackCityRequest roIB = new BackCityRequest(this.activity.context,
					ReturnOrderCreateActivity.submitTag,
					this.activity.httpLoadListener);

			// selectedIndex has to be a valid index into receiverIds. If it isn't, the lookup
			// throws before the request is sent and the dialog stays open.
			roIB.storeBackCity(userId,
					activity.receiverIds[activity.selectedIndex],
					activity.orderId, activity.pieceCount, activity.boxCount,
					activity.volume, activity.weight,
					activity.customerEdit.getText().toString(),
					"提交...");

			this.dialog.dismiss();
		}
	}
