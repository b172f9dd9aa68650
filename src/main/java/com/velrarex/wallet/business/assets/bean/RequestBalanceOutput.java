package com.velrarex.wallet.business.assets.bean;

import com.velrarex.wallet.common.bean.Price;
import com.velrarex.wallet.common.bean.token.TokenBean;
import com.velrarex.wallet.common.task.PriceUpdater;
import com.velrarex.wallet.common.utils.BigDecimalUtils;

import java.util.List;

import lombok.Data;

/**
 * The back end's balances of one account, one entry per token asked for.
 */
@Data
public class RequestBalanceOutput {
    private int code;
    private List<TokenBalance> data;

    @Data
    public static class TokenBalance {
        /** The token id as sent: "_" for TRX, TRC10 id, or contract address. */
        private String tokenAddress;
        /** Amount in token units, e.g. "12.5". */
        private String balance;
        private double usdPrice;
        private double cnyPrice;

        /**
         * Writes the balance, prices and values into the token; TRX's prices also become the TRX
         * price, and each token's TRX value is its US dollar value over it.
         */
        public static void fillInBalance(TokenBean token, TokenBalance balance) {
            if (token.getType() == 0) {
                PriceUpdater.setTRX_price(new Price(balance.usdPrice, balance.cnyPrice));
            }
            token.setBalanceStr(balance.balance);
            token.setBalance(BigDecimalUtils.toBigDecimal(balance.balance).doubleValue());
            token.setUsdPrice(balance.usdPrice);
            token.setCnyPrice(balance.cnyPrice);
            token.setUsdCount(BigDecimalUtils.mul_(balance.balance, balance.usdPrice).doubleValue());
            token.setCnyCount(BigDecimalUtils.mul_(balance.balance, balance.cnyPrice).doubleValue());
            token.setTrxCount(BigDecimalUtils.div_(token.getUsdCount(), PriceUpdater.getTRX_price().getUsdPrice()).doubleValue());
        }
    }
}
