/*
 * Drives every screen's startup and teardown. onCreate first builds the presenter and model by
 * reflection, then lets the subclass set its layout, then joins the presenter to this view and
 * model, and only then calls processData. setView optionally wraps the content under a shared
 * header whose left and QR buttons call overridable hooks. onDestroy passes teardown on to the
 * presenter.
 */
package com.velrarex.tron_base.frame.base;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.velrarex.tron_base.frame.utils.LogUtils;
import com.velrarex.tron_base.frame.view.IToast;
import com.velrarex.wallet.R;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

/**
 * Base of every screen. It creates the presenter P and the model M from the type arguments, joins
 * them to this view, and wraps the content in the common title header when asked to.
 */
public abstract class BaseActivity<P extends BasePresenter, M extends BaseModel> extends FragmentActivity
    implements BaseView {
  public P mPresenter;
  public M mModel;
  public Context mContext;
  /**
   * Stays null unless setView ran with type 1; setTitle then does nothing.
   */
  private HeaderHolder headerHolder;

  public static class HeaderHolder {
    public TextView tvCommonTitle;
    public TextView tvCommonTitle2;
    public ImageView ivCommonTitle2;
    public ImageView ivQr;
    public View llCommonLeft;

    HeaderHolder(View header) {
      tvCommonTitle = header.findViewById(R.id.tv_common_title);
      tvCommonTitle2 = header.findViewById(R.id.tv_common_title2);
      ivCommonTitle2 = header.findViewById(R.id.iv_common_title2);
      ivQr = header.findViewById(R.id.iv_qr);
      llCommonLeft = header.findViewById(R.id.ll_common_left);
    }
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    mContext = this;
    // Runs before setLayout so the subclass's layout code can already use mPresenter and mModel.
    createPresenterAndModel();
    setLayout();
    // setVM calls the presenter's onStart, so it comes after setLayout has put the views in place;
    // if reflection failed, mPresenter is null and this step is skipped.
    if (mPresenter != null) {
      mPresenter.setVM(this, mModel);
    }
    processData();
  }

  @SuppressWarnings("unchecked")
  private void createPresenterAndModel() {
    Class<?> cls = getClass();
    // Stops at the class that directly extends BaseActivity, since only its generic superclass
    // carries P and M; e.g. A extends B, B extends BaseActivity<XPresenter, XModel> ends at B.
    while (cls.getSuperclass() != BaseActivity.class) {
      cls = cls.getSuperclass();
    }
    Type[] args = ((ParameterizedType) cls.getGenericSuperclass()).getActualTypeArguments();
    try {
      mPresenter = ((Class<P>) args[0]).newInstance();
      mModel = ((Class<M>) args[1]).newInstance();
    } catch (Exception e) {
      LogUtils.e(e);
    }
  }

  protected abstract void setLayout();

  protected abstract void processData();

  /**
   * @param type 1 puts the common title header above the view, 0 shows the view as it is.
   */
  public void setView(View view, int type) {
    if (type != 1) {
      setContentView(view);
      return;
    }
    LinearLayout root = (LinearLayout) getLayoutInflater().inflate(R.layout.base_title_activity, null);
    // Height 0 with weight 1 makes the content fill the space left below the header.
    root.addView(view, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
    setContentView(root);
    headerHolder = new HeaderHolder(root);
    headerHolder.llCommonLeft.setOnClickListener(v -> onLeftButtonClick());
    headerHolder.ivQr.setOnClickListener(v -> onRightButtonClick());
  }

  public HeaderHolder getHeaderHolder() {
    return headerHolder;
  }

  /**
   * Only updates the header text; without the header it does nothing.
   */
  public void setTitle(String title) {
    if (headerHolder != null) {
      headerHolder.tvCommonTitle.setText(title);
    }
  }

  public void setHeaderBar(String title) {
    setTitle(title);
  }

  protected void onLeftButtonClick() {
  }

  protected void onRightButtonClick() {
  }

  @Override
  public Context getIContext() {
    return this;
  }

  @Override
  public void toast(String msg) {
    IToast.getIToast().show(msg);
  }

  public void Toast(String msg) {
    toast(msg);
  }

  public void ToastError(int resId) {
    toast(getString(resId));
  }

  public void go(Class<?> clazz) {
    startActivity(new Intent(this, clazz));
  }

  @Override
  protected void onDestroy() {
    super.onDestroy();
    // Lets the presenter clear its subscriptions.
    if (mPresenter != null) {
      mPresenter.onDestroy();
    }
  }
}
