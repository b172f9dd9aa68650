package com.velrarex.wallet.business.assets.synccloud;

/**
 * What a cloud sync tells the back end; its ordinal is sent.
 */
public enum SyncCloudTokenAction {
  /** Sync turned on: the back end keeps the lists sent. */
  OPEN,
  /** The followed tokens changed: the back end replaces its lists with the ones sent. */
  UPDATE,
  /** Sync turned off: the back end drops the lists it keeps for the accounts sent. */
  CLOSE,
  /** Sent with no accounts and no local data read: the back end keeps what it has. */
  OMIT
}
