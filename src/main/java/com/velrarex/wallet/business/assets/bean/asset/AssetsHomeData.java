package com.velrarex.wallet.business.assets.bean.asset;

import com.velrarex.wallet.common.bean.token.TokenBean;

import java.util.List;

import lombok.Data;

/**
 * A wallet's followed tokens with their total value.
 */
@Data
public class AssetsHomeData {
    public List<TokenBean> token;
    private String totalUsd;
    private String totalCny;
    private double totalTRX;
}
