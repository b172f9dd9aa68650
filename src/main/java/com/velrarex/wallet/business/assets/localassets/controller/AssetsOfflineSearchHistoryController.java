/*
 * Stores and reads AssetsSearchBean search-history rows through the greenDAO DAO inherited from
 * BaseController, limited to rows whose Type column equals OfflineType. Callers get the lazily
 * created singleton, then page through the history, delete all of it or a single row, or look up a
 * row by key and a type they pass in.
 */
package com.velrarex.wallet.business.assets.localassets.controller;

import com.velrarex.tron_base.frame.utils.LogUtils;
import com.velrarex.wallet.business.assets.localassets.AssetsSearchBean;
import com.velrarex.wallet.business.assets.repository.BaseController;
import com.velrarex.wallet.db.greendao.AssetsSearchBeanDao;

import java.util.List;

import org.greenrobot.greendao.query.DeleteQuery;

public class AssetsOfflineSearchHistoryController extends BaseController<AssetsSearchBean> {
    private static AssetsOfflineSearchHistoryController instance;
    /**
     * Every query here except queryifExist filters on this Type value, so rows of other types in
     * the same table are never listed or deleted by this controller.
     */
    private final static int OfflineType = 2;

    private AssetsOfflineSearchHistoryController() {
        super(true);
    }

    /**
     * Builds the single instance on the first call; the class lock keeps two threads that both saw
     * null from each constructing one.
     */
    public static AssetsOfflineSearchHistoryController getInstance() {
        if (instance == null) {
            synchronized (AssetsOfflineSearchHistoryController.class) {
                if (instance == null) {
                    instance = new AssetsOfflineSearchHistoryController();
                }
            }
        }
        return instance;
    }

    /**
     * Newest first by Timestamp; offset is the number of rows skipped, so num 20 with offset 40
     * returns the third page of 20.
     */
    public List<AssetsSearchBean> getHistorySortList (int num, int offset) {
        return beanDao.queryBuilder().where(AssetsSearchBeanDao.Properties.Type.eq(OfflineType)).orderDesc(
                AssetsSearchBeanDao.Properties.Timestamp).limit(num).offset(offset).list();
    }

    /**
     * Same paging and Type filter as getHistorySortList, but ordered by descending Id instead of
     * Timestamp.
     */
    public List<AssetsSearchBean> getBrowserHistorySortList (int num, int offset) {
        return beanDao.queryBuilder()
                .orderDesc(AssetsSearchBeanDao.Properties.Id)
                .where(AssetsSearchBeanDao.Properties.Type.eq(OfflineType))
                .limit(num).offset(offset)
                .list();
    }

    @Override
    public boolean deleteAll() {
        try {
            DeleteQuery<AssetsSearchBean> deleteQuery = this.beanDao.queryBuilder().where(AssetsSearchBeanDao.Properties.Type.eq(OfflineType)).buildDelete();
            // This bulk delete leaves already loaded entities in the DAO's identity scope, so
            // detachAll below drops them from the cache; that call detaches rows of every type,
            // not only OfflineType.
            deleteQuery.executeDeleteWithoutDetachingEntities();
            this.beanDao.detachAll();
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }


    /**
     * Deletes by id only when the row also carries OfflineType, so a row of another type with that
     * id stays; returns true even when no row matched.
     */
    public boolean removeSingle(AssetsSearchBean assetsSearchBean) {
        try {
            beanDao.queryBuilder().where(AssetsSearchBeanDao.Properties.Id.eq(assetsSearchBean.id),
                    AssetsSearchBeanDao.Properties.Type.eq(OfflineType)).buildDelete().executeDeleteWithoutDetachingEntities();
            LogUtils.w("Controller", "removeSingle remove BrowserHistoryBean one :" + assetsSearchBean.toString());
            return true;
        }
        catch (Exception e) {
            LogUtils.e(e);
            return false;
        }
    }

    /**
     * Returns null when no row matches; greenDAO's unique() throws when more than one row has this
     * key and type.
     */
    public AssetsSearchBean queryifExist(String key,int type) {
        return beanDao.queryBuilder()
                .where(AssetsSearchBeanDao.Properties.Key.eq(key), AssetsSearchBeanDao.Properties.Type.eq(type))
                .unique();
    }

}
