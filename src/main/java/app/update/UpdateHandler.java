package app.update;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

/**
 * Shows the download's progress (what 1, arg1 = percent); on the end (2) installs the APK, on an
 * error (3 network, 4 bad address, 5 unknown, 6 cancelled) shows the error dialog.
 */
class UpdateHandler extends Handler {

	static final int PROGRESS = 1;
	static final int FINISHED = 2;

	private final UpdateManager manager;

	UpdateHandler(UpdateManager manager) {
		super(Looper.getMainLooper());
		this.manager = manager;
	}

	@Override
	public void handleMessage(Message msg) {
		if (msg.what == PROGRESS) {
			if (manager.progressDialog != null) {
				manager.progressDialog.setProgress(msg.arg1);
			}
			return;
		}
		if (manager.progressDialog != null && manager.progressDialog.isShowing()) {
			manager.progressDialog.dismiss();
		}
		if (msg.what == FINISHED) {
			manager.installApk();
		} else {
			manager.showErrorDialog(msg.what);
		}
	}
}
