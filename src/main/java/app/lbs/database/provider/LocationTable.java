/*
 * Builds the content URI that addresses the location table through the provider.
 */
package app.lbs.database.provider;

import android.net.Uri;

/**
 * 定位信息表
 * */

public class LocationTable {
	public final static Uri locationInfoUri = Uri.parse("content://" + ProviderUris.authority + "/lbs_location_info");

}
