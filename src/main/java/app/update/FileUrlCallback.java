package app.update;

import app.upgrade.net.HttpLoader;

import com.melnolix.upgrade.model.AppFileURL;

/**
 * Takes the download address from the server's answer and starts the download.
 */
class FileUrlCallback implements HttpLoader.OnLoadListener {

	private final UpdateManager manager;

	FileUrlCallback(UpdateManager manager) {
		this.manager = manager;
	}

	@Override
	public void onLoadSuccess(int tag, String body) {
		AppFileURL fileUrl = AppUpdater.readMessage(body, AppFileURL.class);
		if (fileUrl == null || fileUrl.getUrl() == null || fileUrl.getUrl().length() == 0) {
			manager.showErrorDialog(4);
			return;
		}
		manager.fileUrl = fileUrl;
		manager.startUpdate();
	}

	@Override
	public void onLoadFailed(int tag, String error) {
		manager.showErrorDialog(3);
	}
}
