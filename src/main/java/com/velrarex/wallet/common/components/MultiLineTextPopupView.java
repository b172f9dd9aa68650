/*
 * Builds a dark tip bubble as a PopupWindow anchored to a view. Builder collects the text lines
 * and placement options, and build hands the builder to the constructor. The constructor lays out
 * a vertical LinearLayout holding the text and an optional arrow. show then places the window
 * below the anchor, or lifts it above when showUp is set. The anchor must be set before show,
 * which reads its height and positions against it.
 */
package com.velrarex.wallet.common.components;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.velrarex.wallet.R;
import com.velrarex.wallet.common.utils.UIUtils;

/**
 * Tip bubble next to an anchor view, one line per key and value, closed by a tap outside.
 */
public class MultiLineTextPopupView extends PopupWindow {

    public enum LayoutMode {
        /** Key and value on one line, separated by a space. */
        NORMAL
    }

    /**
     * Kept because show reads anchor, showUp and offsetX again when placing the window.
     */
    private final Builder builder;
    /**
     * Kept so show can measure it before placing the bubble above the anchor.
     */
    private final LinearLayout content;

    MultiLineTextPopupView(Context context, Builder builder) {
        super(context);
        this.builder = builder;
        content = new LinearLayout(context);
        content.setOrientation(LinearLayout.VERTICAL);
        TextView text = new TextView(context);
        text.setText(builder.text);
        text.setTextColor(Color.WHITE);
        text.setBackgroundResource(R.drawable.selector_bg_black_round_4);
        int padding = UIUtils.dip2px(10);
        text.setPadding(padding, padding, padding, padding);
        content.addView(text, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        if (builder.showArrow) {
            TextView arrow = new TextView(context);
            // Shown above, the arrow points down at the anchor and goes after the text at index 1;
            // shown below, it points up and goes first at index 0.
            arrow.setText(builder.showUp ? "▼" : "▲");
            arrow.setTextColor(context.getColor(R.color.black_23));
            arrow.setGravity(Gravity.CENTER);
            content.addView(arrow, builder.showUp ? 1 : 0);
        }
        setContentView(content);
        // A width of 0 or less means wrap content.
        setWidth(builder.width > 0 ? builder.width : ViewGroup.LayoutParams.WRAP_CONTENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // No window background, so only the bubble's own views draw anything.
        setBackgroundDrawable(null);
        setOutsideTouchable(true);
        setFocusable(true);
    }

    /** Shows below the anchor, or above it when the builder prefers up. */
    public void show() {
        View anchor = builder.anchor;
        int yOff = 0;
        if (builder.showUp) {
            // Measured unbounded so the height is known before the window is shown.
            content.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
            // showAsDropDown puts the window's top at the anchor's bottom, so moving up by the
            // bubble's height plus the anchor's height puts the bubble's bottom at the anchor's
            // top. Example: a 60 px bubble over a 40 px anchor gives yOff -100.
            yOff = -(content.getMeasuredHeight() + anchor.getHeight());
        }
        showAsDropDown(anchor, builder.offsetX, yOff);
    }

    public static class Builder {
        private final StringBuilder text = new StringBuilder();
        private int width;
        private boolean showUp;
        private int offsetX;
        private View anchor;
        private boolean showArrow;

        /**
         * Lines are joined with a newline, and an empty value leaves just the key. Example:
         * ("Fee", "1 TRX") then ("Note", "") gives "Fee 1 TRX\nNote". value must not be null,
         * since isEmpty is called on it.
         */
        public Builder addKeyValue(String key, String value) {
            if (text.length() > 0) {
                text.append('\n');
            }
            text.append(key);
            if (!value.isEmpty()) {
                text.append(' ').append(value);
            }
            return this;
        }

        /** Width in px. */
        public Builder setRequiredWidth(int width) {
            this.width = width;
            return this;
        }

        public Builder setPreferredShowUp(boolean showUp) {
            this.showUp = showUp;
            return this;
        }

        public Builder setOffsetX(int offsetX) {
            this.offsetX = offsetX;
            return this;
        }

        public Builder setAnchor(View anchor) {
            this.anchor = anchor;
            return this;
        }

        public Builder setShowArrow(boolean showArrow) {
            this.showArrow = showArrow;
            return this;
        }

        /** NORMAL is the only layout there is. */
        public Builder setMode(LayoutMode mode) {
            return this;
        }

        /**
         * Text, width and arrow are fixed here, but show reads anchor, offsetX and showUp from the
         * builder again, so later changes to those still move the bubble.
         */
        public MultiLineTextPopupView build(Context context) {
            return new MultiLineTextPopupView(context, this);
        }
    }
}
