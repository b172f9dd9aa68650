package com.velrarex.wallet.common.utils;

import android.os.SystemClock;
import android.view.View;

/**
 * Click listener that ignores a second click on the same view within {@link #interval()} ms.
 */
public abstract class NoDoubleClickListener implements View.OnClickListener {

    private View lastView;
    private long lastTime;

    long interval() {
        return 1000;
    }

    @Override
    public void onClick(View v) {
        long now = SystemClock.uptimeMillis();
        if (v == lastView && now - lastTime < interval()) {
            return;
        }
        lastView = v;
        lastTime = now;
        onNoDoubleClick(v);
    }

    protected abstract void onNoDoubleClick(View v);
}
