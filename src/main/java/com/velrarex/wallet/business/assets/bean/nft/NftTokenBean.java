/*
 * Converts between TokenBean and this NFT collection form in both directions, copying the same set
 * of fields each way. The held count lives in TokenBean's balanceStr and balance, so a round trip
 * keeps it as a whole number.
 */
package com.velrarex.wallet.business.assets.bean.nft;

import android.text.TextUtils;

import com.velrarex.wallet.common.bean.token.TokenBean;

import java.math.BigDecimal;

import lombok.Data;

/**
 * An NFT collection (TokenBean type 5) with the number of items the wallet holds.
 */
@Data
public class NftTokenBean {
    private String contractAddress;
    private String name;
    private String shortName;
    private String logoUrl;
    private String totalSupply;
    private int isOfficial;
    private long count;
    private int doDb;

    /** The count is read from the token's balanceStr. */
    public static NftTokenBean covertFromTokenBean(TokenBean token) {
        NftTokenBean nft = new NftTokenBean();
        nft.contractAddress = token.getContractAddress();
        nft.name = token.getName();
        nft.shortName = token.getShortName();
        nft.logoUrl = token.getLogoUrl();
        nft.totalSupply = token.getTotalSupply();
        nft.isOfficial = token.isOfficial;
        // A null or empty balanceStr gives 0; "3.7" is truncated to 3; text that is not a number
        // throws NumberFormatException.
        nft.count = TextUtils.isEmpty(token.getBalanceStr()) ? 0 : new BigDecimal(token.getBalanceStr()).longValue();
        nft.doDb = token.getDoDb();
        return nft;
    }

    public TokenBean convertToTokenBean() {
        TokenBean token = new TokenBean();
        // Type 5 marks the token as an NFT collection.
        token.setType(5);
        token.setContractAddress(contractAddress);
        token.setName(name);
        token.setShortName(shortName);
        token.setLogoUrl(logoUrl);
        token.setTotalSupply(totalSupply);
        token.isOfficial = isOfficial;
        // The count goes into both balance and balanceStr, so covertFromTokenBean reads it back: 4
        // becomes "4" and then 4 again.
        token.setBalance(count);
        token.setBalanceStr(String.valueOf(count));
        token.setDoDb(doDb);
        return token;
    }
}
