package com.velrarex.wallet.common.components;

import android.content.Context;
import android.util.AttributeSet;

import com.facebook.drawee.generic.RoundingParams;
import com.facebook.drawee.view.SimpleDraweeView;

/**
 * Token logo loaded by Fresco from its URL (setImageURI), optionally cut to a circle.
 */
public class TokenLogoDraweeView extends SimpleDraweeView {

    public TokenLogoDraweeView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setCircularImage(String url) {
        getHierarchy().setRoundingParams(RoundingParams.asCircle());
        setImageURI(url);
    }
}
