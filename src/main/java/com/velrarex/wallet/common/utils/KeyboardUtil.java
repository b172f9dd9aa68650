package com.velrarex.wallet.common.utils;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;

/**
 * Tells a listener when the soft keyboard opens or closes, from changes of the window's visible
 * height.
 */
public class KeyboardUtil {

    public interface OnSoftKeyBoardChangeListener {
        void keyBoardShow(int height);

        void keyBoardHide(int height);
    }

    public static void assistActivity(Activity activity, OnSoftKeyBoardChangeListener listener) {
        View root = activity.getWindow().getDecorView();
        root.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            private int lastHeight;

            @Override
            public void onGlobalLayout() {
                Rect r = new Rect();
                root.getWindowVisibleDisplayFrame(r);
                int height = r.height();
                // A change of more than 200 px is the keyboard, not a bar.
                if (lastHeight != 0 && lastHeight - height > 200) {
                    listener.keyBoardShow(lastHeight - height);
                } else if (lastHeight != 0 && height - lastHeight > 200) {
                    listener.keyBoardHide(height - lastHeight);
                }
                lastHeight = height;
            }
        });
    }
}
