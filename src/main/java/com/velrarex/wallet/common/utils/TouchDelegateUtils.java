package com.velrarex.wallet.common.utils;

import android.graphics.Rect;
import android.view.TouchDelegate;
import android.view.View;

/**
 * Widens a small view's touch area through its parent.
 */
public class TouchDelegateUtils {

    /**
     * Grows the touch area by the given dp on each side, once the parent is laid out.
     */
    public static void expandViewTouchDelegate(View view, int top, int bottom, int left, int right) {
        View parent = (View) view.getParent();
        parent.post(() -> {
            Rect r = new Rect();
            view.getHitRect(r);
            r.top -= UIUtils.dip2px(top);
            r.bottom += UIUtils.dip2px(bottom);
            r.left -= UIUtils.dip2px(left);
            r.right += UIUtils.dip2px(right);
            parent.setTouchDelegate(new TouchDelegate(r, view));
        });
    }
}
