package com.velrarex.wallet.db.Controller;

import com.velrarex.tron_base.frame.net.IRequest;
import com.velrarex.wallet.db.LocalDb;

/**
 * The wallets' JustSwap transactions in the current environment: transaction_history.db prefixed
 * with the environment's name (RELEASE too).
 */
public class JustSwapTransactionController extends LocalDb {

    private JustSwapTransactionController(String name) {
        super(name, "justswap_transaction(hash TEXT PRIMARY KEY, wallet_address TEXT, data TEXT)");
    }

    public static JustSwapTransactionController getInstance() {
        return open(IRequest.ENVIRONMENT + "transaction_history.db", JustSwapTransactionController::new);
    }
}
