package com.velrarex.wallet.business.stakev2.managementv2;

import org.tron.protos.Protocol.Account;

import lombok.Data;

/**
 * An account's staked resources.
 */
@Data
public class ResourcesBean {
    /** TRX staked (Stake 2.0), in whole TRX. */
    private long stakedTrx;

    /** Sums the account's staked amounts: 3500000 sun staked gives 3 TRX. */
    public static void buildStakedTrx(ResourcesBean bean, Account account) {
        long sun = account.getFrozenV2List().stream().mapToLong(f -> f.getAmount()).sum();
        bean.setStakedTrx(sun / 1_000_000L);
    }
}
