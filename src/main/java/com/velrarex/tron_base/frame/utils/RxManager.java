package com.velrarex.tron_base.frame.utils;

import io.reactivex.Observable;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.subjects.PublishSubject;
import io.reactivex.subjects.Subject;

/**
 * Keeps one owner's subscriptions and posts events onto a bus shared by the whole process.
 */
public class RxManager {
  private static final Subject<Object[]> BUS = PublishSubject.<Object[]>create().toSerialized();
  private final CompositeDisposable disposables = new CompositeDisposable();

  public void post(String tag, Object content) {
    BUS.onNext(new Object[] {tag, content});
  }

  /**
   * Calls the consumer with each event posted under tag, until clear().
   */
  @SuppressWarnings("unchecked")
  public <T> void on(String tag, Consumer<T> consumer) {
    add(BUS.filter(event -> tag.equals(event[0])).map(event -> (T) event[1]).subscribe(consumer));
  }

  public void add(Disposable disposable) {
    disposables.add(disposable);
  }

  public void clear() {
    disposables.clear();
  }
}
