package com.velrarex.wallet.business.gasfree.bean;

import lombok.Data;

/**
 * A token that can be sent through GasFree, with the account's GasFree balance and its prices.
 */
@Data
public class GasFreeTokenBean {
    private String contractAddress;
    private String name;
    private String shortName;
    private String logoUrl;
    /** 1 official. */
    private int isOfficial;
    /** Amount in token units, e.g. "12.5". */
    private String balanceStr;
    private String usdPrice;
    private String cnyPrice;
}
