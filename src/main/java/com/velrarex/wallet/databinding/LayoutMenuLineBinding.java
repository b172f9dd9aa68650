/*
 * Wraps a layout made of one plain View used as a line; llMenuLine is that same root view, so
 * there is nothing to look up by id.
 */
package com.velrarex.wallet.databinding;

import android.view.LayoutInflater;
import android.view.View;

import androidx.viewbinding.ViewBinding;

import com.velrarex.wallet.R;

/**
 * View binding of res/layout/layout_menu_line.xml, in the form the Android Gradle plugin writes.
 */
public final class LayoutMenuLineBinding implements ViewBinding {
  private final View rootView;
  public final View llMenuLine;

  private LayoutMenuLineBinding(View rootView) {
    this.rootView = rootView;
    llMenuLine = rootView;
  }

  @Override
  public View getRoot() {
    return rootView;
  }

  public static LayoutMenuLineBinding inflate(LayoutInflater inflater) {
    return bind(inflater.inflate(R.layout.layout_menu_line, null, false));
  }

  public static LayoutMenuLineBinding bind(View rootView) {
    // There is no cast here, so any View passed in is accepted as the root.
    return new LayoutMenuLineBinding(rootView);
  }
}
