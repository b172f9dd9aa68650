package com.velrarex.wallet.business.welcome;

import com.velrarex.tron_base.frame.base.BaseActivity;
import com.velrarex.tron_base.frame.base.EmptyModel;
import com.velrarex.tron_base.frame.base.EmptyPresenter;
import com.velrarex.wallet.R;

/**
 * The launcher, where the app starts and where a wallet reset lands.
 */
public class WelcomeActivity extends BaseActivity<EmptyPresenter, EmptyModel> {
  @Override
  protected void setLayout() {
    setView(getLayoutInflater().inflate(R.layout.ac_welcome, null), 0);
  }

  @Override
  protected void processData() {
  }
}
