package com.melnolix.wllinked.database.bindbox;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.melnolix.wllinked.model.HouseAreaInfo;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.database.StandardDatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for a keyless entity like ListInfoDao: the table holds two nullable TEXT columns, ID and
 * NAME. It is not registered in BindboxDaoMaster, so boxorder.db has no such table.
 */
public class HouseAreaInfoDao extends AbstractDao<HouseAreaInfo, Void> {
    public static final String TABLENAME = "HOUSE_AREA_INFO";

    public static class Properties {
        public static final Property idProperty;
        public static final Property nameProperty;
    
        static {
            final int n = 0;
            // Ordinal 0 maps to the ID column; n is 0, so n != 0 is false and id is not marked as the
            // primary key.
            idProperty = new Property(n, String.class, "id", n != 0, "ID");
            nameProperty = new Property(1, String.class, "name", 0 != 0, "NAME");
        }
    }

    public HouseAreaInfoDao(DaoConfig config, BindboxDaoSession daoSession) {
        super(config, daoSession);
    }

    public static void createTable(Database db, boolean ifNotExists) {
        db.execSQL(new StringBuilder().append("CREATE TABLE ").append(ifNotExists ? "IF NOT EXISTS " : "").append("\"HOUSE_AREA_INFO\" (").append("\"ID\" TEXT,").append("\"NAME\" TEXT);").toString());
    }

    public static void dropTable(Database db, boolean ifExists) {
        db.execSQL(new StringBuilder().append("DROP TABLE ").append(ifExists ? "IF EXISTS " : "").append("\"HOUSE_AREA_INFO\"").toString());
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, HouseAreaInfo entity) {
        stmt.clearBindings();
        String id = entity.getId();
        if (id != null) {
            stmt.bindString(1, id);
        }
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(2, name);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, HouseAreaInfo entity) {
        bindValues(new StandardDatabaseStatement(stmt), entity);
    }

    @Override
    public Void readKey(Cursor cursor, int offset) {
        return null;
    }

    @Override
    public HouseAreaInfo readEntity(Cursor cursor, int offset) {
        HouseAreaInfo entity = new HouseAreaInfo();
        readEntity(cursor, entity, offset);
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, HouseAreaInfo entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setName(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
    }

    @Override
    protected final Void updateKeyAfterInsert(HouseAreaInfo entity, long rowId) {
        return null;
    }

    @Override
    public Void getKey(HouseAreaInfo entity) {
        return null;
    }

    @Override
    public boolean hasKey(HouseAreaInfo entity) {
        return false;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
}
