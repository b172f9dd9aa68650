/*
 * Wraps a loading layout whose root is itself a ProgressBar. There are no children to look up, so
 * the root and the loadingview field refer to the same view.
 */
package com.velrarex.wallet.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ProgressBar;

import androidx.viewbinding.ViewBinding;

import com.velrarex.wallet.R;

/**
 * View binding of res/layout/layout_loading.xml, in the form the Android Gradle plugin writes.
 */
public final class LayoutLoadingBinding implements ViewBinding {
  private final ProgressBar rootView;
  public final ProgressBar loadingview;

  private LayoutLoadingBinding(ProgressBar rootView) {
    this.rootView = rootView;
    loadingview = rootView;
  }

  @Override
  public ProgressBar getRoot() {
    return rootView;
  }

  public static LayoutLoadingBinding inflate(LayoutInflater inflater) {
    return bind(inflater.inflate(R.layout.layout_loading, null, false));
  }

  public static LayoutLoadingBinding bind(View rootView) {
    // Throws ClassCastException unless the given view is a ProgressBar.
    return new LayoutLoadingBinding((ProgressBar) rootView);
  }
}
