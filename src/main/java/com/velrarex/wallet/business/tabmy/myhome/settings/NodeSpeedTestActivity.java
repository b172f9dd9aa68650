/*
 * Shows a chain's name and full node address from the ChainBean it is given. It then uses
 * SecuritySettingUtils to time how long the current node takes to answer an account query, and
 * appends that time. The timing subscription is registered with the presenter through
 * addDisposable.
 */
package com.velrarex.wallet.business.tabmy.myhome.settings;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.velrarex.tron_base.frame.base.BaseActivity;
import com.velrarex.tron_base.frame.base.EmptyModel;
import com.velrarex.tron_base.frame.base.EmptyPresenter;
import com.velrarex.tron_base.frame.utils.LogUtils;
import com.velrarex.wallet.R;
import com.velrarex.wallet.business.tabmy.myhome.privacy.utils.SecuritySettingUtils;
import com.velrarex.wallet.common.bean.ChainBean;

/**
 * Shows the chain whose node is chosen, and how fast its node answers.
 */
public class NodeSpeedTestActivity extends BaseActivity<EmptyPresenter, EmptyModel> {
  private static final String CHAIN = "chain";
  private TextView textView;

  public static void start(Activity activity, ChainBean chain) {
    // ChainBean goes in as a Serializable extra and is read back under the same CHAIN key in
    // setLayout.
    activity.startActivity(new Intent(activity, NodeSpeedTestActivity.class).putExtra(CHAIN, chain));
  }

  @Override
  protected void setLayout() {
    // The chain is read while the view is built, so its name and node show before the timing
    // starts.
    ChainBean chain = (ChainBean) getIntent().getSerializableExtra(CHAIN);
    textView = new TextView(this);
    // 40 raw pixels on each side, not scaled for density.
    textView.setPadding(40, 40, 40, 40);
    textView.setText(chain.getChainName() + "\n" + chain.getFullNode());
    setView(textView, 1);
    setTitle(getString(R.string.privacy_tron_node_title));
  }

  @Override
  protected void processData() {
    // estimateNodeSpeed delivers on the main thread, so appending to the view is allowed here. Its
    // milliseconds are rounded up: a 1.2 ms answer gives (1200000 + 999999) / 1000000 = 2, which
    // is filled into privacy_choose_node. Errors are only logged.
    mPresenter.addDisposable(SecuritySettingUtils.estimateNodeSpeed().subscribe(
        speed -> textView.append("\n" + getString(R.string.privacy_choose_node, speed)), LogUtils::e));
  }

  @Override
  protected void onLeftButtonClick() {
    finish();
  }
}
