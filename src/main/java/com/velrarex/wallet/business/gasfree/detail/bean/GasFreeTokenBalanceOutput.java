package com.velrarex.wallet.business.gasfree.detail.bean;

import lombok.Data;

/**
 * The back end's GasFree balance of one account's token. Amounts are in token units, counts are
 * the balance's value in US dollars / yuan.
 */
@Data
public class GasFreeTokenBalanceOutput {
    private int code;
    private GasFreeTokenBalance data;

    @Data
    public static class GasFreeTokenBalance {
        private String tokenAddress;
        private String name;
        private String shortName;
        private String logoUrl;
        private int isOfficial;
        private String balanceStr;
        private String frozen;
        private String available;
        private String usdPrice;
        private String cnyPrice;
        private String usdCount;
        private String cnyCount;
        /** False when the back end refuses a GasFree transfer of this token now. */
        private boolean allowSubmit;
    }
}
