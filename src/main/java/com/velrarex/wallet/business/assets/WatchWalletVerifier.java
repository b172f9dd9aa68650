package com.velrarex.wallet.business.assets;

import android.content.Context;

import com.velrarex.wallet.R;
import com.velrarex.wallet.common.components.ConfirmCustomPopupView;
import com.velrarex.wallet.db.wallet.WalletUtils;

/**
 * Whether the selected wallet may change its followed tokens: a watch wallet not paired with a
 * signing device may not, and is asked to verify first.
 */
public class WatchWalletVerifier {
    private static final WatchWalletVerifier INSTANCE = new WatchWalletVerifier();

    public static WatchWalletVerifier getInstance() {
        return INSTANCE;
    }

    public boolean getWatchWalletHasOwnerPermission() {
        return !WalletUtils.getSelectedWallet().isWatchNotPaired();
    }

    /** The prompt telling the user to verify the watch wallet. */
    public void confirmVerify(Context context) {
        ConfirmCustomPopupView.getBuilder(context)
                .setTitle(context.getString(R.string.watch_wallet_verify_title))
                .setInfo(context.getString(R.string.watch_wallet_verify_info))
                .build().show();
    }
}
