package com.melnolix.android.common.component.database.provider;

import android.content.ContentProvider;
import android.content.ContentProviderOperation;
import android.content.ContentProviderResult;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.OperationApplicationException;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.net.Uri;
import android.text.TextUtils;

import com.melnolix.android.common.component.database.mapping.URIField;

import java.util.ArrayList;

/**
 * 基于 SQLite 的内容提供者：querySql(1) 执行原始查询，executeSql(2) 执行原始 Sql，
 * 其它地址按子类给出的表名做增删改查；批量操作在一个事务中完成
 */
public abstract class MelnoLixAndroidProvider extends ContentProvider {

    protected static UriMatcher URIMATCHER = new UriMatcher(UriMatcher.NO_MATCH);

    static {
        URIMATCHER.addURI(URIField.AUTHORITY, "querySql", 1);
        URIMATCHER.addURI(URIField.AUTHORITY, "executeSql", 2);
    }

    protected SQLiteOpenHelper mDatabaseHelper;

    protected abstract SQLiteOpenHelper getDatabaseHelper(Context context);

    protected abstract String getTableNameByMatchCode(int matchCode);

    @Override
    public boolean onCreate() {
        return getDatabaseHelper(getContext()) != null;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        SQLiteDatabase db = mDatabaseHelper.getWritableDatabase();
        int match = URIMATCHER.match(uri);
        Cursor cursor;
        if (match == 1) {
            String sql = TextUtils.isEmpty(sortOrder) ? selection : selection + " order by " + sortOrder;
            cursor = db.rawQuery(sql, selectionArgs);
        } else if (match == 2) {
            db.execSQL(selection, selectionArgs != null ? selectionArgs : new Object[0]);
            getContext().getContentResolver().notifyChange(uri, null);
            return null;
        } else {
            cursor = db.query(tableName(uri), projection, selection, selectionArgs, null, null, sortOrder);
        }
        cursor.setNotificationUri(getContext().getContentResolver(), uri);
        return cursor;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        long rowId = mDatabaseHelper.getWritableDatabase().insert(tableName(uri), null, values);
        if (rowId < 0) {
            return null;
        }
        getContext().getContentResolver().notifyChange(uri, null);
        return ContentUris.withAppendedId(uri, rowId);
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        int count = mDatabaseHelper.getWritableDatabase().delete(tableName(uri), selection, selectionArgs);
        if (count > 0) {
            getContext().getContentResolver().notifyChange(uri, null);
        }
        return count;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        int count = mDatabaseHelper.getWritableDatabase().update(tableName(uri), values, selection, selectionArgs);
        if (count > 0) {
            getContext().getContentResolver().notifyChange(uri, null);
        }
        return count;
    }

    @Override
    public ContentProviderResult[] applyBatch(ArrayList<ContentProviderOperation> operations)
            throws OperationApplicationException {
        SQLiteDatabase db = mDatabaseHelper.getWritableDatabase();
        db.beginTransaction();
        try {
            ContentProviderResult[] results = super.applyBatch(operations);
            db.setTransactionSuccessful();
            return results;
        } finally {
            db.endTransaction();
        }
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    private String tableName(Uri uri) {
        String tableName = getTableNameByMatchCode(URIMATCHER.match(uri));
        if (tableName == null) {
            throw new IllegalArgumentException("Unknown uri: " + uri);
        }
        return tableName;
    }
}
