package com.velrarex.wallet.business.assets.bean;

import java.util.List;

import lombok.Data;

/**
 * Body of the balance requests: the account and the token ids ("_" for TRX, TRC10 id, or contract
 * address).
 */
@Data
public class RequestBalanceParam {
    private String accountAddress;
    private List<String> tokenList;
}
