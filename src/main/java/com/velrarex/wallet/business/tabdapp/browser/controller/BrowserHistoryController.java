/*
 * Keeps the DApp browser's page history in browser_history.db through LocalDb, one row per URL
 * with its title and time. clearAllData2 wraps clearDb in an Observable.
 */
package com.velrarex.wallet.business.tabdapp.browser.controller;

import com.velrarex.wallet.db.LocalDb;

import io.reactivex.Observable;

/**
 * The pages opened in the DApp browser, in browser_history.db.
 */
public class BrowserHistoryController extends LocalDb {

    private BrowserHistoryController(String name) {
        super(name, "browser_history(url TEXT PRIMARY KEY, title TEXT, time INTEGER)");
    }

    public static BrowserHistoryController getInstance() {
        return open("browser_history.db", BrowserHistoryController::new);
    }

    /**
     * fromCallable waits to run clearDb until subscription, runs it on the subscriber's thread and
     * emits its result.
     */
    public Observable<Boolean> clearAllData2() {
        return Observable.fromCallable(this::clearDb);
    }
}
