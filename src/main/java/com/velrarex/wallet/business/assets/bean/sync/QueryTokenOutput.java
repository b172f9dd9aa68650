package com.velrarex.wallet.business.assets.bean.sync;

import com.velrarex.wallet.common.bean.token.TokenBean;

import java.util.ArrayList;
import java.util.List;

import lombok.Data;

/**
 * The synced token lists of the accounts asked for, tagged with the environment they belong to.
 */
@Data
public class QueryTokenOutput {
    private boolean success;
    private String netEnvironment;
    private List<AccountTokenList> data = new ArrayList<>();

    @Data
    public static class AccountTokenList {
        private String accountAddress;
        /** TRX and TRC10 tokens. */
        private List<TokenBean> token10List = new ArrayList<>();
        private List<TokenBean> token20List = new ArrayList<>();
        private List<TokenBean> token721List = new ArrayList<>();
    }
}
