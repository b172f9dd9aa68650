/*
 * Keeps two notification switches as booleans in the app's shared preferences file. Each is true
 * until it is set, and writes go through apply, so they are queued rather than written at once.
 */
package com.velrarex.wallet.common.utils;

import android.content.Context;
import android.content.SharedPreferences;

import androidx.core.app.NotificationManagerCompat;

import com.velrarex.tron_base.frame.utils.AppContextUtil;
import com.velrarex.wallet.db.SpAPI;

/**
 * Stores which notifications the user wants: account activity and new assets.
 */
public class MessagePermissionUtil {
  /**
   * Preference keys. Changing one loses the stored choice, which then reads as true again.
   */
  private static final String ACCOUNT_ACTIVITY = "notify_account_activity";
  private static final String NEW_ASSETS = "notify_new_assets";

  private static SharedPreferences sp() {
    return AppContextUtil.getContext().getSharedPreferences(SpAPI.FILE, Context.MODE_PRIVATE);
  }

  public static void setAccountActivityStatus(boolean open) {
    sp().edit().putBoolean(ACCOUNT_ACTIVITY, open).apply();
  }

  public static void setNewAssetsStatus(boolean open) {
    sp().edit().putBoolean(NEW_ASSETS, open).apply();
  }

  /**
   * The stored status, and false while the system's notification permission is off.
   */
  public static boolean getAccountActivityStatus() {
    return NotificationManagerCompat.from(AppContextUtil.getContext()).areNotificationsEnabled()
        && sp().getBoolean(ACCOUNT_ACTIVITY, true);
  }

  /**
   * Unlike the account activity getter, this one reads only the stored switch and does not check
   * the system setting.
   */
  public static boolean getNewAssetsStatus() {
    return sp().getBoolean(NEW_ASSETS, true);
  }
}
