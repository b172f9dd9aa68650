/*
 * Exposes TokenListDb's per-environment NFT collection lists, stored in nft_token.db. It passes
 * NftTokenBean::getContractAddress as the function that gives each collection its key. The
 * shortcuts below fill in the current environment.
 */
package com.velrarex.wallet.business.nft.dao;

import android.content.Context;

import com.velrarex.tron_base.frame.net.IRequest;
import com.velrarex.wallet.business.assets.bean.nft.NftTokenBean;
import com.velrarex.wallet.db.TokenListDb;

import java.util.List;

/**
 * The NFT collections each wallet follows, per environment, in nft_token.db. Without an
 * environment the current one is meant.
 */
public class NftTokenBeanController extends TokenListDb<NftTokenBean> {

    /**
     * The constructor is private, so callers outside get an instance only through getInstance and
     * open.
     */
    private NftTokenBeanController(String name) {
        super(name, NftTokenBean.class, NftTokenBean::getContractAddress);
    }

    public static NftTokenBeanController getInstance() {
        return open("nft_token.db", NftTokenBeanController::new);
    }

    public List<NftTokenBean> getTokenList(Context context, String address) {
        // IRequest.ENVIRONMENT is read on every call, so a change of environment applies to the
        // next read.
        return getTokenList(context, address, IRequest.ENVIRONMENT);
    }

    public void addFollowedTokens(List<NftTokenBean> tokens, String address) {
        add(tokens, address, IRequest.ENVIRONMENT);
    }

    public void deleteTokens(List<NftTokenBean> tokens, String address) {
        delete(tokens, address, IRequest.ENVIRONMENT);
    }
}
