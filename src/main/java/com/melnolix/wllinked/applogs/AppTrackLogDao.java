/*
 * Keeps per-user app track log rows in the app_track_log table through the ContentResolver and
 * moves them through a status cycle. insert writes a row as OPEN, queryOpenLogs reads a user's
 * OPEN rows, markActioning flags the given rows ACTIONING by userId and positionTime, and
 * deleteActioning removes a user's ACTIONING rows. markOpen puts every row of the user back to
 * OPEN. One shared instance holds the resolver used by all calls.
 */
package com.melnolix.wllinked.applogs;

import android.content.ContentProviderOperation;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.OperationApplicationException;
import android.database.Cursor;
import android.net.Uri;
import android.os.RemoteException;

import app.database.DatabaseHelper;
import app.uri.MessageUris;

import com.melnolix.android.common.component.database.mapping.URIField;

import java.util.ArrayList;
import java.util.List;

public class AppTrackLogDao {


    /**
     * Replaced by the application context on each getInstance call.
     */
    private static Context context;

    private ContentResolver contentResolver;

    private static AppTrackLogDao instance;

    private AppTrackLogDao(Context context) {
        this.contentResolver = context.getContentResolver();
    }

    /**
     * Synchronized so that concurrent first calls build a single instance. The resolver comes from
     * the first context passed, and later calls only refresh the static context.
     */
    public static synchronized AppTrackLogDao getInstance(Context c) {
        AppTrackLogDao.context = c.getApplicationContext();
        if (instance == null) {
            instance = new AppTrackLogDao(c);
        }
        return instance;
    }

    public void insert(AppTrackLog appTrackLog, String userId) {
        Uri uri = URIField.EXECUTE_SQL_URI;
        // SQLite's REPLACE overwrites a row that clashes on a unique key instead of failing. The
        // five values fill columns by position, in the order userId, type, positionTime, content,
        // status.
        String sql = "replace into app_track_log values(?,?,?,?,?)";
        String[] selectionArgs = new String[]{userId,appTrackLog.getType(), appTrackLog.getPostionTime(), appTrackLog.getContent(), AppTrackLogStatus.OPEN};
        contentResolver.query(uri, null, sql, selectionArgs, null);
    }

    public List<AppTrackLog> queryOpenLogs(String userId) {
        List<AppTrackLog> locationInfolist = new ArrayList<AppTrackLog>();
        Uri uri = URIField.QUERY_SQL_URI;
        String sql = "select * from app_track_log where userId=? and status=?";
        String[] selectionArgs = new String[]{userId,AppTrackLogStatus.OPEN};
        // 上传数据最多20条
        String order = "positionTime collate nocase desc limit 20 OFFSET 0";
        Cursor cursor = null;
        try {
            cursor = contentResolver.query(uri, null, sql, selectionArgs, order);
            if (cursor != null) {
                while (cursor.moveToNext()) {
                    AppTrackLog info = fromCursor(cursor);
                    locationInfolist.add(info);
                }
            }
        } catch (Exception ex) {
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return locationInfolist;
    }

    /**
     * Also resets ACTIONING rows, so the next queryOpenLogs returns them again.
     */
    public void markOpen(String  userId) {
        String sql = "update app_track_log set status=? where userId=?";
        String[] selectionArgs = new String[] {AppTrackLogStatus.OPEN,userId};
        Uri uri = URIField.EXECUTE_SQL_URI;
        contentResolver.query(uri, null, sql, selectionArgs, null);
    }

    /**
     * Builds one update per log, matched on userId and positionTime, and sends them all in one
     * applyBatch call. An empty list makes no call.
     */
    public void markActioning(List<AppTrackLog> data,String userId) {
        String whereClause = new StringBuilder().append("userId").append("=? and ").append("positionTime").append("=?").toString();
        if (data.size() > 0) {
            Uri uri = MessageUris.appTrackLogUri;
            ArrayList<ContentProviderOperation> operationList = new ArrayList<ContentProviderOperation>();
            for (int i = 0; i < data.size(); i++) {
                String[] selectionArgs = new String[] {userId,data.get(i).getPostionTime()};
                ContentValues cv = new ContentValues();
                cv.put("status", AppTrackLogStatus.ACTIONING);
                ContentProviderOperation operation = ContentProviderOperation.newUpdate(uri)
                        .withSelection(whereClause, selectionArgs).withValues(cv)
                        .build();
                operationList.add(operation);
            }
            try {
                contentResolver.applyBatch(URIField.AUTHORITY, operationList);
            } catch (RemoteException e) {
                DatabaseHelper.logDatabaseException(e);
            } catch (OperationApplicationException e) {
                DatabaseHelper.logDatabaseException(e);
            }
        }

    }

    /**
     * Only rows already flagged ACTIONING are removed; rows added since then stay OPEN.
     */
    public void deleteActioning(String userId) {
        try {
            Uri uri = MessageUris.appTrackLogUri;
            String sql = "userId=? and status=? ";
            String[] selectionArgs = new String[] { userId,AppTrackLogStatus.ACTIONING};
            contentResolver.delete(uri, sql, selectionArgs);
        } catch (Exception e) {

        }

    }

    /**
     * Only type, positionTime and content are copied; userId and status stay unset on the object.
     */
    private AppTrackLog fromCursor(Cursor cursor) {
        AppTrackLog appTrackLogInfo = new AppTrackLog();
        appTrackLogInfo.setType(cursor.getString(cursor.getColumnIndex("type")));
        appTrackLogInfo.setPostionTime(cursor.getString(cursor.getColumnIndex("positionTime")));
        appTrackLogInfo.setContent(cursor.getString(cursor.getColumnIndex("content")));
        return appTrackLogInfo;
    }

}
