package app.update;

import android.content.DialogInterface;

/**
 * "取消下载": stops the running download; DownloadTask then reports status 6.
 */
class CancelDownloadListener implements DialogInterface.OnClickListener {

	private final UpdateManager manager;

	CancelDownloadListener(UpdateManager manager) {
		this.manager = manager;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		manager.isDownloading = false;
		dialog.dismiss();
	}
}
