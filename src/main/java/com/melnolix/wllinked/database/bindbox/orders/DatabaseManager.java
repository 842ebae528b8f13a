/*
 * Lazily opens boxorder.db once per process and keeps a single master and a single shared session
 * in static fields. The first getInstance builds the upgrade helper, then the master over the
 * writable database, then a default session. The static getters can be called first; they fall
 * back to getInstance to create the helper.
 */
package com.melnolix.wllinked.database.bindbox.orders;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.melnolix.wllinked.database.bindbox.BindboxDaoMaster;
import com.melnolix.wllinked.database.bindbox.BindboxDaoSession;

public class DatabaseManager {
    private static DatabaseManager instance = null;
    private static BindboxDaoMaster daoMaster = null;
    private static BindboxDaoSession daoSession = null;
    private static BindboxDaoMaster.UpgradeOpenHelper openHelper = null;
    private Context context;

    public static DatabaseManager getInstance(Context context) {
        if (instance == null) {
            synchronized (DatabaseManager.class) {
                if (instance == null) {
                    instance = new DatabaseManager(context);
                }
            }
        }
        return instance;
    }

    private DatabaseManager(Context context) {
        // Only the first caller's context is kept; contexts passed to later getInstance calls are
        // ignored.
        this.context = context;
        // Must be set before getDaoMaster runs: otherwise getDatabase would see a null helper,
        // call getInstance while instance is still null, and recurse into this constructor.
        openHelper = new BindboxDaoMaster.UpgradeOpenHelper(context, "boxorder.db");
        getDaoMaster(context);
        getDaoSession(context);
    }

    public static SQLiteDatabase getDatabase(Context context) {
        if (openHelper == null) {
            getInstance(context);
        }
        // Opening the writable database runs the helper's create or upgrade step on first use.
        return openHelper.getWritableDatabase();
    }

    public static BindboxDaoMaster getDaoMaster(Context context) {
        if (daoMaster == null) {
            synchronized (DatabaseManager.class) {
                if (daoMaster == null) {
                    daoMaster = new BindboxDaoMaster(getDatabase(context));
                }
            }
        }
        return daoMaster;
    }

    public static BindboxDaoSession getDaoSession(Context context) {
        if (daoSession == null) {
            synchronized (DatabaseManager.class) {
                if (daoSession == null) {
                    daoSession = getDaoMaster(context).newSession();
                }
            }
        }
        return daoSession;
    }
}
