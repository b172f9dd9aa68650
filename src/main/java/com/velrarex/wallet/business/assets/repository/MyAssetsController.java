/*
 * Records which tokens each wallet follows in the current environment's database, as rows of
 * wallet address and token key. Adding first deletes those same rows and then inserts one per
 * token. Deleting runs one bulk delete query per token and then clears the session's cache of
 * entities.
 */
package com.velrarex.wallet.business.assets.repository;

import com.velrarex.wallet.common.bean.token.TokenBean;
import com.velrarex.wallet.db.Controller.AssetsHomeDataDaoManager;
import com.velrarex.wallet.db.greendao.MyAssetsBeanDao;

import java.util.List;

/**
 * The tokens each wallet follows, in the current environment's dbTron.db.
 */
public class MyAssetsController extends BaseController<MyAssetsBean> {
    private static MyAssetsController instance;

    private MyAssetsController() {
        // false puts the table in the environment's own file rather than the shared dbTron.db.
        super(false);
    }

    /**
     * Built lazily under the class lock. The environment is read at construction, so this instance
     * stays on that environment's file.
     */
    public static synchronized MyAssetsController getInstance() {
        if (instance == null) {
            instance = new MyAssetsController();
        }
        return instance;
    }

    /**
     * Deleting first means adding tokens A and B twice still leaves one row for each.
     */
    public void addTokens(List<TokenBean> tokens, String address) {
        deleteTokens(tokens, address);
        for (TokenBean token : tokens) {
            beanDao.insert(new MyAssetsBean(null, address, AssetsHomeDataDaoManager.tokenKey(token)));
        }
    }

    public void deleteTokens(List<TokenBean> tokens, String address) {
        for (TokenBean token : tokens) {
            beanDao.queryBuilder().where(MyAssetsBeanDao.Properties.WalletAddress.eq(address),
                    MyAssetsBeanDao.Properties.TokenKey.eq(AssetsHomeDataDaoManager.tokenKey(token)))
                    .buildDelete().executeDeleteWithoutDetachingEntities();
        }
        // The bulk deletes skip greenDAO's identity scope, so cached MyAssetsBean objects could
        // still look present; detachAll drops them.
        beanDao.detachAll();
    }
}
