/*
 * Maps ListInfo objects to a keyless LIST_INFO table with two nullable TEXT columns, ID and NAME.
 * The bind methods write an entity into a statement by column position, and the readEntity methods
 * read a cursor row back in the same order. Every key method returns null or false because Void is
 * the key type: rows have no primary key and the inserted row id is ignored.
 */
package com.melnolix.wllinked.database.bindbox;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.melnolix.wllinked.model.ListInfo;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

public class ListInfoDao extends AbstractDao<ListInfo, Void> {
    public static final String TABLENAME = "LIST_INFO";

    public static class Properties {
        /**
         * Ordinals 0 and 1 follow the column order in createTable and the offsets used when
         * reading a cursor; ID is a plain column, not a primary key.
         */
        public static final Property idProperty = new Property(0, String.class, "id", false, "ID");
        public static final Property nameProperty = new Property(1, String.class, "name", false, "NAME");
    }

    public ListInfoDao(DaoConfig config, BindboxDaoSession daoSession) {
        super(config, daoSession);
    }

    public static void createTable(Database db, boolean ifNotExists) {
        db.execSQL(new StringBuilder().append("CREATE TABLE ").append(ifNotExists ? "IF NOT EXISTS " : "").append("\"LIST_INFO\" (").append("\"ID\" TEXT,").append("\"NAME\" TEXT);").toString());
    }

    public static void dropTable(Database db, boolean ifExists) {
        db.execSQL(new StringBuilder().append("DROP TABLE ").append(ifExists ? "IF EXISTS " : "").append("\"LIST_INFO\"").toString());
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, ListInfo entity) {
        // Statements are reused, so clearing first keeps a null field NULL instead of carrying
        // over the previous entity's value.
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
    protected final void bindValues(SQLiteStatement stmt, ListInfo entity) {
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
    public Void readKey(Cursor cursor, int offset) {
        return null;
    }

    @Override
    public ListInfo readEntity(Cursor cursor, int offset) {
        // Offset is where this entity's columns start in the row; for a row ("A1", NULL) this
        // returns a ListInfo with id "A1" and name null.
        return new ListInfo(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
    }

    @Override
    public void readEntity(Cursor cursor, ListInfo entity, int offset) {
        // Fills an existing object in place, using the same column order and null handling as the
        // constructor form above.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setName(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
    }

    @Override
    protected final Void updateKeyAfterInsert(ListInfo entity, long rowId) {
        return null;
    }

    @Override
    public Void getKey(ListInfo entity) {
        return null;
    }

    @Override
    public boolean hasKey(ListInfo entity) {
        // Reports every entity as keyless, matching getKey and readKey returning null.
        return false;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
}
