package app.update;

import android.content.DialogInterface;

import app.client.upgrade.util.SharedPrefsUtils;

/**
 * "立即下载": asks the server for the download address of the offered version.
 */
class RecheckClickListener implements DialogInterface.OnClickListener {

	private final UpdateManager manager;

	RecheckClickListener(UpdateManager manager) {
		this.manager = manager;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		String userId = (String) SharedPrefsUtils.getValue(UpdateManager.context, "melnoLix_Driver_Client_SP",
				"USER_LOGIN_ID", "");
		manager.downloadApk(UpdateManager.appVersion, userId);
	}
}
