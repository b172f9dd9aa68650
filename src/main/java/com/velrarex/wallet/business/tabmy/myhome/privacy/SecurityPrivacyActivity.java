/*
 * Builds the security and privacy settings screen as one row per option inside binding.llOptions,
 * with rows and switch states supplied by the SecurityOptionController singleton. processData
 * inflates each row and stores its SecurityOptionViewHolder as the row's tag. Later refreshes find
 * a row by the controller's getIndex and llOptions.getChildAt, so the controller's indices must
 * match the order in which rows were added. onResume starts a node speed estimate and re-checks
 * the system notification state. The callback given to initOptions reacts to switch changes, and
 * onDestroy releases the controller.
 */
package com.velrarex.wallet.business.tabmy.myhome.privacy;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.velrarex.tron_base.frame.base.BaseActivity;
import com.velrarex.tron_base.frame.base.EmptyModel;
import com.velrarex.tron_base.frame.base.EmptyPresenter;
import com.velrarex.tron_base.frame.utils.AppContextUtil;
import com.velrarex.tron_base.frame.utils.LogUtils;
import com.velrarex.wallet.R;
import com.velrarex.wallet.business.tabmy.myhome.privacy.SecurityPrivacySetting.BusinessType;
import com.velrarex.wallet.business.tabmy.myhome.privacy.bean.SecurityOptionEvent;
import com.velrarex.wallet.business.tabmy.myhome.privacy.bean.SecurityOptionItem;
import com.velrarex.wallet.business.tabmy.myhome.privacy.components.SecurityOptionController;
import com.velrarex.wallet.business.tabmy.myhome.privacy.components.SecurityOptionViewHolder;
import com.velrarex.wallet.business.tabmy.myhome.privacy.utils.SecuritySettingUtils;
import com.velrarex.wallet.business.transfer.LocalTransactionManager;
import com.velrarex.wallet.business.walletmanager.selectwallet.bean.WalletSortType;
import com.velrarex.wallet.common.components.PrivacyAwareBalanceView;
import com.velrarex.wallet.common.utils.AnalyticsHelper;
import com.velrarex.wallet.common.utils.MessagePermissionUtil;
import com.velrarex.wallet.common.utils.UIUtils;
import com.velrarex.wallet.databinding.AcSecurityPrivacyBinding;
import com.velrarex.wallet.db.SpAPI;

import io.reactivex.disposables.Disposable;

import java.util.Arrays;
import java.util.List;

public class SecurityPrivacyActivity extends BaseActivity<EmptyPresenter, EmptyModel> {

  private AcSecurityPrivacyBinding binding;

  @Override
  protected void setLayout() {
    binding = AcSecurityPrivacyBinding.inflate(getLayoutInflater());
    setView(binding.getRoot(), 1);
    setTitle(getString(R.string.security_privacy_title));
  }

  @Override
  protected void processData() {
    // Clearing first keeps a repeated processData call from stacking a second set of rows.
    binding.llOptions.removeAllViews();

    List<SecurityOptionItem> securityOptionList = getInitSecurityOptions();
    securityOptionList.stream().forEach((item) -> {

      // The row is inflated with no parent, so its layout params are built here and passed to
      // addView: 15dp side margins on every row, plus 16dp top margin on group headers.
      View itemView = LayoutInflater.from(getIContext())
          .inflate(R.layout.security_privacy_option_item_view, null, false);
      LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
          ViewGroup.LayoutParams.MATCH_PARENT,
          ViewGroup.LayoutParams.WRAP_CONTENT);
      if (item.isGroupHeader()) {
        params.topMargin = UIUtils.dip2px(16);
      }
      params.leftMargin = params.rightMargin = UIUtils.dip2px(15);
      binding.llOptions.addView(itemView, params);
      SecurityOptionViewHolder holder = new SecurityOptionViewHolder(itemView);
      holder.onBind(item);
      // The tag is how updateNodeSpeed and refreshItemCheckState get back to this holder from a
      // child index.
      itemView.setTag(holder);
    });

  }

  @Override
  protected void onResume() {
    super.onResume();
    // 1. 检测当前系统通知权限状态是否变更,  变更的话在ui上刷新
    // 2. 检测节点
    startNodeSpeedTest();
    SecurityOptionController.getInstance().updateSystemNotificationState((changed) -> {
      // Only an explicit FALSE skips the refresh; a null result still refreshes the notification
      // row.
      if (Boolean.FALSE.equals(changed)) {
        return;
      }
      refreshItemCheckState(BusinessType.NOTIFICATION);
    });

  }

  private void startNodeSpeedTest(){
    Disposable disposable = SecuritySettingUtils.estimateNodeSpeed()
        .subscribe((speed) -> {
              updateNodeSpeed(speed);
            },
            (e) -> {
              LogUtils.e(e);
            }
        );
    // The subscription is handed to the presenter's addDisposable instead of being kept here.
    mPresenter.addDisposable(disposable);
  }

  private void updateNodeSpeed(long speed){
    // A zero or negative estimate leaves the node row text as it was.
    if( speed<=0 ){
      return;
    }
    int index = SecurityOptionController.getInstance().getIndex(BusinessType.NODE);
    SecurityOptionItem item = SecurityOptionController.getInstance().findItem(BusinessType.NODE);
    // The speed fills the privacy_choose_node format string; for example, 120 is formatted into
    // that text, and onBind then redraws the whole row.
    item.setBottomButtonText( getString(R.string.privacy_choose_node, speed) );
    View itemView = binding.llOptions.getChildAt(index);
    SecurityOptionViewHolder holder = (SecurityOptionViewHolder) itemView.getTag();
    holder.onBind( item );
  }



  /**
   * Each type is handled on its own: a negative index or a null item skips only that type. The
   * switch is set from the controller's isOpen, and only the switch is redrawn.
   */
  private void refreshItemCheckState(BusinessType... types){
    Arrays.stream(types).forEach((type)->{
      // UI状态刷新
      int index = SecurityOptionController.getInstance().getIndex( type);
      if( index < 0 ){
        return;
      }
      SecurityOptionItem item = SecurityOptionController.getInstance().findItem( type);
      if( null == item ){
        return;
      }
      item.setSwitchButtonChecked(SecurityOptionController.getInstance().isOpen(type));
      View itemView = binding.llOptions.getChildAt(index);
      SecurityOptionViewHolder holder = (SecurityOptionViewHolder) itemView.getTag();
      holder.updateSwitchButtonState( item );
    });

  }


  /**
   * The callback gets the changed type, its new state and a needNotify flag. Turning an option on
   * with needNotify clears local transaction data, posts the change event and restarts after 500
   * ms, skipping everything below.
   */
  private List<SecurityOptionItem> getInitSecurityOptions(){
    return
        SecurityOptionController.getInstance().initOptions(
            this,
        (openType, newState, needNotify)->{

            if (needNotify && newState) {
                //清空本地交易数据
                LocalTransactionManager.getInstance(AppContextUtil.getContext()).clearDatas();
                postOptionChangedEvent(openType);
                //延迟后重启
                SecuritySettingUtils.restartDelay(500);
                return;
            }


            //重置状态
            refreshItemCheckState( BusinessType.BASIC_MODE,
                BusinessType.NOTIFICATION,
                BusinessType.SYNC_TOKEN,
                BusinessType.ANTI_CHEAT,
                BusinessType.BALANCE
            );

            // Turning an option off triggers no follow-up actions beyond the switch refresh above.
            if (!newState) {
              return;
            }


            if (BusinessType.BALANCE.equals(openType)) {
              // The stored setting is read back here rather than using newState.
              boolean checked = SecurityPrivacySetting.isAccountsBalanceOpen();
              onAccountBalanceCheckChanged(checked);
            }

            if (BusinessType.NOTIFICATION.equals(openType)) {
              boolean checked = SecurityPrivacySetting.isAllowNotificationOpen();
              MessagePermissionUtil.setAccountActivityStatus(checked);
            }

            //发送选项变更事件
            if (BusinessType.ANTI_CHEAT.equals(openType)) {
              postOptionChangedEvent(BusinessType.ANTI_CHEAT);
            }

        });

  }



  /**
   * The analytics event name ends in _1 when balances are shown and _2 when hidden.
   */
  private void onAccountBalanceCheckChanged(boolean checked) {
    // 账户设置模式发生变化,通知界面更新
    PrivacyAwareBalanceView.notifyBalanceSettingChanged();

    //记录开关切换事件
    if (checked) {
      AnalyticsHelper.logEvent("securityP_account_balance_click_1");
    } else {
      AnalyticsHelper.logEvent("securityP_account_balance_click_2");
    }

    //余额隐藏时，如果钱包按价值排序，则改为按类型排序
    if (!checked) {
      // Hiding balances moves a value-based wallet sort, default or all, to sort by type; any
      // other sort is kept.
      int sort = SpAPI.THIS.getWalletSortType();
      if (sort == WalletSortType.SORT_BY_VALUE_DEFAULT.getValue() ||
          sort == WalletSortType.SORT_BY_VALUE_ALL.getValue()) {
        SpAPI.THIS.setWalletSortType(WalletSortType.SORT_BY_TYPE.getValue());
      }
    }

  }


  @Override
  protected void onDestroy() {
    super.onDestroy();
    // The controller is a singleton, so it is released here when the screen goes away.
    SecurityOptionController.getInstance().release();
  }

  @Override
  protected void onLeftButtonClick() {
    super.onLeftButtonClick();
    finish();
  }

  private void postOptionChangedEvent(BusinessType type) {
    // The event carries the enum ordinal, so reordering BusinessType changes the number receivers
    // see.
    boolean state = SecurityOptionController.getInstance().isOpen(type);
    mPresenter
        .mRxManager
        .post("security_option_state_changed",
            new SecurityOptionEvent(type.ordinal(), state));
  }


}
