package app.update;

import android.content.DialogInterface;

import app.client.upgrade.util.SharedPrefsUtils;

import com.melnolix.upgrade.model.AppVersion;

/**
 * "以后再说": this version is not offered again (preferences melnoLix_Client_Preferences, key = the
 * version name, value "false").
 */
class IgnoreVersionClickListener implements DialogInterface.OnClickListener {

	private final UpdateManager manager;
	private final AppVersion appVersion;

	IgnoreVersionClickListener(UpdateManager manager, AppVersion appVersion) {
		this.manager = manager;
		this.appVersion = appVersion;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		SharedPrefsUtils.putValue(UpdateManager.context, "melnoLix_Client_Preferences",
				appVersion.getAppversionname(), "false");
		manager.updateDialog.dismiss();
	}
}
