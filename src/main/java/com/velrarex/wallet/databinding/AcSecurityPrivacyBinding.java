/*
 * Holds the ScrollView root of the security and privacy screen and the options container inside
 * it. inflate builds the layout with no parent and hands it to bind, which casts the root before
 * the constructor looks the container up by id.
 */
package com.velrarex.wallet.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import androidx.viewbinding.ViewBinding;

import com.velrarex.wallet.R;

/**
 * View binding of res/layout/ac_security_privacy.xml, in the form the Android Gradle plugin writes.
 */
public final class AcSecurityPrivacyBinding implements ViewBinding {
  private final ScrollView rootView;
  public final LinearLayout llOptions;

  private AcSecurityPrivacyBinding(ScrollView rootView) {
    this.rootView = rootView;
    this.llOptions = rootView.findViewById(R.id.ll_options);
  }

  @Override
  public ScrollView getRoot() {
    return rootView;
  }

  public static AcSecurityPrivacyBinding inflate(LayoutInflater inflater) {
    return bind(inflater.inflate(R.layout.ac_security_privacy, null, false));
  }

  public static AcSecurityPrivacyBinding bind(View rootView) {
    // Throws ClassCastException unless the given view is a ScrollView.
    return new AcSecurityPrivacyBinding((ScrollView) rootView);
  }
}
