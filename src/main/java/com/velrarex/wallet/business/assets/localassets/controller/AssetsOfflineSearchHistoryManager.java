/*
 * Keeps the add assets screen's search history through the shared
 * AssetsOfflineSearchHistoryController. New keys go straight into the controller's greenDAO table,
 * tagged with type 2 and the current time. Reads use the controller's sorted, paged query, and
 * removeAll is the controller's deleteAll.
 */
package com.velrarex.wallet.business.assets.localassets.controller;

import com.velrarex.wallet.business.assets.localassets.AssetsSearchBean;

import java.util.List;

/**
 * The add assets screen's search history, newest first.
 */
public class AssetsOfflineSearchHistoryManager {
    /** The controller's OfflineType. */
    private static final int OFFLINE_TYPE = 2;
    private static final AssetsOfflineSearchHistoryManager INSTANCE = new AssetsOfflineSearchHistoryManager();
    /**
     * Fetched once, when INSTANCE is built at class load, so every call goes through the same
     * controller.
     */
    private final AssetsOfflineSearchHistoryController controller = AssetsOfflineSearchHistoryController.getInstance();

    public static AssetsOfflineSearchHistoryManager getInstance() {
        return INSTANCE;
    }

    /** The ten newest entries. */
    public List<AssetsSearchBean> queryHistory() {
        // One page of ten, starting at the newest entry (offset 0).
        return queryHistory(10, 0);
    }

    public List<AssetsSearchBean> queryHistory(int num, int offset) {
        return controller.getHistorySortList(num, offset);
    }

    /**
     * A null id lets greenDAO assign the autoincrement key. insert returns the new row id, so a
     * positive id counts as success.
     */
    public boolean addNewBean(String key) {
        return controller.beanDao.insert(new AssetsSearchBean(null, key, OFFLINE_TYPE, System.currentTimeMillis())) > 0;
    }

    public boolean removeAll() {
        return controller.deleteAll();
    }
}
