package com.velrarex.wallet.common.components.ptr;

import android.view.View;

/**
 * Decides whether a pull may start, and runs the refresh once the pull is let go past the header.
 */
public interface PtrHandler {

    boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header);

    void onRefreshBegin(PtrFrameLayout frame);
}
