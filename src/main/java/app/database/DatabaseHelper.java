/*
 * Opens and versions a local SQLite store for message sessions, their messages and an app tracking
 * log. A fresh database gets every table from createTables in one pass, transaction columns
 * included, while an existing one is brought forward by onUpgrade, which runs only the steps its
 * stored version lacks. Failures while creating tables are logged rather than thrown.
 */
package app.database;

import android.annotation.SuppressLint;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.melnolix.android.common.component.log.Logger;

public class DatabaseHelper extends SQLiteOpenHelper {
	
	public DatabaseHelper(Context context) {
		// Raising the version number makes onUpgrade run each step from the stored version up to it.
		super(context, "Melnolix_Android_Common_DB.db", null, 5);
		Logger.i("DatabaseHelper", "init DatabaseHelper()");
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		Logger.i("DatabaseHelper", "DatabaseHelper on Create()");
		try {
			this.createTables(db);
		} catch (Exception e) {
			Logger.e("DatabaseHelper", "Create table : ", e);
		}
	}

	/**
	 * Builds the full current schema directly, so a new install needs no upgrade steps. Any
	 * failure is logged and swallowed, and tables created before it stay in place.
	 */
	public void createTables(SQLiteDatabase db) {
		try {
			String sqlMessageSession = "CREATE TABLE message_session(sessionId LONG PRIMARY KEY,"
					+ "userId varchar(50),tilte varchar(50),content varchar(1000),imageName varchar(100),updateTime LONG,status varchar(10),"
					+ "pushStatus varchar(10),exTitle varchar(100),beEternal integer,messageNum varchar(20)"
					+ ");";
			String sqlMessage = "CREATE TABLE message(messageId LONG PRIMARY KEY,sessionId LONG,"
					+ "tilte varchar(50),content varchar(2000),imageName varchar(100),type varchar(10),validTime LONG,createTime LONG ,finishTime LONG,status varchar(10),"
					+ "transactionName varchar(2000),transactionUrl varchar(10)"
					+ ");";
			db.execSQL(sqlMessageSession);
			db.execSQL(sqlMessage);
			// The log table reuses the version-3 step, so a new install and an upgrade create it
			// the same way.
			createAppTrackLogTable(db);
		} catch (Exception ex) {
			ex.printStackTrace();
			Logger.i("DatabaseHelper", "==创建数据库失败==" + ex.toString());
		}
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// Every step between oldVersion and newVersion runs in order. An upgrade from 2 to 5,
		// for example, creates app_track_log and then adds the transaction columns.
		if (oldVersion < 3 && newVersion >= 3) {
			createAppTrackLogTable(db);
		}
		if (oldVersion < 5 && newVersion >= 5) {
			addTransactionColumns(db);
		}
	}
	
	/**
	 * The empty body lets a downgrade open the database with its schema unchanged instead of
	 * failing, as the base SQLiteOpenHelper does by default.
	 */
	@Override
	@SuppressLint("Override")
	public void onDowngrade(SQLiteDatabase db, int oldVersion, int newVersion){

	}

	/**
	 * 输出数据库异常日志。
	 * 
	 * @param e
	 *            异常
	 */
	public static void logDatabaseException(Exception e) {
		Logger.e("DatabaseHelper", "DatabaseException: ", e);
	}

	/**
	 * 添加LOG表结构（数据库版本3）。
	 */
	private void createAppTrackLogTable(SQLiteDatabase db) {
		Logger.i("DatabaseHelper", "upVersionSQL3==========================upVersionSQL3");
		String sqlTempAppTrackLog = "CREATE TABLE app_track_log(userId varchar(20),type varchar(20),"
				+ "positionTime varchar(30),content varchar(500),status varchar(10)"
				+ ");";
		db.execSQL(sqlTempAppTrackLog);
	}
	
	/**
	 * Reached only from onUpgrade when the stored version is below 5; on a table that already has
	 * these columns, SQLite rejects the ALTER TABLE as a duplicate column.
	 */
	private void addTransactionColumns(SQLiteDatabase db) {
		Logger.i("DatabaseHelper", "upVersionSQL5==========================upVersionSQL5");
		String sqlAlertMessageName = "ALTER TABLE message ADD COLUMN transactionName varchar(2000)";
		db.execSQL(sqlAlertMessageName);
		String sqlAlertMessageUrl = "ALTER TABLE message ADD COLUMN transactionUrl varchar(2000)";
		db.execSQL(sqlAlertMessageUrl);
	}
}
