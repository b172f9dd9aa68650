/*
 * Static front over one TokenListDb of TokenBean rows. Each call fetches the shared helper through
 * db() and forwards to it, and calls that take no environment fill in the current one.
 */
package com.velrarex.wallet.db.Controller;

import android.content.Context;

import com.velrarex.tron_base.frame.net.IRequest;
import com.velrarex.wallet.business.assets.bean.asset.AssetsHomeData;
import com.velrarex.wallet.common.bean.token.TokenBean;
import com.velrarex.wallet.db.LocalDb;
import com.velrarex.wallet.db.TokenListDb;

import java.util.List;

/**
 * The tokens shown on each wallet's assets home, per environment, in assets_home_data.db. Without
 * an environment the current one is meant.
 */
public class AssetsHomeDataDaoManager {

    private static TokenListDb<TokenBean> db() {
        // LocalDb.open caches helpers by file name, so this lambda runs only on the first call and
        // every later call returns the same helper.
        return LocalDb.open("assets_home_data.db", n -> new TokenListDb<>(n, TokenBean.class, AssetsHomeDataDaoManager::tokenKey));
    }

    /** What tells tokens apart: the type with the TRC10 id, or with the contract address. */
    public static String tokenKey(TokenBean token) {
        // Example: a type 1 token with id 1000001 gives "1:1000001"; any other type uses the
        // contract address, so type 2 with address TXyz gives "2:TXyz". This string fills
        // token_key, so two tokens with the same key replace each other on add.
        return token.getType() + ":" + (token.getType() == 1 ? token.getId() : token.getContractAddress());
    }

    public static List<TokenBean> getTokenList(Context context, String address) {
        return getTokenList(context, address, IRequest.ENVIRONMENT);
    }

    public static List<TokenBean> getTokenList(Context context, String address, IRequest.NET_ENVIRONMENT env) {
        return db().getTokenList(context, address, env);
    }

    public static void addFollowedTokens(List<TokenBean> tokens, String address) {
        db().add(tokens, address, IRequest.ENVIRONMENT);
    }

    public static void deleteTokenList(List<TokenBean> tokens, String address) {
        db().delete(tokens, address, IRequest.ENVIRONMENT);
    }

    public static void deleteByWalletAddress(IRequest.NET_ENVIRONMENT env, String address) {
        db().deleteByWalletAddress(env, address);
    }

    public static void clearAndAdd(Context context, AssetsHomeData data, String address, IRequest.NET_ENVIRONMENT env) {
        // Writes data.token as the wallet's whole list for env in one transaction, so rows missing
        // from the new list are dropped.
        db().clearAndAdd(data.token, address, env);
    }

    public static boolean clearDb() {
        return db().clearDb();
    }
}
