package com.velrarex.wallet.common.bean;

/**
 * The DApp browser's script settings; balanceLimit.balanceContract, when set, is the contract asked
 * for token balances.
 */
@lombok.Data
public class DappJsOutput {
  private Data data;

  @lombok.Data
  public static class Data {
    private BalanceLimit balanceLimit;
  }

  @lombok.Data
  public static class BalanceLimit {
    private String balanceContract;
  }
}
