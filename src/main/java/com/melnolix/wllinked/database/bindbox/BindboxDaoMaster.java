/*
 * Defines the greenDAO schema at version 8 for three tables: LIST_INFO and the tables of the two
 * order DAOs. A master wraps an open database and registers the three DAO classes so their configs
 * land in the inherited config map. It then hands out sessions built from that map. The nested
 * helpers create every table on a fresh database and, on upgrade, drop and recreate them, so
 * stored rows do not survive a version change.
 */
package com.melnolix.wllinked.database.bindbox;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import org.greenrobot.greendao.AbstractDaoMaster;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseOpenHelper;
import org.greenrobot.greendao.database.StandardDatabase;
import org.greenrobot.greendao.identityscope.IdentityScopeType;

public class BindboxDaoMaster extends AbstractDaoMaster {
    public static void createAllTables(Database db, boolean ifNotExists) {
        ListInfoDao.createTable(db, ifNotExists);
        OrderDetailDao.createTable(db, ifNotExists);
        OrderListDao.createTable(db, ifNotExists);
    }

    public static void dropAllTables(Database db, boolean ifExists) {
        ListInfoDao.dropTable(db, ifExists);
        OrderDetailDao.dropTable(db, ifExists);
        OrderListDao.dropTable(db, ifExists);
    }

    public BindboxDaoMaster(SQLiteDatabase db) {
        this(new StandardDatabase(db));
    }

    public BindboxDaoMaster(Database db) {
        // Kept equal to the version passed in BindboxOpenHelper so the master and the file it
        // opens agree on the schema.
        super(db, 8);
        registerDaoClass(ListInfoDao.class);
        registerDaoClass(OrderDetailDao.class);
        registerDaoClass(OrderListDao.class);
    }

    @Override
    public BindboxDaoSession newSession() {
        // The default session uses a per-session identity scope, so loading the same key twice in
        // one session yields the same object.
        return new BindboxDaoSession(this.db, IdentityScopeType.Session, this.daoConfigMap);
    }

    @Override
    public BindboxDaoSession newSession(IdentityScopeType type) {
        return new BindboxDaoSession(this.db, type, this.daoConfigMap);
    }

    public static abstract class BindboxOpenHelper extends DatabaseOpenHelper {
        public BindboxOpenHelper(Context context, String name) {
            super(context, name, 8);
        }

        @Override
        public void onCreate(Database db) {
            Log.i("greenDAO", "Creating tables for schema version 8");
            // A new file holds no tables yet, so plain CREATE TABLE is used; a table that already
            // existed here would raise an error.
            BindboxDaoMaster.createAllTables(db, false);
        }
    }

    public static class UpgradeOpenHelper extends BindboxOpenHelper {
        public UpgradeOpenHelper(Context context, String name) {
            super(context, name);
        }

        @Override
        public void onUpgrade(Database db, int oldVersion, int newVersion) {
            Log.i("greenDAO", new StringBuilder().append("Upgrading schema from version ").append(oldVersion).append(" to ").append(newVersion).append(" by dropping all tables").toString());
            // Every row in all three tables is lost; IF EXISTS lets this run even when a table is
            // absent.
            BindboxDaoMaster.dropAllTables(db, true);
            onCreate(db);
        }
    }
}
