package app.upgrade.net;

/**
 * Settings of the upgrade client: the upgrade server address, the app type and the org id and key
 * the server knows this app by. Set once at application start, read by VersionChecker.
 */
public class UpgradeConfig {

	static String key = "";
	static String orgId = "";
	static String url = "";
	static String appType = "";

	public static void setKey(String upgradeKey) {
		key = upgradeKey;
	}

	public static void setOrgId(String upgradeOrgid) {
		orgId = upgradeOrgid;
	}

	public static void setServer(String upgradeUrl, String type) {
		url = upgradeUrl;
		appType = type;
	}
}
