package app.update;

import android.content.DialogInterface;

/**
 * Closes the download error dialog and clears the last download status.
 */
class DismissClickListener implements DialogInterface.OnClickListener {

	private final UpdateManager manager;

	DismissClickListener(UpdateManager manager) {
		this.manager = manager;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		manager.status = 0;
	}
}
