package org.tron.walletserver;

import lombok.Data;

/**
 * A wallet of the app, as WalletUtils keeps it.
 */
@Data
public class Wallet {
    private String address;
    /** A watch-only wallet not paired with a signing device. */
    private boolean watchNotPaired;
}
