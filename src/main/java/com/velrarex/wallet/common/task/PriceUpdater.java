package com.velrarex.wallet.common.task;

import com.velrarex.wallet.common.bean.Price;

/**
 * Keeps the latest TRX price, taken from each balance reply that holds TRX; 0 until then.
 */
public class PriceUpdater {
  private static volatile Price trxPrice = new Price(0, 0);

  public static Price getTRX_price() {
    return trxPrice;
  }

  public static void setTRX_price(Price price) {
    trxPrice = price;
  }
}
