package com.velrarex.wallet.common.utils;

/**
 * Asks the user for run-time permissions on behalf of a screen.
 */
public class PermissionHelper {
}
