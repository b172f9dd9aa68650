/*
 * Opens the first send step for a GasFree transfer. It shows the GasFree address and, when a
 * destination was passed, an arrow line to it, under the token's short name as title.
 * startFromGasFreeTransfer writes the extras that processData reads. setLayout creates tvInfo,
 * which processData then fills.
 */
package com.velrarex.wallet.business.transfer.selectaddress;

import android.content.Context;
import android.content.Intent;
import android.widget.TextView;

import com.velrarex.tron_base.frame.base.BaseActivity;
import com.velrarex.tron_base.frame.base.EmptyModel;
import com.velrarex.tron_base.frame.base.EmptyPresenter;
import com.velrarex.wallet.common.bean.token.TokenBean;
import com.velrarex.wallet.common.utils.UIUtils;

/**
 * First step of a send: shows the token and the address it goes from (and to, when given).
 */
public class SelectSendAddressActivity extends BaseActivity<EmptyPresenter, EmptyModel> {
    private TextView tvInfo;

    /** A GasFree send of the token, from the account's GasFree address. */
    public static void startFromGasFreeTransfer(Context context, TokenBean token, String accountAddress,
                                                String gasFreeAddress, String toAddress) {
        // These extra keys must match the keys that processData reads back.
        context.startActivity(new Intent(context, SelectSendAddressActivity.class).putExtra("TRC", token)
                .putExtra("accountAddress", accountAddress).putExtra("gasFreeAddress", gasFreeAddress)
                .putExtra("toAddress", toAddress));
    }

    @Override
    protected void setLayout() {
        tvInfo = new TextView(this);
        tvInfo.setPadding(UIUtils.dip2px(16), UIUtils.dip2px(16), UIUtils.dip2px(16), 0);
        setView(tvInfo, 1);
    }

    @Override
    protected void processData() {
        TokenBean token = getIntent().getParcelableExtra("TRC");
        setTitle(token.getShortName());
        String to = getIntent().getStringExtra("toAddress");
        // Example: gasFreeAddress "A" and toAddress "B" give "A\n-> B"; a null toAddress leaves
        // just "A".
        tvInfo.setText(getIntent().getStringExtra("gasFreeAddress") + (to == null ? "" : "\n-> " + to));
    }

    @Override
    protected void onLeftButtonClick() {
        finish();
    }
}
