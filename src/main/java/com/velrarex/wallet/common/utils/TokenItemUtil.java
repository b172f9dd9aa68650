package com.velrarex.wallet.common.utils;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import java.util.Locale;

/**
 * Shared parts of token rows and titles.
 */
public class TokenItemUtil {

    /**
     * Shows the flag of the token's country (art mipmap/ic_flag_&lt;national, lower case&gt;) next
     * to its name; hidden when the token has no country or there is no art for it.
     */
    public static void initNationalFlagView(Context context, ImageView view, String national, String name) {
        int id = StringTronUtil.isEmpty(national) ? 0 : context.getResources().getIdentifier(
                "ic_flag_" + national.toLowerCase(Locale.US), "mipmap", context.getPackageName());
        view.setVisibility(id == 0 ? View.GONE : View.VISIBLE);
        if (id != 0) {
            view.setImageResource(id);
            view.setContentDescription(name);
        }
    }
}
