package com.velrarex.wallet.db.Controller;

import com.velrarex.wallet.db.LocalDb;

/**
 * Which wallets were derived from which HD wallet (seed), in hd_tron_wallet.db.
 */
public class HDTronWalletController {

    /** The database, for reads and writes. */
    public static LocalDb db() {
        return LocalDb.open("hd_tron_wallet.db", "hd_tron_wallet(wallet_address TEXT PRIMARY KEY, hd_wallet_id TEXT)");
    }

    public static boolean clearDb() {
        return db().clearDb();
    }
}
