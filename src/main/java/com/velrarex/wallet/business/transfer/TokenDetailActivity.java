/*
 * Launches and renders a bare token detail screen. start packs the token and price into the intent
 * under TOKEN and PRICE, and onCreate reads them back with the same keys into one TextView that
 * fills the whole content.
 */
package com.velrarex.wallet.business.transfer;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import com.velrarex.wallet.common.bean.token.TokenBean;

/**
 * A token's detail page: the token and the TRX price it was given.
 */
public class TokenDetailActivity extends Activity {
    public static final String TOKEN = "token";
    public static final String PRICE = "price";

    public static void start(Context context, TokenBean token, double price) {
        context.startActivity(new Intent(context, TokenDetailActivity.class).putExtra(TOKEN, token).putExtra(PRICE, price));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TokenBean token = getIntent().getParcelableExtra(TOKEN);
        TextView text = new TextView(this);
        // A missing price extra reads as 0, so the line shows "TRX price: 0.0".
        text.setText(token.getShortName() + " " + token.getName() + "\nTRX price: " + getIntent().getDoubleExtra(PRICE, 0));
        setContentView(text);
    }
}
