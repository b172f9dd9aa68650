/*
 * Reads display metrics. dip2px uses the application context, and the size getters use the context
 * passed in.
 */
package com.velrarex.wallet.common.utils;

import android.content.Context;

import com.velrarex.tron_base.frame.utils.AppContextUtil;

/**
 * Screen size and dp conversion.
 */
public class UIUtils {

    public static int dip2px(float dp) {
        // Adding 0.5 before the cast rounds: 5 dp at density 1.5 is 7.5, which gives 8 px.
        return (int) (dp * AppContextUtil.getContext().getResources().getDisplayMetrics().density + 0.5f);
    }

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }
}
