/*
 * Builds this session's DAOs for the two entity tables from a map of per-DAO configs. Each config
 * is cloned and given its own identity scope of the requested type, a DAO is made on it, and the
 * DAO is registered under its entity class so the base session's generic entity methods can reach
 * it.
 */
package com.velrarex.wallet.db.greendao;

import com.velrarex.wallet.business.assets.localassets.AssetsSearchBean;
import com.velrarex.wallet.business.assets.repository.MyAssetsBean;

import java.util.Map;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.identityscope.IdentityScopeType;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * The DAOs of one database, in the form greenDAO's generator gives.
 */
public class DaoSession extends AbstractDaoSession {

    private final DaoConfig assetsSearchBeanDaoConfig;
    private final DaoConfig myAssetsBeanDaoConfig;

    private final AssetsSearchBeanDao assetsSearchBeanDao;
    private final MyAssetsBeanDao myAssetsBeanDao;

    public DaoSession(Database db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>, DaoConfig>
            daoConfigMap) {
        super(db);

        // Cloning leaves the map's config untouched, so the identity scope set up next belongs to
        // this session only; a map without this DAO class gives null here and the constructor
        // throws a NullPointerException.
        assetsSearchBeanDaoConfig = daoConfigMap.get(AssetsSearchBeanDao.class).clone();
        assetsSearchBeanDaoConfig.initIdentityScope(type);

        myAssetsBeanDaoConfig = daoConfigMap.get(MyAssetsBeanDao.class).clone();
        myAssetsBeanDaoConfig.initIdentityScope(type);

        assetsSearchBeanDao = new AssetsSearchBeanDao(assetsSearchBeanDaoConfig, this);
        myAssetsBeanDao = new MyAssetsBeanDao(myAssetsBeanDaoConfig, this);

        registerDao(AssetsSearchBean.class, assetsSearchBeanDao);
        registerDao(MyAssetsBean.class, myAssetsBeanDao);
    }
}
