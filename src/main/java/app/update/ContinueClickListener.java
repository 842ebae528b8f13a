package app.update;

import android.content.DialogInterface;

import app.client.upgrade.util.SharedPrefsUtils;

/**
 * "下载" of the forced update: the version must be installed, so the download starts at once.
 */
class ContinueClickListener implements DialogInterface.OnClickListener {

	private final UpdateManager manager;

	ContinueClickListener(UpdateManager manager) {
		this.manager = manager;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		String userId = (String) SharedPrefsUtils.getValue(UpdateManager.context, "melnoLix_Driver_Client_SP",
				"USER_LOGIN_ID", "");
		manager.downloadApk(UpdateManager.appVersion, userId);
	}
}
