/*
 * Shows a receive address as padded text under a title, through BaseActivity's hooks. setLayout
 * creates and installs tvAddress, and processData relies on it to fill in the address and the
 * title from the intent. The left button closes the screen.
 */
package com.velrarex.wallet.business.receive;

import android.content.Context;
import android.content.Intent;
import android.widget.TextView;

import com.velrarex.tron_base.frame.base.BaseActivity;
import com.velrarex.tron_base.frame.base.EmptyModel;
import com.velrarex.tron_base.frame.base.EmptyPresenter;
import com.velrarex.wallet.common.utils.UIUtils;

/**
 * Shows the address to receive on; titled GasFree when it is a GasFree address.
 */
public class ReceiveActivity extends BaseActivity<EmptyPresenter, EmptyModel> {
    private TextView tvAddress;

    /**
     * isGasFree picks the title: "GasFree" when true, an empty title otherwise.
     */
    public static void start(Context context, String address, boolean isGasFree) {
        context.startActivity(new Intent(context, ReceiveActivity.class)
                .putExtra("address", address).putExtra("isGasFree", isGasFree));
    }

    @Override
    protected void setLayout() {
        tvAddress = new TextView(this);
        // 16dp on the left, top and right and none at the bottom; dip2px converts it to pixels for
        // the screen's density.
        tvAddress.setPadding(UIUtils.dip2px(16), UIUtils.dip2px(16), UIUtils.dip2px(16), 0);
        setView(tvAddress, 1);
    }

    @Override
    protected void processData() {
        // A launch without the flag reads false, so the title is empty.
        setTitle(getIntent().getBooleanExtra("isGasFree", false) ? "GasFree" : "");
        tvAddress.setText(getIntent().getStringExtra("address"));
    }

    @Override
    protected void onLeftButtonClick() {
        finish();
    }
}
