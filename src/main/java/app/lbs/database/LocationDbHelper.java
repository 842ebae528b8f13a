/*
 * Opens an SQLite database at schema version 3 that holds one table of location records, with
 * every column stored as text and locationTime as the primary key. A new database gets the full
 * version-3 table from onCreate. An existing database at version 1 or 2 is brought forward by
 * onUpgrade, which adds the missing columns. Errors while creating the table are logged and
 * swallowed rather than passed to the caller. logException is a static logger that the location
 * logic class shares.
 */
package app.lbs.database;

import android.annotation.SuppressLint;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

/**
 * 数据库表创建辅助类
 * 
 */
public class LocationDbHelper extends SQLiteOpenHelper {

	public LocationDbHelper(Context context) {
		// The version 3 passed here must match the upgrade steps, so raising it needs a new case
		// in onUpgrade.
		super(context, "Melnolix_Android_LBS_DB.db", null, 3);
	}

	/*
	 * (non-Javadoc)
	 * @see android.database.sqlite.SQLiteOpenHelper#onCreate(android.database.sqlite.SQLiteDatabase)
	 */
	@Override
	public void onCreate(SQLiteDatabase db) {
		try {
			// onCreate runs only for a new database file, so the table built here must already
			// hold every column that the upgrade path adds.
			createTable(db);
		} catch (Exception e) {
		}
	}

	public void createTable(SQLiteDatabase db) {
		try {
			// The column order here matches the upgrade order (v1 columns, then upCount, then the
			// v3 columns), so positional inserts line up on both new and upgraded databases.
			String sqlUserInfo = "CREATE TABLE lbs_location_info ("

			+ "locationTime TEXT PRIMARY KEY," + "orgKey TEXT  NOT NULL,"

			+ "deivceId TEXT NOT NULL," + "deivceType TEXT  NOT NULL,"

			+ "latitude TEXT NOT NULL," + "longitude TEXT  NOT NULL,"

			+ "status TEXT  NOT NULL," + "type TEXT  NOT NULL,"

			+ "upCount TEXT  NOT NULL,"

			+ "remarks TEXT  NOT NULL," + "district TEXT  NOT NULL,"

			+ "streetNum TEXT  NOT NULL," + "province TEXT  NOT NULL,"

			+ "city TEXT  NOT NULL," + "street TEXT  NOT NULL,"

			+ "poiName TEXT  NOT NULL," + "addresses TEXT  NOT NULL,"

			+ "accuracy TEXT  NOT NULL," + "altitude TEXT  NOT NULL,"

			+ "heading TEXT  NOT NULL," + "speed TEXT  NOT NULL,"

			+ "altitudeAccuracy TEXT  NOT NULL," + "timestamp TEXT  NOT NULL,"

			+ "locStatus TEXT  NOT NULL"

			+ ");";

			db.execSQL(sqlUserInfo);
		} catch (Exception ex) {
			ex.printStackTrace();
			Log.i("DatabaseHelper", "==" + "创建数据库失败" + "==" + ex.toString());
		}
	}

	/*
	 * (non-Javadoc)
	 * @see android.database.sqlite.SQLiteOpenHelper#onUpgrade(android.database.sqlite.SQLiteDatabase, int, int)
	 */
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// Dispatches on the stored version and falls through, so each later version's columns are added in order.
		switch (oldVersion) {
		case 1:
			// A version-1 database gets upCount first, then continues into the version-2 step.
			addUpCountColumn(db);
		case 2:
			// Columns added by ALTER are varchar(30) with no NOT NULL constraint, so rows that
			// existed before the upgrade hold NULL in them.
			addColumnsV3(db);
			break;
		}
	}

	/*
	 * (non-Javadoc)
	 * @see android.database.sqlite.SQLiteOpenHelper#onDowngrade(android.database.sqlite.SQLiteDatabase, int, int)
	 */
	@Override
	@SuppressLint("Override")
	public void onDowngrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}

	/**
	 * Logs at error level with the stack trace; LocationInfoLogic routes its caught exceptions
	 * here.
	 */
	public static void logException(Exception e) {
		Log.e("DatabaseHelper", "DatabaseException: ", e);
	}

	/**
	 * 增加上报次数字段upCount
	 * 
	 * @param db
	 */
	private void addUpCountColumn(SQLiteDatabase db) {

		// Unlike createTable, this has no try, so a failure here propagates out of onUpgrade.
		String sql = "ALTER TABLE lbs_location_info ADD COLUMN upCount varchar(30);";
		db.execSQL(sql);
	}

	private void addColumnsV3(SQLiteDatabase db) {
		String sql1 = "ALTER TABLE lbs_location_info ADD COLUMN remarks varchar(30);";
		String sql2 = "ALTER TABLE lbs_location_info ADD COLUMN district varchar(30);";
		String sql3 = "ALTER TABLE lbs_location_info ADD COLUMN streetNum varchar(30);";
		String sql4 = "ALTER TABLE lbs_location_info ADD COLUMN province varchar(30);";
		String sql5 = "ALTER TABLE lbs_location_info ADD COLUMN city varchar(30);";
		String sql6 = "ALTER TABLE lbs_location_info ADD COLUMN street varchar(30);";
		String sql7 = "ALTER TABLE lbs_location_info ADD COLUMN poiName varchar(30);";
		String sql8 = "ALTER TABLE lbs_location_info ADD COLUMN addresses varchar(30);";
		String sql9 = "ALTER TABLE lbs_location_info ADD COLUMN accuracy varchar(30);";
		String sql10 = "ALTER TABLE lbs_location_info ADD COLUMN altitude varchar(30);";
		String sql11 = "ALTER TABLE lbs_location_info ADD COLUMN heading varchar(30);";
		String sql12 = "ALTER TABLE lbs_location_info ADD COLUMN speed varchar(30);";
		String sql13 = "ALTER TABLE lbs_location_info ADD COLUMN altitudeAccuracy varchar(30);";
		String sql14 = "ALTER TABLE lbs_location_info ADD COLUMN timestamp varchar(30);";
		String sql15 = "ALTER TABLE lbs_location_info ADD COLUMN locStatus varchar(30);";
		db.execSQL(sql1);
		db.execSQL(sql2);
		db.execSQL(sql3);
		db.execSQL(sql4);
		db.execSQL(sql5);
		db.execSQL(sql6);
		db.execSQL(sql7);
		db.execSQL(sql8);
		db.execSQL(sql9);
		db.execSQL(sql10);
		db.execSQL(sql11);
		db.execSQL(sql12);
		db.execSQL(sql13);
		db.execSQL(sql14);
		db.execSQL(sql15);
	}

}
