package com.velrarex.wallet.business.assets.bean.sync;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * The reply to a cloud sync, tagged with the environment it was sent for.
 */
@Data
@NoArgsConstructor
@AllArgsConstructor
public class SyncTokenOutput {
    private boolean success;
    private String environment;
}
