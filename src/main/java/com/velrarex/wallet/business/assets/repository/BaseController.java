package com.velrarex.wallet.business.assets.repository;

import com.velrarex.tron_base.frame.net.IRequest;

import java.lang.reflect.ParameterizedType;

import org.greenrobot.greendao.AbstractDao;

/**
 * The greenDAO table of the entity T (the type argument of the subclass).
 */
public abstract class BaseController<T> {
    public final AbstractDao<T, Long> beanDao;

    /**
     * shared: in dbTron.db, shared by all environments; else in the current environment's file.
     */
    @SuppressWarnings("unchecked")
    protected BaseController(boolean shared) {
        Class<T> cls = (Class<T>) ((ParameterizedType) getClass().getGenericSuperclass()).getActualTypeArguments()[0];
        DbManager db = new DbManager(shared ? "dbTron.db" : DbManager.envName(IRequest.ENVIRONMENT));
        beanDao = (AbstractDao<T, Long>) db.session.getDao(cls);
    }

    public boolean deleteAll() {
        beanDao.deleteAll();
        return true;
    }
}
