package com.velrarex.tron_base.frame.base;

import com.velrarex.tron_base.frame.utils.RxManager;

import io.reactivex.disposables.Disposable;

/**
 * Holds the screen's view and model; its subscriptions go to mRxManager, which the activity clears
 * when it is destroyed.
 */
public abstract class BasePresenter<M, V> {
  public M mModel;
  public V mView;
  public RxManager mRxManager = new RxManager();

  public void setVM(V v, M m) {
    this.mView = v;
    this.mModel = m;
    this.onStart();
  }

  protected abstract void onStart();

  public void addDisposable(Disposable disposable) {
    mRxManager.add(disposable);
  }

  public void onDestroy() {
    mRxManager.clear();
  }
}
