package com.velrarex.wallet.db.Controller;

import com.velrarex.wallet.db.LocalDb;

import io.reactivex.Observable;

/**
 * The DApps each wallet has allowed to connect, in dapp_authorized.db.
 */
public class DappAuthorizedController {

    /** The database, for reads and writes. */
    public static LocalDb db() {
        return LocalDb.open("dapp_authorized.db", "dapp_authorized(dapp_url TEXT, wallet_address TEXT, PRIMARY KEY(dapp_url, wallet_address))");
    }

    public static Observable<Boolean> clearDataBase() {
        return Observable.fromCallable(() -> db().clearDb());
    }
}
