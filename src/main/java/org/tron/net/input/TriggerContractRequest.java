package org.tron.net.input;

import lombok.Data;

/**
 * A contract call: the method's signature, e.g. "walletTokensBalance(address[],address)", and its
 * arguments in one string, comma-separated in order, arrays as JSON, e.g. ["T..."],T...
 */
@Data
public class TriggerContractRequest {
    private String methodStr;
    private String argsStr;
    /** True when addresses in argsStr are hex (41...) rather than base58. */
    private boolean hex;
    private String contractAddrStr;
    /** The caller's address bytes (0x41 first). */
    private byte[] ower;
    /** Most sun the call may burn. */
    private long feeLimit;
}
