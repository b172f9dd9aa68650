package com.velrarex.wallet.db;

import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.velrarex.tron_base.frame.utils.AppContextUtil;
import com.velrarex.tron_base.frame.utils.LogUtils;

import java.util.HashMap;
import java.util.Map;
import java.util.function.Function;

/**
 * A plain SQLite file in the app's databases folder, made with the given tables. One open helper
 * per file for the whole process.
 */
public class LocalDb extends SQLiteOpenHelper {
    private static final Map<String, LocalDb> DBS = new HashMap<>();
    private final String[] tables;

    /** Each table as "name(columns)". */
    protected LocalDb(String name, String... tables) {
        super(AppContextUtil.getContext(), name, null, 1);
        this.tables = tables;
    }

    public static LocalDb open(String name, String... tables) {
        return open(name, n -> new LocalDb(n, tables));
    }

    @SuppressWarnings("unchecked")
    public static synchronized <T extends LocalDb> T open(String name, Function<String, T> make) {
        return (T) DBS.computeIfAbsent(name, make);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        for (String table : tables) {
            db.execSQL("CREATE TABLE " + table);
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    /** Deletes every row of every table; false if that fails. */
    public boolean clearDb() {
        try {
            for (String table : tables) {
                getWritableDatabase().delete(table.substring(0, table.indexOf('(')), null, null);
            }
            return true;
        } catch (Exception e) {
            LogUtils.e(e);
            return false;
        }
    }
}
