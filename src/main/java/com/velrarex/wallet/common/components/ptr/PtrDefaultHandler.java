package com.velrarex.wallet.common.components.ptr;

import android.view.View;

/**
 * Handler base with the usual pull check.
 */
public abstract class PtrDefaultHandler implements PtrHandler {

    /** True when the content is scrolled to its top. */
    public static boolean checkContentCanBePulledDown(PtrFrameLayout frame, View content, View header) {
        return !content.canScrollVertically(-1);
    }
}
