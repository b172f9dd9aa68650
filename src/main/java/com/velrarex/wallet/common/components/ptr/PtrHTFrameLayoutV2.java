/*
 * Builds the header as a ProgressBar and adds it in the constructor, before any XML children. The
 * content inflated later is therefore the last child, which the base class moves.
 */
package com.velrarex.wallet.common.components.ptr;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.widget.ProgressBar;

import androidx.viewpager2.widget.ViewPager2;

/**
 * The app's pull to refresh: a spinner header, and no pull while a ViewPager2 inside is being
 * swiped sideways.
 */
public class PtrHTFrameLayoutV2 extends PtrFrameLayout {

    private ViewPager2 viewPager;

    public PtrHTFrameLayoutV2(Context context, AttributeSet attrs) {
        super(context, attrs);
        header = new ProgressBar(context);
        header.setVisibility(INVISIBLE);
        addView(header, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
                Gravity.TOP | Gravity.CENTER_HORIZONTAL));
    }

    public void setViewPager(ViewPager2 viewPager) {
        this.viewPager = viewPager;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // While the linked pager is being dragged sideways, this frame does not intercept, so the
        // page swipe keeps its events.
        if (viewPager != null && viewPager.getScrollState() == ViewPager2.SCROLL_STATE_DRAGGING) {
            return false;
        }
        return super.onInterceptTouchEvent(ev);
    }
}
