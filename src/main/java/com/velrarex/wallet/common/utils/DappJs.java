package com.velrarex.wallet.common.utils;

import com.velrarex.wallet.common.bean.DappJsOutput;

/**
 * The DApp browser's script settings from the back end, as last received; null until then.
 */
public enum DappJs {
  THIS;

  private DappJsOutput current;

  public DappJsOutput getCurrentDAppJs() {
    return current;
  }

  public void setCurrentDAppJs(DappJsOutput output) {
    current = output;
  }
}
