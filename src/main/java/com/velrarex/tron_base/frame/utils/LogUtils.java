/*
 * Thin wrappers over android.util.Log; overloads without a tag log under the shared "wallet" tag,
 * and the others use the caller's tag.
 */
package com.velrarex.tron_base.frame.utils;

import android.util.Log;

public class LogUtils {
  private static final String TAG = "wallet";

  public static void e(Throwable e) {
    // The throwable's toString becomes the message, and its stack trace is logged with it.
    Log.e(TAG, String.valueOf(e), e);
  }

  public static void e(String msg) {
    Log.e(TAG, msg);
  }

  public static void e(String tag, String msg) {
    Log.e(tag, msg);
  }

  public static void e(String msg, Throwable e) {
    Log.e(TAG, msg, e);
  }

  public static void w(String msg) {
    Log.w(TAG, msg);
  }

  public static void w(String tag, String msg) {
    Log.w(tag, msg);
  }

  public static void d(String tag, String msg) {
    Log.d(tag, msg);
  }

  public static void i(String tag, String msg) {
    Log.i(tag, msg);
  }
}
