package com.velrarex.wallet.business.assets;

import com.velrarex.wallet.R;

/**
 * Token display settings shared by the asset screens.
 */
public class AssetsConfig {

    /** The logo shown for a token without one of its own; the same for every token. */
    public static int getTokenDefaultLogoIconId(Object token) {
        return R.mipmap.ic_token_default;
    }
}
