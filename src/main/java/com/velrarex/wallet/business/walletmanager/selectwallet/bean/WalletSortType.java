package com.velrarex.wallet.business.walletmanager.selectwallet.bean;

/**
 * How the wallet list is sorted; the value is what SpAPI stores.
 */
public enum WalletSortType {
  SORT_BY_VALUE_DEFAULT(0),
  SORT_BY_VALUE_ALL(1),
  SORT_BY_TYPE(2);

  private final int value;

  WalletSortType(int value) {
    this.value = value;
  }

  public int getValue() {
    return value;
  }
}
