/*
 * Shows a wallet's NFT collection as plain text, all taken from the intent that start builds: the
 * collection's short name and contract address, then the wallet address on a second line.
 */
package com.velrarex.wallet.business.nft;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import com.velrarex.wallet.common.bean.token.TokenBean;

/**
 * An NFT collection's items held by a wallet: the wallet and the collection it was given.
 */
public class NftTokenListActivity extends Activity {
    public static final String ADDRESS = "address";
    public static final String TOKEN = "token";

    public static void start(Context context, String address, TokenBean token) {
        // The TokenBean goes in as a Parcelable extra and is read back in onCreate under the same
        // TOKEN key.
        context.startActivity(new Intent(context, NftTokenListActivity.class).putExtra(ADDRESS, address).putExtra(TOKEN, token));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TokenBean token = getIntent().getParcelableExtra(TOKEN);
        TextView text = new TextView(this);
        // Example: short name X, contract T1 and wallet W give "X T1" on the first line and "W" on
        // the second.
        text.setText(token.getShortName() + " " + token.getContractAddress() + "\n" + getIntent().getStringExtra(ADDRESS));
        setContentView(text);
    }
}
