package com.velrarex.wallet.common.config;

/**
 * App-wide run-time state.
 */
public class TronConfig {
    /** Whether the device is online; screens skip network requests while it is false. */
    public static volatile boolean hasNet = true;
}
