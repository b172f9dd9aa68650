/*
 * Builds a screen of two switches for account activity and new assets notifications. Each switch
 * starts from MessagePermissionUtil's stored value and writes every toggle straight back to it.
 * All the work is in setLayout; processData has nothing to load, and the left button closes the
 * screen.
 */
package com.velrarex.wallet.business.tabmy.myhome.settings;

import android.view.View;

import com.velrarex.tron_base.frame.base.BaseActivity;
import com.velrarex.tron_base.frame.base.EmptyModel;
import com.velrarex.tron_base.frame.base.EmptyPresenter;
import com.velrarex.wallet.R;
import com.velrarex.wallet.common.components.SwitchButton;
import com.velrarex.wallet.common.utils.MessagePermissionUtil;

/**
 * The notification management screen, opened from the security and privacy settings: one switch
 * per notification choice kept by MessagePermissionUtil.
 */
public class MessageNotificationActivity extends BaseActivity<EmptyPresenter, EmptyModel> {
  @Override
  protected void setLayout() {
    // Inflated with no parent; setView then places the whole layout as the screen's content.
    View view = getLayoutInflater().inflate(R.layout.ac_message_notification, null);
    SwitchButton accountActivity = view.findViewById(R.id.switch_account_activity);
    // The stored state is applied before the listener is attached, so setting it doesn't write it
    // back as a change.
    accountActivity.setChecked(MessagePermissionUtil.getAccountActivityStatus());
    accountActivity.setOnCheckedChangeListener((button, checked) -> MessagePermissionUtil.setAccountActivityStatus(checked));
    SwitchButton newAssets = view.findViewById(R.id.switch_new_assets);
    newAssets.setChecked(MessagePermissionUtil.getNewAssetsStatus());
    // Each toggle is saved at once, with no confirm or save step, so leaving the screen keeps it.
    newAssets.setOnCheckedChangeListener((button, checked) -> MessagePermissionUtil.setNewAssetsStatus(checked));
    setView(view, 1);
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
