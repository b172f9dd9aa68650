package com.velrarex.wallet.common.components.xtablayout;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager2.widget.ViewPager2;

import com.velrarex.wallet.R;
import com.velrarex.wallet.common.utils.UIUtils;

/**
 * A row of tabs over a ViewPager2, one per page, the selected one bold and underlined. A tab tap
 * goes to the listener (by default it turns the pager); a page turn selects its tab. Tab titles
 * come from an adapter that is a {@link PageTitleProvider}, else they are the page numbers.
 */
public class XTabLayoutV2 extends LinearLayout {

    public static final int MODE_FIXED = 1;

    /** Implemented by pager adapters that name their pages. */
    public interface PageTitleProvider {
        CharSequence getPageTitle(int position);
    }

    public interface OnTabSelectedListener {
        void onTabSelected(Tab tab);
    }

    public static class Tab {
        private final int position;
        private final TextView view;

        Tab(int position, TextView view) {
            this.position = position;
            this.view = view;
        }

        public int getPosition() {
            return position;
        }
    }

    /** Turns the pager to the selected tab's page. */
    public static class ViewPagerOnTabSelectedListener implements OnTabSelectedListener {
        private final ViewPager2 viewPager;

        public ViewPagerOnTabSelectedListener(ViewPager2 viewPager) {
            this.viewPager = viewPager;
        }

        @Override
        public void onTabSelected(Tab tab) {
            viewPager.setCurrentItem(tab.getPosition());
        }
    }

    private final Paint indicator = new Paint();
    private Tab[] tabs = new Tab[0];
    private int selected = -1;
    private boolean fixed = true;
    private OnTabSelectedListener listener;

    public XTabLayoutV2(Context context, AttributeSet attrs) {
        super(context, attrs);
        setWillNotDraw(false);
        indicator.setColor(context.getColor(R.color.black_23));
    }

    /** Tabs here always share a fixed row equally; nothing else to set. */
    public void setTabEmptyEqual(boolean equal, boolean fillWidth) {
    }

    /** MODE_FIXED (1) shares the width equally; any other mode sizes tabs to their titles. */
    public void setTabMode(int mode) {
        fixed = mode == MODE_FIXED;
    }

    public void setOnTabSelectedListener(OnTabSelectedListener listener) {
        this.listener = listener;
    }

    public void setupWithViewPager(ViewPager2 viewPager) {
        removeAllViews();
        selected = -1;
        int count = viewPager.getAdapter().getItemCount();
        tabs = new Tab[count];
        for (int i = 0; i < count; i++) {
            TextView view = new TextView(getContext());
            view.setGravity(Gravity.CENTER);
            view.setText(viewPager.getAdapter() instanceof PageTitleProvider
                    ? ((PageTitleProvider) viewPager.getAdapter()).getPageTitle(i) : String.valueOf(i + 1));
            int padding = UIUtils.dip2px(12);
            view.setPadding(padding, 0, padding, 0);
            addView(view, new LayoutParams(fixed ? 0 : LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT, fixed ? 1 : 0));
            Tab tab = new Tab(i, view);
            tabs[i] = tab;
            view.setOnClickListener(v -> select(tab.position));
        }
        listener = new ViewPagerOnTabSelectedListener(viewPager);
        viewPager.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
            @Override
            public void onPageSelected(int position) {
                select(position);
            }
        });
        select(viewPager.getCurrentItem());
    }

    private void select(int position) {
        if (position == selected) {
            return;
        }
        selected = position;
        for (Tab tab : tabs) {
            boolean on = tab.position == position;
            tab.view.setTextColor(on ? getContext().getColor(R.color.black_23) : Color.GRAY);
            tab.view.setTypeface(on ? Typeface.DEFAULT_BOLD : Typeface.DEFAULT);
        }
        invalidate();
        if (listener != null) {
            listener.onTabSelected(tabs[position]);
        }
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        if (selected >= 0) {
            TextView view = tabs[selected].view;
            canvas.drawRect(view.getLeft(), getHeight() - UIUtils.dip2px(2), view.getRight(), getHeight(), indicator);
        }
    }
}
