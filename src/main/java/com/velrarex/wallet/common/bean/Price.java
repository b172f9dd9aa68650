package com.velrarex.wallet.common.bean;

import com.velrarex.wallet.db.SpAPI;

import lombok.AllArgsConstructor;
import lombok.Data;

/**
 * A token's price in US dollars and in yuan.
 */
@Data
@AllArgsConstructor
public class Price {
  private double usdPrice;
  private double cnyPrice;

  /** The price in the currency the user chose. */
  public double getPrice() {
    return SpAPI.THIS.isUsdPrice() ? usdPrice : cnyPrice;
  }
}
