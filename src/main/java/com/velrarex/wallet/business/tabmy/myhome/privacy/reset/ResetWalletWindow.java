/*
 * Shows a reset confirmation popup whose confirm button stays disabled through a ten-second
 * countdown, then wipes wallet data and restarts the app. Confirming calls clearAllWallet, which
 * runs every ResetWalletModel clear inside one callable composed with RxSchedulers.io_main(). Its
 * subscriber then opens WelcomeActivity in a fresh task and kills the current process.
 * ResetPopWindow is a non-static inner class, so it reaches the outer context and clearAllWallet
 * directly.
 */
package com.velrarex.wallet.business.tabmy.myhome.privacy.reset;

import android.content.Context;
import android.content.Intent;
import android.os.CountDownTimer;
import android.view.View;
import android.widget.TextView;

import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.core.CenterPopupView;
import com.lxj.xpopup.enums.PopupAnimation;
import com.lxj.xpopup.util.XPopupUtils;
import com.velrarex.tron_base.frame.net.RxSchedulers;
import com.velrarex.tron_base.frame.utils.LogUtils;
import com.velrarex.wallet.R;
import com.velrarex.wallet.business.welcome.WelcomeActivity;
import com.velrarex.wallet.common.utils.AnalyticsHelper;
import com.velrarex.wallet.common.utils.NoDoubleClickListener2;

import io.reactivex.Observable;

public class ResetWalletWindow {

  private final ResetWalletModel resetWalletModel = new ResetWalletModel();
  Context context;

  public ResetWalletWindow(Context context) {
    this.context = context;
  }

  public void clearAllWallet() {
    // Only the relationship and preference results feed the returned flag; the asset and gas-free
    // results are ignored, and the subscriber restarts the app whatever the flag is.
    Observable.fromCallable(() -> {
      boolean relationshipCleared = resetWalletModel.clearWalletRelationshipDb();
      resetWalletModel.clearAssetsDb();
      resetWalletModel.clearGasFreeDb();
      resetWalletModel.clearAllDb(context);
      boolean settingsCleared = resetWalletModel.clearSp(context);
      LogUtils.w("clearAllWallet:" + relationshipCleared + ";" + settingsCleared);
      return relationshipCleared && settingsCleared;
    }).compose(RxSchedulers.io_main())
        .subscribe(cleared -> goForEmptyWalletActivity());
  }

  public void goForEmptyWalletActivity() {
    Intent intent = new Intent(context, WelcomeActivity.class);
    // CLEAR_TASK together with NEW_TASK drops the existing back stack; killing the process
    // afterwards ends every in-memory object of the current run.
    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_NEW_TASK);
    context.startActivity(intent);
    android.os.Process.killProcess(android.os.Process.myPid());
  }

  public void showWindow() {
    // maxHeight is 60 percent of the screen height, so a 2000 px screen gives 1200 px, and tapping
    // outside does not dismiss the popup.
    new XPopup.Builder(context)
        .maxWidth(XPopupUtils.getScreenWidth(context))
        .maxHeight((int) (XPopupUtils.getScreenHeight(context) * 0.6f))
        .dismissOnTouchOutside(false)
        .popupAnimation(PopupAnimation.NoAnimation)
        .asCustom(new ResetPopWindow(context))
        .show();
  }

  public class ResetPopWindow extends CenterPopupView {

    private CountDownTimer countDownTimer;
    private TextView confirmBtn;
    /**
     * Countdown length in seconds; startTimer multiplies it by 1000, so 10 gives a 10000 ms timer
     * that ticks every second.
     */
    private int second = 10;

    public ResetPopWindow(Context context) {
      super(context);
    }

    @Override
    protected void onCreate() {
      super.onCreate();
      confirmBtn = findViewById(R.id.confirm);
      View cancelBtn = findViewById(R.id.btn_cancel);
      startTimer();
      cancelBtn.setOnClickListener(v -> {
        AnalyticsHelper.logEvent("privacy_reset_wallet_alert_2");
        dismiss();
      });
      confirmBtn.setOnClickListener(new NoDoubleClickListener2() {
        @Override
        protected void onNoDoubleClick(View v) {
          AnalyticsHelper.logEvent("privacy_reset_wallet_alert_1");
          clearAllWallet();
        }
      });
    }

    public void startTimer() {
      countDownTimer = new CountDownTimer(second * 1000, 1000) {
        @Override
        public void onTick(long millisUntilFinished) {
          try {
            // Shows the remaining seconds rounded up: with 9999 ms left, 9999 / 1000 + 1 gives 10,
            // and with 450 ms left it gives 1.
            confirmBtn.setText(
                String.format(getResources().getString(R.string.pop_reset_second_confirm),
                    millisUntilFinished / 1000 + 1));
          } catch (Exception e) {
            LogUtils.e(e);
          }
        }

        @Override
        public void onFinish() {
          confirmBtn.setEnabled(true);
          confirmBtn.setText(R.string.privacy_reset_wallet_alert_confirm);
        }
      };
      // The button is disabled before the timer starts and enabled again only in onFinish, so
      // confirm cannot be clicked during the countdown.
      confirmBtn.setEnabled(false);
      countDownTimer.start();
    }

    @Override
    public void onDestroy() {
      super.onDestroy();
      // Cancelling stops any further onTick or onFinish calls on the dismissed popup's button.
      countDownTimer.cancel();
    }

    @Override
    protected int getImplLayoutId() {
      return R.layout.pop_wallet_reset;
    }
  }
}
