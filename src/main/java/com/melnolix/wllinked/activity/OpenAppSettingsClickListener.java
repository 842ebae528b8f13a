/*
 * Alert button listener that closes the dialog and opens the system app details settings screen
 * for the given package.
 */
package com.melnolix.wllinked.activity;

import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;
import android.view.View;

import com.melnolix.wllinked.widget.dialog.AlertConfirmDialog;

class OpenAppSettingsClickListener implements View.OnClickListener {
	final BasicActivity activity;
	final AlertConfirmDialog dialog;
	final String packageName;

	OpenAppSettingsClickListener(BasicActivity activity, AlertConfirmDialog dialog, String packageName) {
		this.activity = activity;
		this.dialog = dialog;
		this.packageName = packageName;
	}

	@Override
	public void onClick(View v) {
		dialog.dismiss();
		// The settings action expects a package: URI, that is the scheme package: followed by the
		// package name.
		Uri packageURI = Uri.parse("package:" + packageName);
		Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, packageURI);
		activity.startActivity(intent);
	}
}
