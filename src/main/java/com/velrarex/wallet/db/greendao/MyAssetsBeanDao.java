/*
 * Maps MyAssetsBean to the MY_ASSETS_BEAN table for greenDAO. The static methods create and drop
 * the table, bindValues writes an entity into an insert or update statement, readEntity and
 * readKey build it back from a cursor row, and updateKeyAfterInsert stores the generated row id on
 * the entity. Column order is the same everywhere: id, wallet address, token key, as Property
 * ordinals 0 to 2, statement positions 1 to 3 and cursor columns offset to offset + 2.
 */
package com.velrarex.wallet.db.greendao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.velrarex.wallet.business.assets.repository.MyAssetsBean;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "MY_ASSETS_BEAN", in the form greenDAO's generator gives.
 */
public class MyAssetsBeanDao extends AbstractDao<MyAssetsBean, Long> {

    public static final String TABLENAME = "MY_ASSETS_BEAN";

    public static class Properties {
        /**
         * The id is the primary key and lives in column _id, which createTable makes an
         * autoincrementing INTEGER.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property WalletAddress = new Property(1, String.class, "walletAddress", false, "WALLET_ADDRESS");
        public final static Property TokenKey = new Property(2, String.class, "tokenKey", false, "TOKEN_KEY");
    }

    public MyAssetsBeanDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        db.execSQL("CREATE TABLE " + constraint + "\"MY_ASSETS_BEAN\" (" +
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," +
                "\"WALLET_ADDRESS\" TEXT," +
                "\"TOKEN_KEY\" TEXT);");
    }

    public static void dropTable(Database db, boolean ifExists) {
        db.execSQL("DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"MY_ASSETS_BEAN\"");
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, MyAssetsBean entity) {
        // A statement is bound again for each entity, so its bindings are cleared first; a null
        // field then stays unbound and is written as NULL instead of keeping the previous entity's
        // value.
        stmt.clearBindings();
        Long id = entity.getId();
        if (id != null) {
            // With a null id nothing is bound at position 1, so SQLite assigns the next row id; an
            // entity with a null id, an address and a null token key binds only position 2.
            stmt.bindLong(1, id);
        }
        String walletAddress = entity.getWalletAddress();
        if (walletAddress != null) {
            stmt.bindString(2, walletAddress);
        }
        String tokenKey = entity.getTokenKey();
        if (tokenKey != null) {
            stmt.bindString(3, tokenKey);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, MyAssetsBean entity) {
        stmt.clearBindings();
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        String walletAddress = entity.getWalletAddress();
        if (walletAddress != null) {
            stmt.bindString(2, walletAddress);
        }
        String tokenKey = entity.getTokenKey();
        if (tokenKey != null) {
            stmt.bindString(3, tokenKey);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset) ? null : cursor.getLong(offset);
    }

    /**
     * Each column is checked for NULL first, so an empty field comes back as null rather than
     * whatever getLong or getString returns for a NULL column.
     */
    @Override
    public MyAssetsBean readEntity(Cursor cursor, int offset) {
        return new MyAssetsBean(
                cursor.isNull(offset) ? null : cursor.getLong(offset),
                cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1),
                cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
    }

    @Override
    public void readEntity(Cursor cursor, MyAssetsBean entity, int offset) {
        entity.setId(cursor.isNull(offset) ? null : cursor.getLong(offset));
        entity.setWalletAddress(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setTokenKey(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
    }

    @Override
    protected final Long updateKeyAfterInsert(MyAssetsBean entity, long rowId) {
        // After an insert the row id, say 7, is written to the entity's id and also returned as
        // its key.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(MyAssetsBean entity) {
        return entity == null ? null : entity.getId();
    }

    @Override
    public boolean hasKey(MyAssetsBean entity) {
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
}
