/*
 * Tracks one gesture at a time. onInterceptTouchEvent records the down point and decides on each
 * move whether the drag is a pull; once it is, onTouchEvent gets the events, moves the last child
 * and, on release, either holds it at the threshold and calls the handler or snaps it back. The
 * refreshing flag, shared by both paths, blocks new pulls until refreshComplete clears it.
 */
package com.velrarex.wallet.common.components.ptr;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

import com.velrarex.wallet.common.utils.UIUtils;

/**
 * Pull to refresh: a downward drag on the content (its last child), when the handler allows it,
 * moves the content down over the header; let go past the header's height, it stays there and the
 * handler's refresh begins until {@link #refreshComplete()}.
 */
public class PtrFrameLayout extends FrameLayout {

    protected View header;
    private PtrHandler handler;
    /**
     * Set on a release past the threshold. While true, startsPull refuses and a plain release
     * leaves the content where it is.
     */
    private boolean refreshing;
    /**
     * Whether the current gesture counts as a pull. It is cleared on down and again on up or
     * cancel.
     */
    private boolean dragging;
    private float downX, downY;
    /**
     * Least downward travel, in px, before a move can count as a pull.
     */
    private final int touchSlop;

    public PtrFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setPtrHandler(PtrHandler handler) {
        this.handler = handler;
    }

    public boolean isRefreshing() {
        return refreshing;
    }

    public void refreshComplete() {
        refreshing = false;
        setOffset(0);
    }


    /** Pull distance that starts a refresh, in px. */
    private int threshold() {
        // dip2px rounds, so at density 2.0 this is 120 px.
        return UIUtils.dip2px(60);
    }

    private void setOffset(float offset) {
        // The content is the last child, so a header added before it stays underneath and is
        // uncovered as the content moves down.
        getChildAt(getChildCount() - 1).setTranslationY(offset);
        header.setVisibility(offset > 0 ? VISIBLE : INVISIBLE);
    }

    private boolean startsPull(MotionEvent ev) {
        // From a down at (100, 100), a move to (110, 140) gives dy 40 against a sideways 10, so it
        // passes if the slop is under 40 and the handler agrees.
        float dy = ev.getY() - downY;
        return dy > touchSlop && dy > Math.abs(ev.getX() - downX) && isEnabled() && !refreshing
                && handler != null && handler.checkCanDoRefresh(this, getChildAt(getChildCount() - 1), header);
    }

    private void down(MotionEvent ev) {
        downX = ev.getX();
        downY = ev.getY();
        dragging = false;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            down(ev);
        } else if (ev.getActionMasked() == MotionEvent.ACTION_MOVE) {
            // Checked again on every move, so an early move that does not yet qualify can still
            // start a pull later.
            dragging = startsPull(ev);
        }
        return dragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                down(ev);
                return true;
            case MotionEvent.ACTION_MOVE:
                // Once on, it stays on for the rest of the gesture, even if the finger goes back
                // up.
                dragging = dragging || startsPull(ev);
                if (dragging) {
                    // Half the finger's travel, never below zero: a 150 px drag moves the content
                    // 75 px.
                    setOffset(Math.max(0, (ev.getY() - downY) / 2));
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Compares the shown offset, not the finger's travel, so at a 120 px threshold the
                // finger must travel 240 px.
                if (dragging && getChildAt(getChildCount() - 1).getTranslationY() >= threshold()) {
                    refreshing = true;
                    setOffset(threshold());
                    handler.onRefreshBegin(this);
                } else if (!refreshing) {
                    setOffset(0);
                }
                dragging = false;
                return true;
            default:
                return true;
        }
    }
}
