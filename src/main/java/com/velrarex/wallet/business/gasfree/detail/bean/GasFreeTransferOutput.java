package com.velrarex.wallet.business.gasfree.detail.bean;

import java.util.List;

import lombok.Data;

/**
 * The back end's GasFree transfers of one account's token, newest first.
 */
@Data
public class GasFreeTransferOutput {
    private int code;
    private List<Transfer> data;

    @Data
    public static class Transfer {
        private String from;
        private String to;
        /** In token units. */
        private String amount;
        /** Milliseconds since 1970. */
        private long timestamp;
    }
}
