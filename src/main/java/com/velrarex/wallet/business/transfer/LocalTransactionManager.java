package com.velrarex.wallet.business.transfer;

import android.content.Context;

import com.velrarex.tron_base.frame.net.IRequest;
import com.velrarex.wallet.db.dao.DaoUtils;

/**
 * Transactions the wallet sent, kept until the chain has them: table local_transaction of the
 * current environment's iTron.db.
 */
public class LocalTransactionManager {

    public static LocalTransactionManager getInstance(Context context) {
        return new LocalTransactionManager();
    }

    public void clearDatas() {
        DaoUtils.getDao(IRequest.ENVIRONMENT).clearDb();
    }
}
