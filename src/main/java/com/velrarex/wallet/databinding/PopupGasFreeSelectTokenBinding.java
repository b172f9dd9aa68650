/*
 * Holds a popup layout rooted in a LinearLayout with an image view and a RecyclerView for the
 * token list. inflate creates it without a parent, and bind casts the root before the constructor
 * resolves both children by id.
 */
package com.velrarex.wallet.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.velrarex.wallet.R;

/**
 * View binding of res/layout/popup_gas_free_select_token.xml, in the form the Android Gradle plugin writes.
 */
public final class PopupGasFreeSelectTokenBinding implements ViewBinding {
  private final LinearLayout rootView;
  public final ImageView ivCommonRight;
  public final RecyclerView rvTokenList;

  private PopupGasFreeSelectTokenBinding(LinearLayout rootView) {
    this.rootView = rootView;
    ivCommonRight = rootView.findViewById(R.id.iv_common_right);
    // The RecyclerView is only found here, not configured; its adapter is attached by the code
    // that holds the binding.
    rvTokenList = rootView.findViewById(R.id.rv_token_list);
  }

  @Override
  public LinearLayout getRoot() {
    return rootView;
  }

  public static PopupGasFreeSelectTokenBinding inflate(LayoutInflater inflater) {
    return bind(inflater.inflate(R.layout.popup_gas_free_select_token, null, false));
  }

  public static PopupGasFreeSelectTokenBinding bind(View rootView) {
    return new PopupGasFreeSelectTokenBinding((LinearLayout) rootView);
  }
}
