package com.velrarex.wallet.business.assets.repository;

import com.velrarex.tron_base.frame.net.IRequest;
import com.velrarex.tron_base.frame.utils.AppContextUtil;
import com.velrarex.wallet.db.greendao.DaoMaster;
import com.velrarex.wallet.db.greendao.DaoSession;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.greendao.AbstractDao;

/**
 * A greenDAO database by file name: dbTron.db is shared by all environments, and each environment
 * has its own (see {@link #envName}). One session per file for the whole process.
 */
public class DbManager {
    private static final Map<String, DaoSession> SESSIONS = new HashMap<>();
    final DaoSession session;

    public DbManager(String name) {
        synchronized (SESSIONS) {
            session = SESSIONS.computeIfAbsent(name, n -> new DaoMaster(
                    new DaoMaster.DevOpenHelper(AppContextUtil.getContext(), n).getWritableDb()).newSession());
        }
    }

    /** The environment's file: "dbTron.db" prefixed with its name, bare for RELEASE. */
    static String envName(IRequest.NET_ENVIRONMENT env) {
        return (env == IRequest.NET_ENVIRONMENT.RELEASE ? "" : env.name()) + "dbTron.db";
    }

    /** Deletes every row of every table. */
    public void clearDb() {
        for (AbstractDao<?, ?> dao : session.getAllDaos()) {
            dao.deleteAll();
        }
    }
}
