package com.velrarex.tron_base.frame.utils;

import android.app.Activity;
import android.view.View;

public class StatusBarUtils {
  /**
   * Dark status bar icons on a light bar when light is true, light icons otherwise.
   */
  public static void setLightStatusBar(Activity activity, boolean light) {
    View decor = activity.getWindow().getDecorView();
    int flags = decor.getSystemUiVisibility();
    flags = light ? flags | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR : flags & ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
    decor.setSystemUiVisibility(flags);
  }
}
