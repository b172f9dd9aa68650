package com.velrarex.wallet.business.assets.bean.sync;

import java.util.ArrayList;
import java.util.List;

import lombok.Data;

/**
 * Body of a cloud sync: the action's ordinal and each account's followed token ids.
 */
@Data
public class SyncTokenParam {
    private int action;
    private List<AccountTokenList> list;

    @Data
    public static class AccountTokenList {
        private String accountAddress;
        /** 1 normal wallet, 3 watch wallet not paired. */
        private int type;
        /** TRC10 ids, "_" for TRX. */
        private List<String> token10List = new ArrayList<>();
        /** TRC20 contract addresses. */
        private List<String> token20List = new ArrayList<>();
        /** NFT contract addresses. */
        private List<String> token721List = new ArrayList<>();
    }
}
