/*
 * Draws and toggles a two-state switch with no child views. A click calls toggle, which goes
 * through setChecked; that stores the state, schedules a redraw and notifies the listener. onDraw
 * paints the track and knob from the stored state. Setting the state the switch already has does
 * nothing, and the listener is not called.
 */
package com.velrarex.wallet.common.components;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Checkable;

import com.velrarex.wallet.R;
import com.velrarex.wallet.common.utils.UIUtils;

/**
 * On/off switch: a rounded track (green on, grey off) with a white knob at the right or left end.
 * A click toggles it; every change of state is passed to the listener.
 */
public class SwitchButton extends View implements Checkable {

    public interface OnCheckedChangeListener {
        void onCheckedChanged(SwitchButton view, boolean isChecked);
    }

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private boolean checked;
    private OnCheckedChangeListener listener;

    public SwitchButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOnClickListener(v -> toggle());
    }

    public void setOnCheckedChangeListener(OnCheckedChangeListener listener) {
        this.listener = listener;
    }

    @Override
    public void setChecked(boolean checked) {
        if (this.checked == checked) {
            return;
        }
        this.checked = checked;
        invalidate();
        // The listener fires for setChecked calls made in code as well as for clicks.
        if (listener != null) {
            listener.onCheckedChanged(this, checked);
        }
    }

    @Override
    public boolean isChecked() {
        return checked;
    }

    @Override
    public void toggle() {
        setChecked(!checked);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The default size is 44 x 24 dp, which resolveSize keeps unless the parent's spec fixes
        // or caps it.
        setMeasuredDimension(resolveSize(UIUtils.dip2px(44), widthMeasureSpec),
                resolveSize(UIUtils.dip2px(24), heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float w = getWidth();
        // r is half the height, so the track's corners form full semicircles at each end.
        float r = getHeight() / 2f;
        paint.setColor(checked ? getResources().getColor(R.color.green_57) : Color.rgb(0xDD, 0xDD, 0xDD));
        canvas.drawRoundRect(0, 0, w, 2 * r, r, r, paint);
        paint.setColor(Color.WHITE);
        // The knob sits r from the end it rests on, with a radius 2 dp smaller than r, leaving a
        // ring of track around it. Example: at a height of 24 px, r is 12, and the knob's centre
        // is x = 12 when off or w - 12 when on.
        canvas.drawCircle(checked ? w - r : r, r, r - UIUtils.dip2px(2), paint);
    }
}
