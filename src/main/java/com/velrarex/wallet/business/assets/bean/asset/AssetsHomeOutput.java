package com.velrarex.wallet.business.assets.bean.asset;

/**
 * A wallet's followed tokens with balances; code 0 is success.
 */
public class AssetsHomeOutput {
    public int code;
    public AssetsHomeData data;
}
