package com.velrarex.tron_base.frame.utils;

import android.content.Context;

/**
 * The application context, set by the Application class when the process starts.
 */
public class AppContextUtil {
  private static Context context;

  public static void init(Context appContext) {
    context = appContext.getApplicationContext();
  }

  public static Context getContext() {
    return context;
  }
}
