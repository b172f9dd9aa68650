/*
 * Holds the three clear-data text views of the clear privacy layout, found by id from its
 * LinearLayout root when the binding is made.
 */
package com.velrarex.wallet.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;

import com.velrarex.wallet.R;

/**
 * View binding of res/layout/ac_clear_privacy.xml, in the form the Android Gradle plugin writes.
 */
public final class AcClearPrivacyBinding implements ViewBinding {
  private final LinearLayout rootView;
  public final TextView tvClearConnections;
  public final TextView tvClearHistory;
  public final TextView tvClearCookie;

  private AcClearPrivacyBinding(LinearLayout rootView) {
    this.rootView = rootView;
    this.tvClearConnections = rootView.findViewById(R.id.tv_clear_connections);
    this.tvClearHistory = rootView.findViewById(R.id.tv_clear_history);
    this.tvClearCookie = rootView.findViewById(R.id.tv_clear_cookie);
  }

  @Override
  public LinearLayout getRoot() {
    return rootView;
  }

  public static AcClearPrivacyBinding inflate(LayoutInflater inflater) {
    // Inflates with no parent; the caller must attach getRoot() for it to show.
    return bind(inflater.inflate(R.layout.ac_clear_privacy, null, false));
  }

  public static AcClearPrivacyBinding bind(View rootView) {
    // The view passed in must be a LinearLayout root, or the cast throws ClassCastException.
    return new AcClearPrivacyBinding((LinearLayout) rootView);
  }
}
