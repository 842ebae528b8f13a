/*
 * Content provider that serves three tables (message_session, message and app_track_log) plus
 * querySql and executeSql endpoints, under an authority read from the app's manifest meta-data.
 * Each time getDatabaseHelper runs, it rebuilds the shared URI matcher and the two SQL URIs. It
 * creates the DatabaseHelper once and reuses it afterwards. getTableNameByMatchCode turns a
 * matched code into a table name.
 */
package com.melnolix.wllinked.database.provider;

import android.content.Context;
import android.content.UriMatcher;
import android.database.sqlite.SQLiteOpenHelper;
import android.net.Uri;

import app.database.DatabaseHelper;

import com.melnolix.android.common.component.database.mapping.URIField;
import com.melnolix.android.common.component.database.provider.MelnoLixAndroidProvider;

public class MelnoLixDriverProvider extends MelnoLixAndroidProvider {
    static {
        URIMATCHER.addURI(URIField.AUTHORITY, "message_session", 17);
        URIMATCHER.addURI(URIField.AUTHORITY, "message", 18);
        URIMATCHER.addURI(URIField.AUTHORITY, "app_track_log", 19);
    }

    @Override
    protected SQLiteOpenHelper getDatabaseHelper(Context context) {
        try {
            // Rebuild the URI matcher with the authority declared in the manifest meta-data
            URIField.AUTHORITY = context.getPackageManager().getApplicationInfo(context.getPackageName(), 128).metaData.getString("WLLINKED_DRIVER_AUTHORITY_VALUE");
            // A new matcher discards every earlier route, so codes 17 to 19 are added again below
            // and must stay in step with the static block and the switch.
            URIMATCHER = new UriMatcher(-1);
            URIMATCHER.addURI(URIField.AUTHORITY, "querySql", 1);
            URIMATCHER.addURI(URIField.AUTHORITY, "executeSql", 2);
            URIMATCHER.addURI(URIField.AUTHORITY, "message_session", 17);
            URIMATCHER.addURI(URIField.AUTHORITY, "message", 18);
            URIMATCHER.addURI(URIField.AUTHORITY, "app_track_log", 19);
            URIField.QUERY_SQL_URI = Uri.parse("content://" + URIField.AUTHORITY + "/querySql");
            URIField.EXECUTE_SQL_URI = Uri.parse("content://" + URIField.AUTHORITY + "/executeSql");
        } catch (Exception e) {
        }
        // If reading the meta-data throws, the matcher and URIs keep their previous values and the
        // helper is still created.
        if (this.mDatabaseHelper == null) {
            this.mDatabaseHelper = new DatabaseHelper(context);
        }
        return this.mDatabaseHelper;
    }

    @Override
    protected String getTableNameByMatchCode(int matchCode) {
        switch (matchCode) {
            case 17:
                return "message_session";
            case 18:
                return "message";
            case 19:
                return "app_track_log";
            // Codes 1 and 2 for the SQL endpoints have no table and fall through to null, as does
            // any unknown code.
            default:
                return null;
        }
    }
}
