/*
 * Holds one option row of a security and privacy layout: a LinearLayout with a group header area
 * that has its own switch, title and description texts, a second switch, right-side controls and a
 * bottom button. inflate builds it without a parent, bind casts the root, and the constructor
 * resolves each child once by id.
 */
package com.velrarex.wallet.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;

import com.velrarex.wallet.R;
import com.velrarex.wallet.common.components.SwitchButton;

/**
 * View binding of res/layout/security_privacy_option_item_view.xml, in the form the Android
 * Gradle plugin writes.
 */
public final class SecurityPrivacyOptionItemViewBinding implements ViewBinding {
  private final LinearLayout rootView;
  /**
   * Typed as plain View, so a view of any type with this id fits.
   */
  public final View bottomDivider;
  public final RelativeLayout rlGroupHeader;
  public final TextView tvGroupHeader;
  public final ImageView ivHeaderImage;
  /**
   * switchButtonHeader is found by the header switch id and switchButton by the row switch id.
   * They are separate views, so toggling one leaves the other as it was.
   */
  public final SwitchButton switchButtonHeader;
  public final TextView tvTitle;
  public final TextView tvDescription;
  public final TextView tvDescriptionSecond;
  public final SwitchButton switchButton;
  /**
   * The field type is TextView, so the view with this id must be a TextView or a subclass;
   * otherwise the constructor's assignment throws ClassCastException.
   */
  public final TextView rightImageButton;
  public final ImageView rightImageIcon;
  public final TextView bottomButton;

  private SecurityPrivacyOptionItemViewBinding(LinearLayout rootView) {
    this.rootView = rootView;
    bottomDivider = rootView.findViewById(R.id.bottom_divider);
    rlGroupHeader = rootView.findViewById(R.id.rl_group_header);
    tvGroupHeader = rootView.findViewById(R.id.tv_group_header);
    ivHeaderImage = rootView.findViewById(R.id.iv_header_image);
    switchButtonHeader = rootView.findViewById(R.id.switch_button_header);
    tvTitle = rootView.findViewById(R.id.tv_title);
    tvDescription = rootView.findViewById(R.id.tv_description);
    tvDescriptionSecond = rootView.findViewById(R.id.tv_description_second);
    switchButton = rootView.findViewById(R.id.switch_button);
    rightImageButton = rootView.findViewById(R.id.right_image_button);
    rightImageIcon = rootView.findViewById(R.id.right_image_icon);
    bottomButton = rootView.findViewById(R.id.bottom_button);
  }

  @Override
  public LinearLayout getRoot() {
    return rootView;
  }

  public static SecurityPrivacyOptionItemViewBinding inflate(LayoutInflater inflater) {
    return bind(inflater.inflate(R.layout.security_privacy_option_item_view, null, false));
  }

  public static SecurityPrivacyOptionItemViewBinding bind(View rootView) {
    // Throws ClassCastException unless the root is a LinearLayout.
    return new SecurityPrivacyOptionItemViewBinding((LinearLayout) rootView);
  }
}
