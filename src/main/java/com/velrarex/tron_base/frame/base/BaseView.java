/*
 * Defines what a presenter may ask of its screen: short messages and a Context.
 */
package com.velrarex.tron_base.frame.base;

import android.content.Context;

public interface BaseView {
  void toast(String msg);

  Context getIContext();
}
