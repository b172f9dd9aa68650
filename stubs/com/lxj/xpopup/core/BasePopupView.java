// Stand-in for XPopup's com.lxj.xpopup.core.BasePopupView: shows getImplLayoutId() in a Dialog
// over the activity (posted to the main thread if need be) and closes it on dismiss(). A maximum
// width or height caps the popup, which otherwise wraps its content.
package com.lxj.xpopup.core;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.FrameLayout;

import com.lxj.xpopup.enums.PopupAnimation;

public abstract class BasePopupView extends FrameLayout {

    int gravity = Gravity.CENTER;
    private boolean dismissOnTouchOutside = true;
    private boolean dismissOnBackPressed = true;
    private int maxWidth;
    private int maxHeight;
    private PopupAnimation animation;
    private Dialog dialog;

    public BasePopupView(Context context) {
        super(context);
    }

    public void setOptions(boolean touchOutside, boolean backPressed, int maxWidth, int maxHeight,
                           PopupAnimation animation) {
        this.dismissOnTouchOutside = touchOutside;
        this.dismissOnBackPressed = backPressed;
        this.maxWidth = maxWidth;
        this.maxHeight = maxHeight;
        this.animation = animation;
    }

    protected abstract int getImplLayoutId();

    /** Runs once, after the layout is inflated and before the popup is first shown. */
    protected void onCreate() {
    }

    /** Runs when the popup has been dismissed. */
    public void onDestroy() {
    }

    /** Height of the popup in px; 0 wraps the content. */
    protected int getPopupHeight() {
        return 0;
    }

    public View getPopupImplView() {
        return getChildAt(0);
    }

    public BasePopupView show() {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            doShow();
        } else {
            new Handler(Looper.getMainLooper()).post(this::doShow);
        }
        return this;
    }

    private void doShow() {
        if (dialog == null) {
            LayoutInflater.from(getContext()).inflate(getImplLayoutId(), this, true);
            onCreate();
            dialog = new Dialog(getContext());
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(this);
            dialog.setCanceledOnTouchOutside(dismissOnTouchOutside);
            dialog.setCancelable(dismissOnBackPressed);
            dialog.setOnDismissListener(d -> onDestroy());
            Window window = dialog.getWindow();
            window.setBackgroundDrawable(new ColorDrawable(0));
            window.setGravity(gravity);
            int screenWidth = getResources().getDisplayMetrics().widthPixels;
            int width = gravity == Gravity.BOTTOM ? screenWidth
                    : maxWidth > 0 ? ViewGroup.LayoutParams.WRAP_CONTENT : screenWidth * 85 / 100;
            int height = getPopupHeight();
            window.setLayout(width, height > 0 ? height : ViewGroup.LayoutParams.WRAP_CONTENT);
            // Any value other than NoAnimation keeps the dialog's default window animation, unlike
            // the library, which runs its own popup animators.
            if (animation == PopupAnimation.NoAnimation) {
                window.setWindowAnimations(0);
            }
        }
        dialog.show();
    }

    public void dismiss() {
        if (dialog != null) {
            dialog.dismiss();
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (maxWidth > 0 && MeasureSpec.getSize(widthMeasureSpec) > maxWidth) {
            widthMeasureSpec = MeasureSpec.makeMeasureSpec(maxWidth, MeasureSpec.AT_MOST);
        }
        int size = MeasureSpec.getSize(heightMeasureSpec);
        if (maxHeight > 0 && size > maxHeight) {
            heightMeasureSpec = MeasureSpec.makeMeasureSpec(maxHeight, MeasureSpec.AT_MOST);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
