/*
 * Concrete provider for the location table. It reads the authority from the app's meta-data,
 * rebuilds the shared matcher and ProviderUris' SQL URIs for that authority, and supplies a
 * LocationDbHelper.
 */
package com.melnolix.locationlib.database.provider;

import android.content.Context;
import android.content.UriMatcher;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.database.sqlite.SQLiteOpenHelper;
import android.net.Uri;

import app.lbs.database.LocationDbHelper;
import app.lbs.database.provider.ProviderUris;

/**
 * lbs数据库的提供器.
 */
public class MelnoLixLBSProvider extends MelnoLixLBSCommonProvider {

	static {
		// Registered at class load against whatever authority ProviderUris holds at that moment;
		// createOpenHelper later registers it again for the meta-data authority.
		MelnoLixLBSCommonProvider.uriMatcher.addURI(ProviderUris.authority,
				"lbs_location_info", 17);
	}

	@Override
	protected SQLiteOpenHelper createOpenHelper(Context context) {
		// 从meta-data动态获取数据库的authority
		try {
			ApplicationInfo applicationInfo = context.getPackageManager()
					.getApplicationInfo(context.getPackageName(),
							PackageManager.GET_META_DATA);
			ProviderUris.authority = applicationInfo.metaData
					.getString("WLLINKED_LBS_AUTHORITY_VALUE");
			// A fresh matcher replaces the one the static blocks filled, so all three codes are
			// added again under the new authority.
			uriMatcher = new UriMatcher(UriMatcher.NO_MATCH);
			uriMatcher.addURI(ProviderUris.authority, "querySql",
					1);//执行原始查询Sql语句的Uri
			uriMatcher.addURI(ProviderUris.authority, "executeSql",
					2);//执行Sql语句的Uri
			uriMatcher.addURI(ProviderUris.authority, "lbs_location_info",
					17);
			ProviderUris.querySqlUri = Uri.parse("content://"
					+ ProviderUris.authority + "/querySql");
			ProviderUris.executeSqlUri = Uri.parse("content://"
					+ ProviderUris.authority + "/executeSql");
		} catch (Exception e) {
		}
		// Any exception above is swallowed, so the helper is still created; an existing helper is
		// reused.
		if (super.dbHelper2 == null) {
			super.dbHelper2 = new LocationDbHelper(context);
		}
		return super.dbHelper2;
	}

	@Override
	protected String getTableNameForMatch(int match) {
		switch (match) {
		case 17:
			return "lbs_location_info";
		default:
			break;
		}
		return null;
	}

}
