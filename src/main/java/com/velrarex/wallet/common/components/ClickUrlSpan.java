package com.velrarex.wallet.common.components;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.style.ClickableSpan;
import android.view.View;

/**
 * Link text that opens its web page in the browser when tapped.
 */
public class ClickUrlSpan extends ClickableSpan {

    private final Context context;
    private final String url;

    public ClickUrlSpan(Context context, String url) {
        this.context = context;
        this.url = url;
    }

    @Override
    public void onClick(View widget) {
        context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
    }
}
