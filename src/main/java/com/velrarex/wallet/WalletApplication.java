/*
 * At process start, stores the application context for AppContextUtil and starts Fresco, before
 * any activity is created.
 */
package com.velrarex.wallet;

import android.app.Application;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.velrarex.tron_base.frame.utils.AppContextUtil;

public class WalletApplication extends Application {
  @Override
  public void onCreate() {
    super.onCreate();
    AppContextUtil.init(this);
    Fresco.initialize(this);
  }
}
