/*
 * Stores each wallet's followed tokens per environment as JSON rows in one SQLite table named
 * after the file, keyed by wallet address, environment name and a token key the caller supplies.
 * Reads return rows in rowid order, an add replaces a row with the same key, and clearAndAdd swaps
 * a wallet's whole list inside one transaction.
 */
package com.velrarex.wallet.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.velrarex.tron_base.frame.net.IRequest;
import com.velrarex.wallet.common.utils.GsonUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Function;

/**
 * The tokens each wallet follows per environment, in the table named as the file: one row per
 * token (its key and its JSON), in the order added.
 */
public class TokenListDb<T> extends LocalDb {
    /**
     * Each query filters by wallet and environment together, so one address keeps a separate list
     * in each environment.
     */
    private static final String WHERE = "wallet_address = ? AND env = ?";
    private final String table;
    private final Class<T> cls;
    private final Function<T, String> key;

    public TokenListDb(String name, Class<T> cls, Function<T, String> key) {
        // Example: "assets_home_data.db" gives table assets_home_data, whose composite key turns a
        // duplicate token for the same wallet and environment into a conflict.
        super(name, name.replace(".db", "") + "(wallet_address TEXT, env TEXT, token_key TEXT, data TEXT, "
                + "PRIMARY KEY(wallet_address, env, token_key))");
        this.table = name.replace(".db", "");
        this.cls = cls;
        this.key = key;
    }

    public List<T> getTokenList(Context context, String address, IRequest.NET_ENVIRONMENT env) {
        List<T> list = new ArrayList<>();
        try (Cursor c = getReadableDatabase().query(table, new String[]{"data"}, WHERE,
                new String[]{address, env.name()}, null, null, "rowid")) {
            while (c.moveToNext()) {
                list.add(GsonUtils.gsonToBean(c.getString(0), cls));
            }
        }
        return list;
    }

    /** A token already there is replaced. */
    public void add(List<T> tokens, String address, IRequest.NET_ENVIRONMENT env) {
        for (T token : tokens) {
            ContentValues values = new ContentValues();
            values.put("wallet_address", address);
            values.put("env", env.name());
            values.put("token_key", key.apply(token));
            values.put("data", GsonUtils.toGsonString(token));
            getWritableDatabase().insertWithOnConflict(table, null, values, SQLiteDatabase.CONFLICT_REPLACE);
        }
    }

    public void delete(List<T> tokens, String address, IRequest.NET_ENVIRONMENT env) {
        for (T token : tokens) {
            getWritableDatabase().delete(table, WHERE + " AND token_key = ?",
                    new String[]{address, env.name(), key.apply(token)});
        }
    }

    public void deleteByWalletAddress(IRequest.NET_ENVIRONMENT env, String address) {
        getWritableDatabase().delete(table, WHERE, new String[]{address, env.name()});
    }

    /** Replaces the wallet's list in one transaction. */
    public void clearAndAdd(List<T> tokens, String address, IRequest.NET_ENVIRONMENT env) {
        SQLiteDatabase db = getWritableDatabase();
        db.beginTransaction();
        try {
            // Both calls reach the database through getWritableDatabase, so their writes fall
            // inside this transaction and are rolled back together if add throws.
            deleteByWalletAddress(env, address);
            add(tokens, address, env);
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }
}
