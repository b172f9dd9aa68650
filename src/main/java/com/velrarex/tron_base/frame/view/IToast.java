/*
 * One shared instance shows short toasts through the application context, so AppContextUtil.init
 * must have run before show is called.
 */
package com.velrarex.tron_base.frame.view;

import android.widget.Toast;

import com.velrarex.tron_base.frame.utils.AppContextUtil;

public class IToast {
  private static final IToast I_TOAST = new IToast();

  public static IToast getIToast() {
    return I_TOAST;
  }

  public void show(String msg) {
    Toast.makeText(AppContextUtil.getContext(), msg, Toast.LENGTH_SHORT).show();
  }
}
