// Stand-in for XPopup (com.lxj.xpopup, only on JitPack): the builder calls this app makes.
package com.lxj.xpopup;

import android.content.Context;

import com.lxj.xpopup.core.BasePopupView;
import com.lxj.xpopup.enums.PopupAnimation;

public class XPopup {

    /** Collects the display options and hands them to the popup given to asCustom. */
    public static class Builder {
        private boolean dismissOnTouchOutside = true;
        private boolean dismissOnBackPressed = true;
        private int maxWidth;
        private int maxHeight;
        private PopupAnimation animation;

        public Builder(Context context) {
        }

        public Builder dismissOnTouchOutside(boolean dismiss) {
            dismissOnTouchOutside = dismiss;
            return this;
        }

        public Builder dismissOnBackPressed(boolean dismiss) {
            dismissOnBackPressed = dismiss;
            return this;
        }

        /** Dragging to close is not offered by this stand-in, so there is nothing to turn off. */
        public Builder enableDrag(boolean enable) {
            return this;
        }

        public Builder maxWidth(int width) {
            maxWidth = width;
            return this;
        }

        public Builder maxHeight(int height) {
            maxHeight = height;
            return this;
        }

        public Builder popupAnimation(PopupAnimation popupAnimation) {
            animation = popupAnimation;
            return this;
        }

        public BasePopupView asCustom(BasePopupView popup) {
            popup.setOptions(dismissOnTouchOutside, dismissOnBackPressed, maxWidth, maxHeight, animation);
            return popup;
        }
    }
}
