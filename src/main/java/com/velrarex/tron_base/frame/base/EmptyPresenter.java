/*
 * Presenter for screens without logic; onStart does nothing.
 */
package com.velrarex.tron_base.frame.base;

public class EmptyPresenter extends BasePresenter<EmptyModel, BaseView> {
  @Override
  protected void onStart() {
  }
}
