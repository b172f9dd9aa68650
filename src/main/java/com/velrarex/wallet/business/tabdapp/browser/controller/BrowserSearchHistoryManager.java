/*
 * Keeps the DApp browser's search terms in browser_search_history.db through LocalDb. The table
 * definition makes keyword the primary key, so each term has a single row with its time.
 */
package com.velrarex.wallet.business.tabdapp.browser.controller;

import com.velrarex.wallet.db.LocalDb;

import io.reactivex.Observable;

/**
 * What was typed in the DApp browser's search box, in browser_search_history.db.
 */
public class BrowserSearchHistoryManager extends LocalDb {

    private BrowserSearchHistoryManager(String name) {
        super(name, "browser_search_history(keyword TEXT PRIMARY KEY, time INTEGER)");
    }

    public static BrowserSearchHistoryManager getInstance() {
        return open("browser_search_history.db", BrowserSearchHistoryManager::new);
    }

    /**
     * Nothing is deleted until subscription; clearDb then runs on the subscriber's thread and its
     * result is emitted.
     */
    public Observable<Boolean> clear() {
        return Observable.fromCallable(this::clearDb);
    }
}
