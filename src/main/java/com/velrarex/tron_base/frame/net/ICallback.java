/*
 * Receives a request's result, failure and subscription, tagged by method name.
 */
package com.velrarex.tron_base.frame.net;

import io.reactivex.disposables.Disposable;

public interface ICallback<T> {
  void onResponse(String method, T t);

  void onFailure(String method, String msg);

  void onSubscribe(Disposable d);
}
