/*
 * Erases every entry of a named private preferences file, writing it synchronously with commit.
 */
package com.velrarex.tron_base.frame.utils;

import android.content.Context;

public class SpUtils {
  public static void removeAll(String file, Context context) {
    context.getSharedPreferences(file, Context.MODE_PRIVATE).edit().clear().commit();
  }
}
