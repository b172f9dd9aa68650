package com.velrarex.wallet.db.dao;

import com.velrarex.tron_base.frame.net.IRequest;
import com.velrarex.wallet.db.LocalDb;

/**
 * The wallet's own databases: one per environment (iTron.db prefixed with the environment, bare
 * for RELEASE) with the local transactions, and the shared dictionary.db and light_tron.db.
 */
public class DaoUtils {

    public static LocalDb getDao(IRequest.NET_ENVIRONMENT env) {
        return LocalDb.open((env == IRequest.NET_ENVIRONMENT.RELEASE ? "" : env.name()) + "iTron.db",
                "local_transaction(hash TEXT PRIMARY KEY, wallet_address TEXT, data TEXT)");
    }

    /** Words and names by key. */
    public static LocalDb getDicInstance() {
        return LocalDb.open("dictionary.db", "dictionary(key TEXT PRIMARY KEY, value TEXT)");
    }

    /** Values of the light (basic) mode by key. */
    public static LocalDb getLightInstance() {
        return LocalDb.open("light_tron.db", "light_tron(key TEXT PRIMARY KEY, value TEXT)");
    }
}
