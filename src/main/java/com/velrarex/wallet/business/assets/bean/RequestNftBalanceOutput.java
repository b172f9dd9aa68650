package com.velrarex.wallet.business.assets.bean;

import java.util.List;

import lombok.Data;

/**
 * The back end's NFT counts of one account, one entry per collection asked for.
 */
@Data
public class RequestNftBalanceOutput {
    private int code;
    private List<NftBalance> data;

    @Data
    public static class NftBalance {
        /** The collection's contract address. */
        private String tokenAddress;
        private long count;
    }
}
