package app.update;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import app.upgrade.net.HttpLoader;
import okhttp3.Response;

/**
 * Downloads the APK at fileUrl into downloadDirectory/appName while isDownloading stays set and
 * reports progress and the outcome to the manager's handler.
 */
class DownloadTask implements Runnable {

	private final UpdateManager manager;

	DownloadTask(UpdateManager manager) {
		this.manager = manager;
	}

	@Override
	public void run() {
		manager.isDownloading = true;
		File apk = new File(UpdateManager.downloadDirectory, UpdateManager.appName);
		int result;
		try {
			result = download(apk);
		} catch (IllegalArgumentException e) {
			result = 4;
		} catch (IOException e) {
			result = 3;
		} catch (Exception e) {
			result = 5;
		}
		if (result != UpdateHandler.FINISHED) {
			apk.delete();
		}
		manager.isDownloading = false;
		manager.status = result;
		manager.handler.sendEmptyMessage(result);
	}

	private int download(File apk) throws IOException {
		if (manager.fileUrl == null || manager.fileUrl.getUrl() == null) {
			return 4;
		}
		UpdateManager.downloadDirectory.mkdirs();
		Response response = HttpLoader.execute(manager.fileUrl.getUrl());
		try {
			if (!response.isSuccessful() || response.body() == null) {
				return response.code() == 404 ? 4 : 3;
			}
			long total = response.body().contentLength();
			InputStream in = response.body().byteStream();
			FileOutputStream out = new FileOutputStream(apk);
			try {
				byte[] buf = new byte[8192];
				long done = 0;
				int lastPercent = -1;
				int n;
				while ((n = in.read(buf)) > 0) {
					if (!manager.isDownloading) {
						return 6;
					}
					out.write(buf, 0, n);
					done += n;
					int percent = total > 0 ? (int) (done * 100 / total) : 0;
					if (percent != lastPercent) {
						lastPercent = percent;
						manager.handler.obtainMessage(UpdateHandler.PROGRESS, percent, 0).sendToTarget();
					}
				}
			} finally {
				out.close();
			}
			return manager.isDownloading ? UpdateHandler.FINISHED : 6;
		} finally {
			response.close();
		}
	}
}
