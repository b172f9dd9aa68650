/*
 * Wraps three clearing jobs as Observable<Boolean> streams for ClearPrivacyActivity, and each one
 * goes through the RxSchedulers.io_main transformer before it is returned.
 */
package com.velrarex.wallet.business.tabmy.myhome.privacy.clear;

import android.webkit.CookieManager;

import com.velrarex.tron_base.frame.net.RxSchedulers;
import com.velrarex.tron_base.frame.utils.LogUtils;
import com.velrarex.wallet.business.tabdapp.browser.controller.BrowserHistoryController;
import com.velrarex.wallet.business.tabdapp.browser.controller.BrowserSearchHistoryManager;
import com.velrarex.wallet.business.tabdapp.browser.controller.DAppVisitHistoryController;
import com.velrarex.wallet.db.Controller.DappAuthorizedController;

import io.reactivex.Observable;

public class ClearPrivacyModel {

  public Observable<Boolean> clearDAppConnections() {
    return DappAuthorizedController.clearDataBase()
        .compose(RxSchedulers.io_main());
  }

  /**
   * zip waits for one value from each of the three history clears and combines them with AND. For
   * example, true, true and false emit false. An error from any of the three ends the stream with
   * that error.
   */
  public Observable<Boolean> clearDAppHistoricalRecords() {
    return Observable
        .zip(BrowserHistoryController.getInstance().clearAllData2(),
            DAppVisitHistoryController.getInstance().clear(),
            BrowserSearchHistoryManager.getInstance().clear(),
            (historyCleared, visitsCleared, searchesCleared) -> historyCleared && visitsCleared && searchesCleared)
        .compose(RxSchedulers.io_main());
  }

  public Observable<Boolean> clearBrowserCookie() {
    // Any exception from CookieManager is logged and turned into false, so this stream emits a
    // value instead of erroring. The null argument means no completion callback is registered.
    return Observable.fromCallable(() -> {
      try {
        CookieManager.getInstance().removeAllCookies(null);
        return true;
      } catch (Exception e) {
        LogUtils.e(e);
        return false;
      }
    }).compose(RxSchedulers.io_main());
  }


}
