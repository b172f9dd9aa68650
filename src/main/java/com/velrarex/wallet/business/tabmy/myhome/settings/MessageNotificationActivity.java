package com.velrarex.wallet.business.tabmy.myhome.settings;

import android.view.View;

import com.velrarex.tron_base.frame.base.BaseActivity;
import com.velrarex.tron_base.frame.base.EmptyModel;
import com.velrarex.tron_base.frame.base.EmptyPresenter;
import com.velrarex.wallet.R;

/**
 * The notification management screen, opened from the security and privacy settings.
 */
public class MessageNotificationActivity extends BaseActivity<EmptyPresenter, EmptyModel> {
  @Override
  protected void setLayout() {
    setView(new View(this), 1);
    setTitle(getString(R.string.privacy_notification_manager));
  }

  @Override
  protected void processData() {
  }

  @Override
  protected void onLeftButtonClick() {
    finish();
  }
}
