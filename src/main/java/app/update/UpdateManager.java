/*
 * Drives an in-app update. It shows an optional or forced update dialog for an AppVersion, then a
 * horizontal progress dialog while a worker thread downloads. It reports failures in an error
 * dialog and launches the package installer for the downloaded file. Context, authority, current
 * version and file name live in static fields. The dialog buttons, handler, download task and
 * file-URL callback are separate classes given this manager.
 */
package app.update;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.support.v4.content.FileProvider;
import android.text.TextUtils;

import app.upgrade.net.HttpLoader;
import app.upgrade.net.VersionChecker;

import com.melnolix.upgrade.model.AppFileURL;
import com.melnolix.upgrade.model.AppVersion;

import java.io.File;
import java.io.UnsupportedEncodingException;

public class UpdateManager {

	private static UpdateManager instance;
	

	private static String fileProviderAuthority;

	// 更新信息
	public static AppVersion appVersion;

	/**
	 * Resolved once at class load under external storage and read by installApk.
	 */
	static File downloadDirectory = new File(
			Environment.getExternalStorageDirectory(), "melnolixApp");

	private String updateMessage = "请点击下载，确认更新";

	public static String appName = "";

	static Context context;
	// ProgressDialog对象（进度条对话框）
	ProgressDialog progressDialog;

	Dialog updateDialog;

	Dialog secondaryDialog;

	private Thread downloadThread;

	boolean isDownloading = false;

	@SuppressLint("HandlerLeak")
	Handler handler = new UpdateHandler(this);

	private Runnable downloadRunnable = new DownloadTask(this);

	private HttpLoader.OnLoadListener downloadCallback = new FileUrlCallback(this);

	int status;

	AppFileURL fileUrl;

	private UpdateManager(Context mContext, String authority) {
		context = mContext;

		fileProviderAuthority = authority;
	}

	/**
	 * Only the first call builds the manager; later calls return it and ignore their arguments, so
	 * setContext is how the context is replaced afterwards.
	 */
	public static UpdateManager getInstance(Context mContext, String authority) {
		if (instance == null) {
			synchronized (UpdateManager.class) {
					instance = new UpdateManager(mContext, authority);
			}
		}

		return instance;
	}

	final void showUpdateDialog(final AppVersion appVersion) {
		// Unlike showForceUpdateDialog, this does not store appVersion in the static field.
		appName = appVersion.getAppname();
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		if (appVersion.getAppversionname() != null) {
			builder.setTitle("软件版本更新,版本号:" + appVersion.getAppversionname());
		}
		// An empty remark leaves only the fixed prompt; otherwise the remark is added on a new
		// line.
		if (TextUtils.isEmpty(appVersion.getRemark())) {
			builder.setMessage(updateMessage);
		} else {
			builder.setMessage(updateMessage + "\n" + appVersion.getRemark());
		}
		builder.setCancelable(false);
		builder.setPositiveButton("立即下载", new RecheckClickListener(this));

		builder.setNegativeButton("以后再说", new IgnoreVersionClickListener(this,
				appVersion));
		updateDialog = builder.create();
		updateDialog.show();
	}

	void showForceUpdateDialog(final AppVersion appVersion) {
		appName = appVersion.getAppname();
		UpdateManager.appVersion = appVersion;
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setTitle("软件版本更新,版本号:" + appVersion.getAppversionname());
		builder.setMessage(updateMessage);
		builder.setCancelable(false);
		builder.setPositiveButton("下载", new ContinueClickListener(this));
		updateDialog = builder.create();
		updateDialog.show();
	}

	/**
	 * The progress dialog is shown first, so it already exists when the worker thread starts.
	 */
	final void startUpdate() {
		showProgressDialog();
		startDownloadThread();
	}

	void showErrorDialog(int task) {
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		// Task 6 changes the title and message; 3, 4 and 5 only pick the message. Any other value
		// shows the error title with no message.
		if (task == 6) {
			builder.setTitle("安装包下载终止！");
		} else {
			builder.setTitle("安装包下载错误！");
		}
		if (task == 4) {
			builder.setMessage("请检查服务器下载路径后重试。");
		} else if (task == 3) {
			builder.setMessage("检查网络或服务器，请稍后重试。");
		} else if (task == 5) {
			builder.setMessage("未知错误，请稍后重试。");
		} else if (task == 6) {
			builder.setMessage("已退出安装包下载");
		}
		builder.setCancelable(false);
		builder.setPositiveButton("确认", new DismissClickListener(this));
		Dialog dialog = builder.create();
		dialog.show();
	}

	private void startDownloadThread() {
		downloadThread = new Thread(downloadRunnable);
		downloadThread.start();
	}

	final void installApk() {
		// The name comes from appName, which the update dialogs set. A missing file makes this
		// return without any message.
		File apkfile = new File(downloadDirectory, appName);

		if (!apkfile.exists()) {
			return;
		}

		Intent intent = new Intent(Intent.ACTION_VIEW);

		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		Uri data;
		// From API 24 a file URI cannot be handed to another app, so the file goes through
		// FileProvider under the stored authority with a read grant.
		if (Build.VERSION.SDK_INT >= 24) {
			data = FileProvider.getUriForFile(context, fileProviderAuthority,
					apkfile);
			Intent i = new Intent(Intent.ACTION_VIEW);
			i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			i.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
			i.setDataAndType(data, "application/vnd.android.package-archive");
			context.startActivity(i);
		} else {
			data = Uri.fromFile(apkfile);
			intent.setDataAndType(data, "application/vnd.android.package-archive");
			context.startActivity(intent);
		}
	}

	/**
	 * 显示下载进度的对话框
	 */
	private void showProgressDialog() {
		progressDialog = new ProgressDialog(context);
		// 设置对话框的样式为水平线形
		progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);

		progressDialog.setTitle("软件版本更新");
		progressDialog.setMax(100);

		progressDialog.setCancelable(false);
		progressDialog.setButton(DialogInterface.BUTTON_NEGATIVE, "取消下载",
				new CancelDownloadListener(this));
		// 模态对话框
		progressDialog.show();
	}

	public void downloadApk(AppVersion appVersion,String createdUserEid) {

		UpdateManager.appVersion = appVersion;
        try {
            // Request code 0 and the file-URL callback are handed to the checker; an encoding
            // failure is only printed.
            VersionChecker checker = new VersionChecker(context, 0,
                    downloadCallback);
            checker.downloadApk(appVersion.getAppversionid(),createdUserEid);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
    }

	public static void setContext(Context mContext){
		context = mContext;
	}
}
