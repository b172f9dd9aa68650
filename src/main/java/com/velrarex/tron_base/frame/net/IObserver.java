/*
 * Adapts an RxJava Observer to an ICallback, tagging each result and failure with the method name
 * given at construction.
 */
package com.velrarex.tron_base.frame.net;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

/**
 * Hands each event of a request on to its callback, named by method.
 */
public class IObserver<T> implements Observer<T> {
  private final ICallback<T> callback;
  private final String method;

  public IObserver(ICallback<T> callback, String method) {
    this.callback = callback;
    this.method = method;
  }

  @Override
  public void onSubscribe(Disposable d) {
    callback.onSubscribe(d);
  }

  @Override
  public void onNext(T t) {
    callback.onResponse(method, t);
  }

  @Override
  public void onError(Throwable e) {
    // String.valueOf turns a null message into the text "null" instead of passing null on.
    callback.onFailure(method, String.valueOf(e.getMessage()));
  }

  @Override
  public void onComplete() {
  }
}
