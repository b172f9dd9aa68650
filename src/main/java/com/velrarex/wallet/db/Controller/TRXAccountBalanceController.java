package com.velrarex.wallet.db.Controller;

import android.content.Context;

import com.velrarex.tron_base.frame.net.IRequest;
import com.velrarex.wallet.db.LocalDb;

/**
 * The TRX balance of each wallet address, per environment: trx_balance.db prefixed with the
 * environment, bare for RELEASE.
 */
public class TRXAccountBalanceController extends LocalDb {

    private TRXAccountBalanceController(String name) {
        super(name, "trx_balance(address TEXT PRIMARY KEY, balance INTEGER)");
    }

    public static TRXAccountBalanceController getInstance(Context context, String env) {
        return open((IRequest.NET_ENVIRONMENT.RELEASE.name().equals(env) ? "" : env) + "trx_balance.db",
                TRXAccountBalanceController::new);
    }
}
