/*
 * Implements the row operations and query routing for a SQLite-backed content provider whose URIs
 * are resolved through one shared static UriMatcher. Codes 1 and 2 run caller-supplied SQL, and
 * any other code is turned into a table name by the subclass. Writes go through a per-table
 * TableHandler. Each URI whose insert, update or delete touched rows is recorded in a synchronized
 * set, and notifyChangedUris later sends one ContentResolver change notification per recorded URI
 * and empties the set.
 */
package com.melnolix.locationlib.database.provider;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.database.sqlite.SQLiteQueryBuilder;
import android.net.Uri;

import app.lbs.database.provider.ProviderUris;

import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

public abstract class MelnoLixLBSCommonProvider extends SQLiteContentProvider {

	/**
	 * Static and public, so every instance shares it and subclasses can add their own codes in
	 * static blocks or replace it outright.
	 */
	public static UriMatcher uriMatcher = new UriMatcher(
			UriMatcher.NO_MATCH);

	private HashMap<String, TableHandler> tableHandlers;

	/**
	 * Holds the URIs written to since the last notification; being a set, several writes to the
	 * same URI yield one notification. It is created in initialize, so it stays null when there is
	 * no helper.
	 */
	private Set<Uri> changedUris;

	/**
	 * Helper that every row operation and query here uses instead of the database argument passed
	 * in; while it is null they return -1 or null.
	 */
	protected SQLiteOpenHelper dbHelper2;

	static {
		MelnoLixLBSCommonProvider.uriMatcher.addURI(
				ProviderUris.authority, "querySql",
				1);//执行原始查询Sql语句的Uri
		MelnoLixLBSCommonProvider.uriMatcher.addURI(
				ProviderUris.authority, "executeSql",
				2);//执行Sql语句的Uri
	}

	@Override
	public boolean onCreate() {
		// Must run first: the superclass calls createOpenHelper here, and that result is what
		// getDbHelper returns below.
		super.onCreate();
		// A RuntimeException while opening the database reports the provider as not created
		// instead of propagating.
		try {
			return initialize();
		} catch (RuntimeException e) {
			return false;
		}
	}

	private boolean initialize() {
		SQLiteDatabase writableDB = null;
		if(getDbHelper() != null){
			// Opening the writable database forces the helper to create or upgrade it at startup;
			// the result is used only as the success flag.
			writableDB = getDbHelper().getWritableDatabase();
			createChangedUriSet();
			createTableHandlers();
		}
		
		return writableDB != null;
	}

	protected abstract String getTableNameForMatch(int match);

	private void createTableHandlers() {
		tableHandlers = new HashMap<String, TableHandler>();
	}

	private void createChangedUriSet() {
		changedUris = Collections.synchronizedSet(new HashSet<Uri>());
	}

	@Override
	public String getType(Uri uri) {
		return null;
	}

	@Override
	protected int deleteRows(Uri uri, String selection, String[] selectionArgs,
			SQLiteDatabase db) {
		if (dbHelper2 == null) {
			return -1;
		}
		SQLiteDatabase writableDatabase = dbHelper2
				.getWritableDatabase();
		int num = 0;
		if (writableDatabase == null) {
			return -1;
		} else {
			TableHandler handler = getTableHandler(uri);
			if (handler != null) {
				num = handler.delete(writableDatabase, selection, selectionArgs);
				// Only a delete that removed rows queues the URI; a count of 0 leaves the set
				// unchanged.
				if(num > 0){
					markChanged(uri);
				}
				return num;
			}
		}
		return num;
	}

	@Override
	protected int updateRows(Uri uri, ContentValues values, String selection,
			String[] selectionArgs, SQLiteDatabase db) {
		if (dbHelper2 == null) {
			return -1;
		}
		SQLiteDatabase writableDatabase = dbHelper2
				.getWritableDatabase();
		if (writableDatabase == null) {
			return -1;
		} else {
			int num = 0;
			TableHandler handler = getTableHandler(uri);
			// Null values skip the update and leave num at 0, so nothing is queued.
			if (handler != null && values != null) {
				num = handler.update(writableDatabase, values, selection, selectionArgs);
			}
			if (num > 0) {
				uriMatcher.match(uri);
				markChanged(uri);
			}
			return num;
		}

	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection,
			String[] selectionArgs, String sortOrder) {

		if (dbHelper2 == null) {
			return null;
		}

		SQLiteDatabase db = dbHelper2.getWritableDatabase();
		if (db == null) {
			return null;
		} else {
			Cursor query = null;
			int match = uriMatcher.match(uri);
			switch (match) {
			// Code 1: the selection string is run as a raw SQL query with selectionArgs as bind
			// values; projection and sortOrder are ignored.
			case 1:
				query = executeRawQuery(selection, selectionArgs);
				break;
			// Code 2: the selection is executed as a statement with no cursor, so null is
			// returned, and every URI queued by earlier writes is notified now.
			case 2:
				if (selectionArgs == null) {
					db.execSQL(selection);
				} else {
					db.execSQL(selection, selectionArgs);
				}
				notifyChangedUris();
				break;
			default:
				SQLiteQueryBuilder builder = new SQLiteQueryBuilder();
				String tableName = getTableNameForMatch(match);
				builder.setTables(tableName);
				query = builder
						.query(db, projection, selection, selectionArgs, null, null,
								sortOrder, null);
				break;
			}
			// Registering the request URI lets users of the cursor hear about a notifyChange sent
			// for that URI.
			if (query != null) {
				query.setNotificationUri(getContext().getContentResolver(), uri);
			}

			return query;
		}
	}

	private Cursor executeRawQuery(String executeSql, String[] selectionArgs) {
		if (dbHelper2 == null || dbHelper2.getWritableDatabase() == null) {
			return null;
		}
		SQLiteDatabase writableDatabase = this.dbHelper2
				.getWritableDatabase();
		Cursor cursor = writableDatabase.rawQuery(executeSql, selectionArgs);
		return cursor;
	}

	@Override
	protected Uri insertRow(Uri uri, ContentValues values, SQLiteDatabase db) {
		if (dbHelper2 == null) {
			return null;
		}
		SQLiteDatabase writableDatabase = dbHelper2
				.getWritableDatabase();
		if (writableDatabase == null) {
			return null;
		} else {
			Uri uri2 = null;
			TableHandler handler = getTableHandler(uri);
			if (handler != null && values != null) {
				int match = uriMatcher.match(uri);
				long rowId = handler.insert(writableDatabase, null, values);
				// SQLiteDatabase.insert returns -1 on failure, so only a positive row id builds
				// the result; row 5 on .../lbs_location_info gives .../lbs_location_info/5.
				// Otherwise null is returned, which makes the base class's non-batch insert roll
				// back.
				if (rowId > 0) {
					uri2 = ContentUris.withAppendedId(uri, rowId);
					markChanged(uri);
				}
			}
			return uri2;
		}
	}

	private String getTableNameForUri(Uri uri) {
		if (uri != null) {
			int match = uriMatcher.match(uri);
			String tableName = getTableNameForMatch(match);
			return tableName;
		}
		return null;
	}

	/**
	 * Returns null when the URI yields no table name; otherwise it returns a handler bound to that
	 * table, either taken from tableHandlers or newly created.
	 */
	private TableHandler getTableHandler(Uri uri) {
		String tableName = getTableNameForUri(uri);
		TableHandler handler = null;
		if (tableName != null) {
			handler = tableHandlers.get(tableName);
			if (handler == null) {
				handler = new TableHandler(tableName);
			}
		}
		return handler;
	}

	private void markChanged(Uri uri) {
		// Holds the set's monitor, the same one notifyChangedUris iterates under, so adds and the
		// drain do not interleave.
		synchronized (changedUris) {
			changedUris.add(uri);
		}
	}

	@Override
	protected void notifyChangedUris() {
		synchronized (changedUris) {
			ContentResolver contentResolver = getContext().getContentResolver();
			// Each URI is notified once and then removed, which leaves the set empty for the next
			// round of writes.
			for (Iterator<Uri> it = changedUris.iterator(); it.hasNext();) {
				Uri uri = it.next();
				contentResolver.notifyChange(uri, null);
				it.remove();
			}
		}
	}

	/**
	 * Thin wrapper that fixes the table name for insert, delete and update on whatever database is
	 * passed in.
	 */
	private class TableHandler {
		private String tableName;

		public TableHandler(String tableName) {
			this.tableName = tableName;
		}

		public long insert(SQLiteDatabase db, String nullColumnHack,
				ContentValues values) {
			return db.insert(tableName, nullColumnHack, values);
		}

		public int delete(SQLiteDatabase db, String whereClause,
				String[] whereArgs) {
			return db.delete(tableName, whereClause, whereArgs);
		}

		public int update(SQLiteDatabase db, ContentValues values,
				String whereClause, String[] whereArgs) {
			return db.update(tableName, values, whereClause, whereArgs);
		}
	}
}
