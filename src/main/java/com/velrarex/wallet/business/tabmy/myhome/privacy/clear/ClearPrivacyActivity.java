/*
 * Screen that lets the user wipe three kinds of privacy data: DApp connections, browser history
 * records and browser cookies, each behind a confirmation popup. A tap on a row logs an event and
 * calls the matching clear method. That method stores an alert key in the static
 * AnalyticsHelper.ClearPrivacyPage.Pop.PopKey and shows the popup. Confirming runs the underscored
 * method, which subscribes to the ClearPrivacyModel stream and toasts the result. Confirm and
 * cancel logging read PopKey back when pressed, so it must be set before the popup opens.
 * Subscriptions go into rxManager, which is cleared in onDestroy.
 */
package com.velrarex.wallet.business.tabmy.myhome.privacy.clear;

import android.view.View;

import com.lxj.xpopup.core.BasePopupView;
import com.velrarex.tron_base.frame.base.BaseActivity;
import com.velrarex.tron_base.frame.base.EmptyModel;
import com.velrarex.tron_base.frame.base.EmptyPresenter;
import com.velrarex.tron_base.frame.utils.RxManager;
import com.velrarex.wallet.R;
import com.velrarex.wallet.common.components.ConfirmCustomPopupView;
import com.velrarex.wallet.common.utils.AnalyticsHelper;
import com.velrarex.wallet.common.utils.NoDoubleClickListener2;
import com.velrarex.wallet.databinding.AcClearPrivacyBinding;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

public class ClearPrivacyActivity extends BaseActivity<EmptyPresenter, EmptyModel> {

  private AcClearPrivacyBinding binding;
  private ClearPrivacyModel clearPrivacyModel;
  private RxManager rxManager;
  /**
   * Holds the last popup shown, so that showPopWindow can dismiss it before opening another one.
   */
  private BasePopupView popWindow;

  @Override
  protected void setLayout() {
    binding = AcClearPrivacyBinding.inflate(getLayoutInflater());
    setView(binding.getRoot(), 1);
    setTitle(getString(R.string.privacy_clear_data_title));
  }

  @Override
  protected void processData() {
    AnalyticsHelper.logEvent("privacy_clear_data_page_view");
    // The model and rxManager are created before the click listeners are attached, so no tap can
    // reach a clear method while they are still null.
    clearPrivacyModel = new ClearPrivacyModel();
    rxManager = new RxManager();
    // All three rows share one listener, which tells them apart by view id in the switch below.
    binding.tvClearConnections.setOnClickListener(noDoubleClickListener2);
    binding.tvClearHistory.setOnClickListener(noDoubleClickListener2);
    binding.tvClearCookie.setOnClickListener(noDoubleClickListener2);
  }

  @Override
  protected void onLeftButtonClick() {
    super.onLeftButtonClick();
    AnalyticsHelper.logEvent("privacy_clear_data_1");
    finish();
  }

  NoDoubleClickListener2 noDoubleClickListener2 = new NoDoubleClickListener2() {
    @Override
    protected void onNoDoubleClick(View v) {
      switch (v.getId()) {
        case R.id.tv_clear_connections: {
          AnalyticsHelper.logEvent("privacy_clear_data_2");
          clearConnections();
          break;
        }
        case R.id.tv_clear_history: {
          AnalyticsHelper.logEvent("privacy_clear_data_3");
          clearHistory();
          break;
        }
        case R.id.tv_clear_cookie: {
          AnalyticsHelper.logEvent("privacy_clear_data_4");
          clearCookie();
          break;
        }
        default:
          break;
      }
    }
  };


  public void clearConnections() {
    // PopKey is set first because both the cancel handler and _clearConnections append their
    // suffix to whatever PopKey holds at click time, giving "privacy_clear_data_dapp_alert" plus
    // Ok or Cancel.
    AnalyticsHelper.ClearPrivacyPage.Pop.PopKey = "privacy_clear_data_dapp_alert";
    showPopWindow(v -> _clearConnections(), R.string.clear_privacy_pop_conections);
  }

  private void _clearConnections() {
    AnalyticsHelper.logEvent(
        AnalyticsHelper.ClearPrivacyPage.Pop.PopKey + AnalyticsHelper.ClearPrivacyPage.Pop.Ok);
    // Registering the disposable in onSubscribe lets onDestroy dispose of a clear that is still
    // running when the screen closes.
    clearPrivacyModel.clearDAppConnections().subscribe(new Observer<Boolean>() {
      @Override
      public void onSubscribe(Disposable d) {
        rxManager.add(d);
      }

      @Override
      public void onNext(Boolean value) {
        Toast(getString(R.string.clear_privacy_conections_toast));
      }

      @Override
      public void onError(Throwable e) {
        ToastError(R.string.action_failed);
      }

      @Override
      public void onComplete() {
      }
    });
  }

  public void clearHistory() {
    // The same ordering rule as in clearConnections applies here: set the key, then show the
    // popup.
    AnalyticsHelper.ClearPrivacyPage.Pop.PopKey = "privacy_clear_data_browser_alert";
    showPopWindow(v -> _clearHistory(), R.string.clear_privacy_pop_history);
  }

  public void _clearHistory() {
    AnalyticsHelper.logEvent(
        AnalyticsHelper.ClearPrivacyPage.Pop.PopKey + AnalyticsHelper.ClearPrivacyPage.Pop.Ok);
    // This stream errors if any of the three history clears inside the model errors, and the
    // failure toast is then shown.
    clearPrivacyModel.clearDAppHistoricalRecords().subscribe(new Observer<Boolean>() {
      @Override
      public void onSubscribe(Disposable d) {
        rxManager.add(d);
      }

      @Override
      public void onNext(Boolean value) {
        Toast(getString(R.string.clear_privacy_history_toast));
      }

      @Override
      public void onError(Throwable e) {
        ToastError(R.string.action_failed);
      }

      @Override
      public void onComplete() {
      }
    });
  }


  public void clearCookie() {
    // The key is set before the popup opens so that the confirm or cancel event is logged under
    // "privacy_clear_data_cookie_alert".
    AnalyticsHelper.ClearPrivacyPage.Pop.PopKey = "privacy_clear_data_cookie_alert";
    showPopWindow(v -> _clearCookie(), R.string.clear_privacy_pop_cookie);
  }


  public void _clearCookie() {
    AnalyticsHelper.logEvent(
        AnalyticsHelper.ClearPrivacyPage.Pop.PopKey + AnalyticsHelper.ClearPrivacyPage.Pop.Ok);
    // The model catches cookie-removal exceptions and emits false, so those exceptions do not
    // reach onError here.
    clearPrivacyModel.clearBrowserCookie().subscribe(new Observer<Boolean>() {
      @Override
      public void onSubscribe(Disposable d) {
        rxManager.add(d);
      }

      @Override
      public void onNext(Boolean value) {
        Toast(getString(R.string.clear_privacy_cookie_toast));
      }

      @Override
      public void onError(Throwable e) {
        ToastError(R.string.action_failed);
      }

      @Override
      public void onComplete() {
      }
    });
  }

  public void showPopWindow(View.OnClickListener listener, int resId) {
    // Only one confirmation popup stays on screen; a request for a new one dismisses the previous
    // popup.
    if (popWindow != null) {
      popWindow.dismiss();
    }
    // The listener passed in runs on confirm. Cancel only logs PopKey plus Cancel, and the
    // clearing is left untouched.
    popWindow = ConfirmCustomPopupView.getBuilder(getIContext())
        .setTitle(getString(resId))
        .setTitleSize(16)
        .setConfirmText(getResources().getString(R.string.clear_privacy_pop_confirm))
        .setCancelText(getResources().getString(R.string.cancel))
        .setConfirmListener(listener)
        .setCancleListener(new NoDoubleClickListener2() {
          @Override
          protected void onNoDoubleClick(View v) {
            AnalyticsHelper.logEvent(AnalyticsHelper.ClearPrivacyPage.Pop.PopKey
                + AnalyticsHelper.ClearPrivacyPage.Pop.Cancel);
          }
        })
        .build()
        .show();
  }

  @Override
  protected void onDestroy() {
    super.onDestroy();
    // This disposes every subscription added in the onSubscribe callbacks, so no toast is posted
    // after the activity is gone.
    rxManager.clear();
  }


}
