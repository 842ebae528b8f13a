/*
 * Base ContentProvider that wraps each single insert, update and delete in its own SQLite
 * transaction and defers change notification until that transaction ends. applyBatch and
 * bulkInsert instead run all their work in one transaction. A thread-local flag tells the
 * single-row methods they are inside applyBatch, so they skip opening their own transaction.
 * Subclasses supply the helper and the row operations. A successful operation sets pendingNotify,
 * and notifyIfChanged turns that flag into one call to notifyChangedUris after the transaction has
 * ended.
 */
package com.melnolix.locationlib.database.provider;

import android.content.ContentProvider;
import android.content.ContentProviderOperation;
import android.content.ContentProviderResult;
import android.content.ContentValues;
import android.content.Context;
import android.content.OperationApplicationException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.database.sqlite.SQLiteTransactionListener;
import android.net.Uri;

import java.util.ArrayList;

/**
 * 基于SQLite的内容提供者，支持事务.
 */
public abstract class SQLiteContentProvider extends ContentProvider implements
		SQLiteTransactionListener {

	/** SQLite打开助手. */
	private SQLiteOpenHelper dbHelper;

	/** 挂起通知. */
	private volatile boolean pendingNotify;

	/** 线程变量-批量模式. */
	private final ThreadLocal<Boolean> batchMode = new ThreadLocal<Boolean>();

	/**
	 * 创建SQLite打开助手（之后通过getDbHelper获取）.
	 * 
	 * @param context
	 *            the context
	 * @return the SQLite open helper
	 */
	abstract protected SQLiteOpenHelper createOpenHelper(Context context);

	@Override
	public boolean onCreate() {
		// The helper from createOpenHelper is stored for all later operations; true is returned
		// even if it is null, leaving subclasses to report failure.
		dbHelper = createOpenHelper(getContext());
		return true;
	}

	/**
	 * Gets the db helper.
	 * 
	 * @return the db helper
	 */
	protected SQLiteOpenHelper getDbHelper() {
		return dbHelper;
	}

	/**
	 * 是否处于批量模式.
	 * 
	 * @return true, if is in batch
	 */
	private boolean isInBatch() {
		// A thread that never entered applyBatch holds null here, which counts as not in batch.
		return (batchMode.get() != null && batchMode.get());
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * android.content.ContentProvider#insert(android.net.Uri,
	 * android.content.ContentValues)
	 */
	@Override
	public Uri insert(Uri uri, ContentValues values) {
		Uri result;
		if (!isInBatch()) {
			SQLiteDatabase db = dbHelper.getWritableDatabase();
			// The provider itself is the listener, so onBegin and onCommit reach the overridable
			// hooks for this transaction.
			db.beginTransactionWithListener(this);
			try {
				result = insertRow(uri, values, db);
				// Only a non-null result commits; a null from insertRow rolls the transaction back
				// and sends no notification.
				if (result != null) {
					pendingNotify = true;
					db.setTransactionSuccessful();
				}
			} finally {
				db.endTransaction();
			}
			// Called after endTransaction, so observers are told only once the change is
			// committed.
			notifyIfChanged();
		} else {
			// Inside applyBatch the outer transaction is used, and notification is left to
			// applyBatch's finally block.
			SQLiteDatabase db = dbHelper.getWritableDatabase();
			result = insertRow(uri, values, db);
			if (result != null) {
				pendingNotify = true;
			}
		}
		return result;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * android.content.ContentProvider#bulkInsert(android.net.Uri,
	 * android.content.ContentValues[])
	 */
	@Override
	public int bulkInsert(Uri uri, ContentValues[] values) {
		// A null array throws here, before any transaction starts.
		int numValues = values.length;
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		db.beginTransactionWithListener(this);
		try {
			for (int i = 0; i < numValues; i++) {
				Uri result = insertRow(uri, values[i], db);
				if (result != null) {
					pendingNotify = true;
				}
				// If another thread is waiting for the database, this may commit the rows so far
				// and start a new transaction.
				db.yieldIfContendedSafely();
			}
			db.setTransactionSuccessful();
		} finally {
			db.endTransaction();
		}
		notifyIfChanged();
		// Counts the rows offered, not the rows inserted: with 3 values of which one fails, 3 is
		// still returned.
		return numValues;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * android.content.ContentProvider#update(android.net.Uri,
	 * android.content.ContentValues, java.lang.String, java.lang.String[])
	 */
	@Override
	public int update(Uri uri, ContentValues values, String selection,
			String[] selectionArgs) {
		int count;
		if (!isInBatch()) {
			SQLiteDatabase db = dbHelper.getWritableDatabase();
			db.beginTransactionWithListener(this);
			try {
				count = updateRows(uri, values, selection, selectionArgs, db);
				if (count > 0) {
					pendingNotify = true;
				}
				// Unlike insert, the transaction is marked successful even when no rows matched.
				db.setTransactionSuccessful();
			} finally {
				db.endTransaction();
			}
			notifyIfChanged();
		} else {
			SQLiteDatabase db = dbHelper.getWritableDatabase();
			count = updateRows(uri, values, selection, selectionArgs, db);
			if (count > 0) {
				pendingNotify = true;
			}
		}
		return count;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * android.content.ContentProvider#delete(android.net.Uri,
	 * java.lang.String, java.lang.String[])
	 */
	@Override
	public int delete(Uri uri, String selection, String[] selectionArgs) {
		int count;
		if (!isInBatch()) {
			SQLiteDatabase db = dbHelper.getWritableDatabase();
			db.beginTransactionWithListener(this);
			try {
				count = deleteRows(uri, selection, selectionArgs, db);
				if (count > 0) {
					pendingNotify = true;
				}
				db.setTransactionSuccessful();
			} finally {
				db.endTransaction();
			}
			notifyIfChanged();
		} else {
			SQLiteDatabase db = dbHelper.getWritableDatabase();
			count = deleteRows(uri, selection, selectionArgs, db);
			if (count > 0) {
				pendingNotify = true;
			}
		}
		return count;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * android.content.ContentProvider#applyBatch(java.util.ArrayList)
	 */
	@Override
	public ContentProviderResult[] applyBatch(
			ArrayList<ContentProviderOperation> operations)
			throws OperationApplicationException {

		SQLiteDatabase db = dbHelper.getWritableDatabase();
		db.beginTransactionWithListener(this);
		try {
			// Set inside the try so that the finally block always clears it, even when an
			// operation throws.
			batchMode.set(true);
			int numOperations = operations.size();
			ContentProviderResult[] results = new ContentProviderResult[numOperations];
			for (int i = 0; i < numOperations; i++) {
				ContentProviderOperation operation = operations.get(i);
				// The first operation never yields. Later ones yield only when the operation
				// allows it, with a 4000 ms sleep-after-yield delay.
				if (i > 0 && operation.isYieldAllowed()) {
					db.yieldIfContendedSafely(4000);
				}
				// Earlier results are passed in so an operation can back-reference ids produced
				// before it.
				results[i] = operation.apply(this, results, i);
			}
			db.setTransactionSuccessful();
			return results;
		} finally {
			// Order matters: the flag is cleared, the transaction ends, and only then are changes
			// notified, even when an operation threw.
			batchMode.set(false);
			db.endTransaction();
			notifyIfChanged();
		}
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * android.database.sqlite.SQLiteTransactionListener#onBegin()
	 */
	@Override
	public void onBegin() {
		onTransactionStart();
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * android.database.sqlite.SQLiteTransactionListener#onCommit()
	 */
	@Override
	public void onCommit() {
		onTransactionCommit();
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * android.database.sqlite.SQLiteTransactionListener#onRollback()
	 */
	@Override
	public void onRollback() {
	}

	/**
	 * 事务开始.
	 */
	protected void onTransactionStart() {
	}

	/**
	 * 事务提交.
	 */
	protected void onTransactionCommit() {
	}

	/**
	 * 改变通知.
	 */
	protected void notifyIfChanged() {
		// The flag is cleared before notifying, so each set of pending writes causes one
		// notification pass.
		if (pendingNotify) {
			pendingNotify = false;
			notifyChangedUris();
		}
	}

	/**
	 * 通知改变.
	 */
	abstract protected void notifyChangedUris();

	/**
	 * Update rows.
	 * 
	 * @param uri
	 *            the uri
	 * @param values
	 *            the values
	 * @param selection
	 *            the selection
	 * @param selectionArgs
	 *            the selection args
	 * @param db
	 *            the db
	 * @return the int
	 */
	abstract protected int updateRows(Uri uri, ContentValues values,
			String selection, String[] selectionArgs, SQLiteDatabase db);

	/**
	 * Delete rows.
	 * 
	 * @param uri
	 *            the uri
	 * @param selection
	 *            the selection
	 * @param selectionArgs
	 *            the selection args
	 * @param db
	 *            the db
	 * @return the int
	 */
	abstract protected int deleteRows(Uri uri, String selection,
			String[] selectionArgs, SQLiteDatabase db);

	/**
	 * Insert row.
	 * 
	 * @param uri
	 *            the uri
	 * @param values
	 *            the values
	 * @param db
	 *            the db
	 * @return the uri
	 */
	abstract protected Uri insertRow(Uri uri, ContentValues values,
			SQLiteDatabase db);
}
