package app.upgrade.net;

import android.content.Context;
import android.content.pm.PackageInfo;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/**
 * Calls of the upgrade server (base address UpgradeConfig.url):
 * checkVersion.56linked asks whether this app version has a newer one;
 * downloadApk.56linked asks for the download address of a version.
 * Both are GETs; the answer goes to the listener under the given tag.
 */
public class VersionChecker {

	private final Context context;
	private final int tag;
	private final HttpLoader.OnLoadListener listener;

	public VersionChecker(Context context, int tag, HttpLoader.OnLoadListener listener) {
		this.context = context;
		this.tag = tag;
		this.listener = listener;
	}

	public void checkVersion() throws UnsupportedEncodingException {
		int versionCode = 0;
		String versionName = "";
		try {
			PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
			versionCode = info.versionCode;
			versionName = info.versionName;
		} catch (Exception e) {
			e.printStackTrace();
		}
		String url = UpgradeConfig.url + "checkVersion.56linked?appType=" + encode(UpgradeConfig.appType)
				+ "&versionCode=" + versionCode + "&versionName=" + encode(versionName) + credentials();
		HttpLoader.get(url, tag, listener);
	}

	public void downloadApk(int appversionid, String createdUserEid) throws UnsupportedEncodingException {
		String url = UpgradeConfig.url + "downloadApk.56linked?appversionid=" + appversionid
				+ "&createdUserEid=" + encode(createdUserEid) + credentials();
		HttpLoader.get(url, tag, listener);
	}

	private static String credentials() throws UnsupportedEncodingException {
		return "&orgId=" + encode(UpgradeConfig.orgId) + "&key=" + encode(UpgradeConfig.key);
	}

	private static String encode(String value) throws UnsupportedEncodingException {
		return URLEncoder.encode(value == null ? "" : value, "UTF-8");
	}
}
