/*
 * Shows a token's name, kind and contract address in one padded text view, titled with the token's
 * short name. setLayout creates tvInfo and processData fills it from the launching intent, so
 * processData relies on setLayout having run first.
 */
package com.velrarex.wallet.business.tokendetail;

import android.widget.TextView;

import com.velrarex.tron_base.frame.base.BaseActivity;
import com.velrarex.tron_base.frame.base.EmptyModel;
import com.velrarex.tron_base.frame.base.EmptyPresenter;
import com.velrarex.wallet.common.bean.token.TokenBean;
import com.velrarex.wallet.common.utils.UIUtils;

/**
 * A token's introduction: extras "TRC" (the token) and "isTRX" (its kind, e.g. "M_TRC20").
 */
public class ProjectIntroductionActivity extends BaseActivity<EmptyPresenter, EmptyModel> {
    private TextView tvInfo;

    @Override
    protected void setLayout() {
        tvInfo = new TextView(this);
        tvInfo.setPadding(UIUtils.dip2px(16), UIUtils.dip2px(16), UIUtils.dip2px(16), 0);
        setView(tvInfo, 1);
    }

    @Override
    protected void processData() {
        // Requires the "TRC" extra; without it token is null and getShortName throws.
        TokenBean token = getIntent().getParcelableExtra("TRC");
        setTitle(token.getShortName());
        // Three lines: full name, the "isTRX" extra, then contract address; a missing "isTRX"
        // extra appears as the text "null" through string concatenation.
        tvInfo.setText(token.getName() + "\n" + getIntent().getStringExtra("isTRX") + "\n"
                + token.getContractAddress());
    }

    @Override
    protected void onLeftButtonClick() {
        finish();
    }
}
