/*
 * Maps AssetsSearchBean objects to the ASSETS_SEARCH_BEAN table for greenDAO. The Properties
 * ordinals fix each column's position, bindValues writes an entity into a statement in that order,
 * and readEntity rebuilds one from a cursor starting at a given offset. After an insert,
 * updateKeyAfterInsert stores the new row id in the entity, so later updates and deletes find it
 * by key.
 */
package com.velrarex.wallet.db.greendao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.velrarex.wallet.business.assets.localassets.AssetsSearchBean;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "ASSETS_SEARCH_BEAN", in the form greenDAO's generator gives.
 */
public class AssetsSearchBeanDao extends AbstractDao<AssetsSearchBean, Long> {

    public static final String TABLENAME = "ASSETS_SEARCH_BEAN";

    public static class Properties {
        /**
         * Ordinals 0 to 3 must match the column order in createTable, the bind indexes 1 to 4 and
         * the cursor offsets 0 to 3 used below.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Key = new Property(1, String.class, "key", false, "KEY");
        public final static Property Type = new Property(2, int.class, "type", false, "TYPE");
        public final static Property Timestamp = new Property(3, long.class, "timestamp", false, "TIMESTAMP");
    }

    public AssetsSearchBeanDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    public static void createTable(Database db, boolean ifNotExists) {
        // When ifNotExists is true the statement becomes CREATE TABLE IF NOT EXISTS, so calling it
        // on an existing table does nothing instead of throwing.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        db.execSQL("CREATE TABLE " + constraint + "\"ASSETS_SEARCH_BEAN\" (" +
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," +
                "\"KEY\" TEXT," +
                "\"TYPE\" INTEGER NOT NULL ," +
                "\"TIMESTAMP\" INTEGER NOT NULL );");
    }

    public static void dropTable(Database db, boolean ifExists) {
        db.execSQL("DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"ASSETS_SEARCH_BEAN\"");
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, AssetsSearchBean entity) {
        // Clearing comes first because a null id or key skips its bind; a cleared slot binds as
        // SQL NULL, which lets AUTOINCREMENT assign the id, whereas a reused statement would
        // otherwise keep the previous entity's value.
        stmt.clearBindings();
        if (entity.id != null) {
            stmt.bindLong(1, entity.id);
        }
        if (entity.key != null) {
            stmt.bindString(2, entity.key);
        }
        stmt.bindLong(3, entity.type);
        stmt.bindLong(4, entity.timestamp);
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, AssetsSearchBean entity) {
        stmt.clearBindings();
        if (entity.id != null) {
            stmt.bindLong(1, entity.id);
        }
        if (entity.key != null) {
            stmt.bindString(2, entity.key);
        }
        stmt.bindLong(3, entity.type);
        stmt.bindLong(4, entity.timestamp);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset) ? null : cursor.getLong(offset);
    }

    @Override
    public AssetsSearchBean readEntity(Cursor cursor, int offset) {
        // Column n of the entity is read at offset + n, since the cursor may hold other columns
        // before this entity's.
        return new AssetsSearchBean(
                cursor.isNull(offset) ? null : cursor.getLong(offset),
                cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1),
                cursor.getInt(offset + 2),
                cursor.getLong(offset + 3));
    }

    @Override
    public void readEntity(Cursor cursor, AssetsSearchBean entity, int offset) {
        entity.id = cursor.isNull(offset) ? null : cursor.getLong(offset);
        entity.key = cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1);
        entity.type = cursor.getInt(offset + 2);
        entity.timestamp = cursor.getLong(offset + 3);
    }

    @Override
    protected final Long updateKeyAfterInsert(AssetsSearchBean entity, long rowId) {
        // Writes the autoincremented row id back into the entity, so hasKey returns true for it
        // afterwards.
        entity.id = rowId;
        return rowId;
    }

    @Override
    public Long getKey(AssetsSearchBean entity) {
        return entity == null ? null : entity.id;
    }

    @Override
    public boolean hasKey(AssetsSearchBean entity) {
        return entity.id != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
}
