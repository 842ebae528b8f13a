package app.update;

import android.app.Activity;
import android.widget.Toast;

import app.client.upgrade.util.JsonUtils;
import app.upgrade.net.HttpLoader;
import app.upgrade.net.UpgradeConfig;
import app.upgrade.net.VersionChecker;

import com.melnolix.upgrade.model.AppVersion;
import com.melnolix.upgrade.model.HttpVerp3Result;

/**
 * The application's version manager: asks the upgrade server for a newer version and lets
 * UpdateManager prompt, download and install it.
 */
public class AppUpdater {

	private final String fileProviderAuthority;

	/** The newer version found by the last check; null when there is none. */
	private AppVersion newVersion;

	private AppUpdater(String fileProviderAuthority) {
		this.fileProviderAuthority = fileProviderAuthority;
	}

	public static AppUpdater create(String appType, String upgradeUrl, String fileProviderAuthority) {
		UpgradeConfig.setServer(upgradeUrl, appType);
		return new AppUpdater(fileProviderAuthority);
	}

	/** Checks in the background; the listener hears whether a newer version exists. */
	public void checkNewVersion(Activity activity, final UpdateListener listener) {
		check(activity, new HttpLoader.OnLoadListener() {
			@Override
			public void onLoadSuccess(int tag, String body) {
				if (readVersion(body)) {
					listener.onUpdateAvailable(newVersion.getAppversionname());
				} else {
					listener.onNoUpdate();
				}
			}

			@Override
			public void onLoadFailed(int tag, String error) {
				listener.onNoUpdate();
			}
		});
	}

	/** Offers the version found by the last check; info is shown when there is none. */
	public void promptNewVersion(Activity activity, String info) {
		if (newVersion == null) {
			Toast.makeText(activity, info, Toast.LENGTH_SHORT).show();
			return;
		}
		UpdateManager manager = UpdateManager.getInstance(activity, fileProviderAuthority);
		UpdateManager.setContext(activity);
		UpdateManager.appVersion = newVersion;
		if (isSet(newVersion.getIsforce())) {
			manager.showForceUpdateDialog(newVersion);
		} else {
			manager.showUpdateDialog(newVersion);
		}
	}

	/** Checks now and offers a newer version at once; noUpdateText is shown when there is none. */
	public void checkUpdate(final Activity activity, final String noUpdateText) {
		check(activity, new HttpLoader.OnLoadListener() {
			@Override
			public void onLoadSuccess(int tag, String body) {
				readVersion(body);
				if (!activity.isFinishing()) {
					promptNewVersion(activity, noUpdateText);
				}
			}

			@Override
			public void onLoadFailed(int tag, String error) {
				Toast.makeText(activity, error, Toast.LENGTH_SHORT).show();
			}
		});
	}

	/** The settings screen's "check for updates". */
	public void checkUpdateManually(Activity activity, String noUpdateText) {
		checkUpdate(activity, noUpdateText);
	}

	private void check(Activity activity, HttpLoader.OnLoadListener listener) {
		try {
			new VersionChecker(activity.getApplicationContext(), 0, listener).checkVersion();
		} catch (Exception e) {
			listener.onLoadFailed(0, e.getMessage());
		}
	}

	/** Keeps the version of a check answer when it is newer; returns whether it is. */
	private boolean readVersion(String body) {
		AppVersion version = readMessage(body, AppVersion.class);
		newVersion = (version != null && isSet(version.getIsupdate())) ? version : null;
		return newVersion != null;
	}

	/** The message of a success envelope {"status":"1","message":{...}} as type; null otherwise. */
	static <T> T readMessage(String body, Class<T> type) {
		HttpVerp3Result result = JsonUtils.fromJson(body, HttpVerp3Result.class);
		if (result == null || !result.success() || result.getMessage() == null) {
			return null;
		}
		return JsonUtils.fromJson(JsonUtils.toJson(result.getMessage()), type);
	}

	private static boolean isSet(String flag) {
		return "1".equals(flag) || "true".equalsIgnoreCase(flag);
	}
}
