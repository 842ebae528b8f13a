/*
 * Watches the binding-code field. When its text becomes exactly the activity's lastScanResult, it
 * sends a request binding that box number to the order for the current user and bind type. The
 * before and after callbacks do nothing.
 */
package com.melnolix.wllinked.activity;

import android.text.Editable;
import android.text.TextWatcher;

import app.driver.DriverOrderRequest;
import com.melnolix.wllinked.R;

class BindingCodeTextWatcher implements TextWatcher {

		final BindingCodeCaptureActivity activity;

		BindingCodeTextWatcher(BindingCodeCaptureActivity activity) {
			this.activity = activity;
		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {
			// Only a whole code, as handleDecode puts it into the field, is sent.
			if (!s.toString().equals(this.activity.lastScanResult)) {
				return;
			}
			// A new request is built on each matching change. Tag 1 lets the activity's
			// httpLoadListener tell this reply apart, and the binding_loading string is passed
			// with the request.
			DriverOrderRequest signIB = new DriverOrderRequest(this.activity.context,
					1, this.activity.httpLoadListener);
			signIB.scanRFBindingBoxNo(this.activity.userId, this.activity.orderId,
					this.activity.bindType, this.activity.lastScanResult, this
							.activity.getResources().getString(
									R.string.binding_loading));
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {

		}

		@Override
		public void afterTextChanged(Editable s) {

		}
	}
