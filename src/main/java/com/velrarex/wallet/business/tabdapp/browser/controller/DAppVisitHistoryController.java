/*
 * Keeps the visited DApps in dapp_visit_history.db through LocalDb, one row per URL with its name
 * and time. clear wraps clearDb in an Observable.
 */
package com.velrarex.wallet.business.tabdapp.browser.controller;

import com.velrarex.wallet.db.LocalDb;

import io.reactivex.Observable;

/**
 * The DApps visited, in dapp_visit_history.db.
 */
public class DAppVisitHistoryController extends LocalDb {

    private DAppVisitHistoryController(String name) {
        super(name, "dapp_visit_history(url TEXT PRIMARY KEY, name TEXT, time INTEGER)");
    }

    public static DAppVisitHistoryController getInstance() {
        return open("dapp_visit_history.db", DAppVisitHistoryController::new);
    }

    /**
     * Deferred: clearDb runs on the subscriber's thread only when subscribed, and its result is
     * emitted.
     */
    public Observable<Boolean> clear() {
        return Observable.fromCallable(this::clearDb);
    }
}
