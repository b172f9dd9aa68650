/*
 * Shows a screen whose only view is an editable field, preset with the contract address from the
 * intent, or empty when none is given.
 */
package com.velrarex.wallet.business.customtokens;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.EditText;

/**
 * The custom token page: a box for the token's contract address, filled with the one given.
 */
public class CustomTokensActivity extends Activity {
    public static final String ADDRESS = "address";

    public static void startActivity(Context context) {
        startActivity(context, null);
    }

    /**
     * With a null address the extra reads back as null, and setText(null) leaves the field empty.
     */
    public static void startActivity(Context context, String address) {
        context.startActivity(new Intent(context, CustomTokensActivity.class).putExtra(ADDRESS, address));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EditText address = new EditText(this);
        address.setText(getIntent().getStringExtra(ADDRESS));
        setContentView(address);
    }
}
