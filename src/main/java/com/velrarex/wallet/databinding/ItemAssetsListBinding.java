/*
 * Holds one row of an assets list: a RelativeLayout root with text views and image views found
 * inside it. inflate creates the row with no parent and hands it to bind. bind can also wrap a row
 * view that was inflated elsewhere, without inflating it again.
 */
package com.velrarex.wallet.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;

import com.velrarex.wallet.R;
import com.velrarex.wallet.common.components.TokenLogoDraweeView;

/**
 * View binding of res/layout/item_assets_list.xml, in the form the Android Gradle plugin writes.
 */
public final class ItemAssetsListBinding implements ViewBinding {
  private final RelativeLayout rootView;
  public final TextView assetsName;
  public final TextView assetsSubname;
  public final TextView assetsTag;
  public final TextView assetsCount;
  public final TextView assetsValue;
  public final TextView assetsId;
  public final ImageView ivSwitch;
  public final TokenLogoDraweeView ivLogo;
  public final ImageView ivOfficialImage;

  /**
   * Every field is resolved by id only here, so reading it later costs no tree search; an id not
   * found in the row leaves its field null.
   */
  private ItemAssetsListBinding(RelativeLayout rootView) {
    this.rootView = rootView;
    assetsName = rootView.findViewById(R.id.assets_name);
    assetsSubname = rootView.findViewById(R.id.assets_subname);
    assetsTag = rootView.findViewById(R.id.assets_tag);
    assetsCount = rootView.findViewById(R.id.assets_count);
    assetsValue = rootView.findViewById(R.id.assets_value);
    assetsId = rootView.findViewById(R.id.assets_id);
    ivSwitch = rootView.findViewById(R.id.iv_switch);
    ivLogo = rootView.findViewById(R.id.iv_logo);
    ivOfficialImage = rootView.findViewById(R.id.iv_official_image);
  }

  @Override
  public RelativeLayout getRoot() {
    return rootView;
  }

  public static ItemAssetsListBinding inflate(LayoutInflater inflater) {
    return bind(inflater.inflate(R.layout.item_assets_list, null, false));
  }

  public static ItemAssetsListBinding bind(View rootView) {
    // Throws ClassCastException unless the view passed in is a RelativeLayout.
    return new ItemAssetsListBinding((RelativeLayout) rootView);
  }
}
