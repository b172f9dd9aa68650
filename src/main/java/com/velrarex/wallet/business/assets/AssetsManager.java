package com.velrarex.wallet.business.assets;

import android.text.TextUtils;

import com.velrarex.wallet.common.bean.token.TokenBean;

/**
 * Rules shared by the asset screens.
 */
public class AssetsManager {

    /**
     * The same token: both TRX, TRC10s of the same id, or other tokens of the same type and
     * contract address.
     */
    public static boolean sameTokenBean(TokenBean a, TokenBean b) {
        if (a == null || b == null || a.getType() != b.getType()) {
            return false;
        }
        if (a.getType() == 0) {
            return true;
        }
        return a.getType() == 1 ? TextUtils.equals(a.getId(), b.getId())
                : TextUtils.equals(a.getContractAddress(), b.getContractAddress());
    }
}
