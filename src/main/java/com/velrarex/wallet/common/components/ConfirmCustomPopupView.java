/*
 * Builds and shows a centered confirmation dialog through XPopup. Callers fill a Builder, and
 * build wraps a new view in an XPopup builder carrying the outside-touch and back-press dismissal
 * flags. The view keeps the Builder by reference and reads its fields in onCreate to fill the
 * layout and wire the buttons. Changes made to the Builder after build but before onCreate
 * therefore still show up.
 */
package com.velrarex.wallet.common.components;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.core.BasePopupView;
import com.lxj.xpopup.core.CenterPopupView;
import com.velrarex.wallet.R;

/**
 * Confirm dialog with a title, an optional info text, and confirm and cancel buttons. Either
 * button closes it, then calls its listener.
 */
public class ConfirmCustomPopupView extends CenterPopupView {

    private final Builder builder;

    /**
     * Package-private, so code outside this package gets one only through Builder.build.
     */
    ConfirmCustomPopupView(Context context, Builder builder) {
        super(context);
        this.builder = builder;
    }

    public static Builder getBuilder(Context context) {
        return new Builder(context);
    }

    @Override
    protected int getImplLayoutId() {
        return R.layout.confirm_custom_popup_view;
    }

    @Override
    protected void onCreate() {
        super.onCreate();
        TextView title = findViewById(R.id.tv_title);
        TextView info = findViewById(R.id.tv_info);
        TextView confirm = findViewById(R.id.btn_confirm);
        TextView cancel = findViewById(R.id.btn_cancel);
        title.setText(builder.title);
        // A size of 0, the default, keeps the layout's own title size.
        if (builder.titleSize > 0) {
            title.setTextSize(builder.titleSize);
        }
        // A null info hides the text view; an empty string still leaves it visible.
        info.setText(builder.info);
        info.setVisibility(builder.info == null ? GONE : VISIBLE);
        confirm.setText(builder.confirmText);
        cancel.setText(builder.cancelText);
        // Style 1 marks the confirm as a warning (red outline and text).
        if (builder.btnStyle == 1) {
            confirm.setBackgroundResource(R.drawable.ripple_trans_e03b33_r4);
            confirm.setTextColor(getResources().getColor(R.color.red_e03b33));
        }
        // Both buttons go through onButton, so the dialog is dismissed before the listener runs.
        confirm.setOnClickListener(v -> onButton(v, builder.confirmListener));
        cancel.setOnClickListener(v -> onButton(v, builder.cancelListener));
    }

    /**
     * With no listener set, the button only closes the dialog.
     */
    private void onButton(View v, OnClickListener listener) {
        dismiss();
        if (listener != null) {
            listener.onClick(v);
        }
    }

    public static class Builder {
        private final Context context;
        private String title;
        private int titleSize;
        private String info;
        private int btnStyle;
        private String confirmText;
        private String cancelText;
        private OnClickListener confirmListener;
        private OnClickListener cancelListener;
        /**
         * Outside touches and the back key close the dialog unless a setter turns them off.
         */
        private boolean autoDismissOutSide = true;
        private boolean dismissOnBackPressed = true;

        public Builder(Context context) {
            this.context = context;
            // The button labels default to the app's confirm and cancel strings, so setConfirmText
            // and setCancelText are needed only to change them.
            confirmText = context.getString(R.string.confirm);
            cancelText = context.getString(R.string.cancel);
        }

        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        /** In sp. */
        public Builder setTitleSize(int titleSize) {
            this.titleSize = titleSize;
            return this;
        }

        public Builder setInfo(String info) {
            this.info = info;
            return this;
        }

        /**
         * Only 1 has an effect (the red warning look); any other value keeps the layout's default
         * button style.
         */
        public Builder setBtnStyle(int btnStyle) {
            this.btnStyle = btnStyle;
            return this;
        }

        public Builder setConfirmText(String confirmText) {
            this.confirmText = confirmText;
            return this;
        }

        public Builder setCancelText(String cancelText) {
            this.cancelText = cancelText;
            return this;
        }

        public Builder setConfirmListener(OnClickListener confirmListener) {
            this.confirmListener = confirmListener;
            return this;
        }

        public Builder setCancleListener(OnClickListener cancelListener) {
            this.cancelListener = cancelListener;
            return this;
        }

        public Builder setAutoDismissOutSide(boolean autoDismissOutSide) {
            this.autoDismissOutSide = autoDismissOutSide;
            return this;
        }

        public Builder setDismissOnBackPressed(boolean dismissOnBackPressed) {
            this.dismissOnBackPressed = dismissOnBackPressed;
            return this;
        }

        /**
         * Each call makes a new dialog view that shares this builder; the returned popup still has
         * to be shown.
         */
        public BasePopupView build() {
            return new XPopup.Builder(context)
                    .dismissOnTouchOutside(autoDismissOutSide)
                    .dismissOnBackPressed(dismissOnBackPressed)
                    .asCustom(new ConfirmCustomPopupView(context, this));
        }
    }
}
