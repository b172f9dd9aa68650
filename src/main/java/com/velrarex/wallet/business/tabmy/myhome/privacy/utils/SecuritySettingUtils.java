package com.velrarex.wallet.business.tabmy.myhome.privacy.utils;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.velrarex.tron_base.frame.net.IRequest;
import com.velrarex.tron_base.frame.net.RxSchedulers;
import com.velrarex.tron_base.frame.utils.AppContextUtil;
import com.velrarex.wallet.common.bean.ChainBean;
import com.velrarex.wallet.db.wallet.WalletUtils;
import com.velrarex.wallet.net.rpc.TronAPI;

import io.reactivex.Observable;

/**
 * Node, chain and restart helpers of the security and privacy screen.
 */
public class SecuritySettingUtils {

  /**
   * How long the current node (setting TronAPI.NODE_URL_PROPERTY) takes to answer an account
   * query for the selected wallet, in ms rounded up; delivered on the main thread.
   */
  public static Observable<Long> estimateNodeSpeed() {
    return Observable.fromCallable(() -> {
      long start = System.nanoTime();
      TronAPI.queryAccount(WalletUtils.getSelectedWallet().getAddress(), false);
      return (System.nanoTime() - start + 999_999) / 1_000_000;
    }).compose(RxSchedulers.io_main());
  }

  /**
   * After delay ms, starts the app again at its launcher activity in a fresh task.
   */
  public static void restartDelay(long delay) {
    Context context = AppContextUtil.getContext();
    new Handler(Looper.getMainLooper()).postDelayed(() -> {
      Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
      intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_NEW_TASK);
      context.startActivity(intent);
    }, delay);
  }

  /**
   * The current environment and the node it is read through.
   */
  public static ChainBean getChain() {
    return new ChainBean(IRequest.ENVIRONMENT.name(), System.getProperty(TronAPI.NODE_URL_PROPERTY));
  }
}
