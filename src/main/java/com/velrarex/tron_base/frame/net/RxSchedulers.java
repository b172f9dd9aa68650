package com.velrarex.tron_base.frame.net;

import io.reactivex.ObservableTransformer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

public class RxSchedulers {
  /**
   * Subscribes on the io threads and delivers on the main thread.
   */
  public static <T> ObservableTransformer<T, T> io_main() {
    return upstream -> upstream.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
  }
}
