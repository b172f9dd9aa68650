package com.velrarex.wallet.db;

import android.content.Context;
import android.content.SharedPreferences;

import com.velrarex.tron_base.frame.utils.AppContextUtil;
import com.velrarex.wallet.common.task.PriceUpdater;

/**
 * The app's settings, kept in the SharedPreferences file f_Tron.
 */
public enum SpAPI {
  THIS;

  public static final String FILE = "f_Tron";
  private static final String SECURITY_PRIVACY_SETTING = "security_privacy_setting";
  private static final String WALLET_SORT_TYPE = "wallet_sort_type";
  private static final String LANGUAGE = "language";
  private static final String IS_MAIN_CHAIN = "is_main_chain";
  private static final String USD_PRICE = "usd_price";

  private SharedPreferences sp() {
    return AppContextUtil.getContext().getSharedPreferences(FILE, Context.MODE_PRIVATE);
  }

  public String getSecurityPrivacySetting() {
    return sp().getString(SECURITY_PRIVACY_SETTING, "");
  }

  public void setSecurityPrivacySetting(String value) {
    sp().edit().putString(SECURITY_PRIVACY_SETTING, value).apply();
  }

  public int getWalletSortType() {
    return sp().getInt(WALLET_SORT_TYPE, 0);
  }

  public void setWalletSortType(int sortType) {
    sp().edit().putInt(WALLET_SORT_TYPE, sortType).apply();
  }

  /**
   * "2" is Chinese; anything else is English.
   */
  public String useLanguage() {
    return sp().getString(LANGUAGE, "1");
  }

  public boolean getCurIsMainChain() {
    return sp().getBoolean(IS_MAIN_CHAIN, true);
  }

  /**
   * Prices in US dollars when true, in yuan otherwise.
   */
  public boolean isUsdPrice() {
    return sp().getBoolean(USD_PRICE, true);
  }

  /**
   * The TRX price in the chosen currency, from the latest balance reply (0 before one came).
   */
  public double getPrice() {
    return PriceUpdater.getTRX_price().getPrice();
  }
}
