package com.velrarex.wallet.common.utils;

public class StringTronUtil {
  public static boolean isEmpty(CharSequence s) {
    return s == null || s.length() == 0;
  }
}
