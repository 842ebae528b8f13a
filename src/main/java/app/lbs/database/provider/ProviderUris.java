/*
 * Collects the provider authority and the content URIs built from it, including two URIs that
 * carry raw SQL through the provider.
 */
package app.lbs.database.provider;

import android.net.Uri;

/**
 * 记录URI
 */
public class ProviderUris {
	/**
	 * LocationTable and the applyBatch calls in LocationInfoLogic both use this authority.
	 */
	public static String       authority = "com.melnolix.lbs.common.database.provider.authority";
	public final static Uri    baseUri   = Uri.parse("content://" + authority);

	// 执行sql语句
	public static Uri          querySqlUri = Uri.parse("content://" + authority + "/querySql");
	public static Uri          executeSqlUri = Uri.parse("content://" + authority + "/executeSql");

}
