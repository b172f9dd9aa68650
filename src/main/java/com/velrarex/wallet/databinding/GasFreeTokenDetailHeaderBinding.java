/*
 * Holds the views of a token detail header whose root is a LinearLayout. inflate builds the layout
 * with no parent and passes it to bind, which casts the root. The constructor looks the children
 * up by id once, so callers read fields instead of searching the tree.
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
import com.velrarex.wallet.common.components.TokenLogoDraweeView;

/**
 * View binding of res/layout/gas_free_token_detail_header.xml, in the form the Android Gradle plugin writes.
 */
public final class GasFreeTokenDetailHeaderBinding implements ViewBinding {
  private final LinearLayout rootView;
  public final TokenLogoDraweeView trx;
  public final RelativeLayout rlTokenIcon;
  public final TextView tvCount;
  public final TextView tvNoteDetail;
  public final TextView tvTotalValue;
  public final TextView tvBalance;
  public final TextView tvFreezeAmout;
  public final TextView tvYearnings;
  public final TextView tvSumearnings;
  public final LinearLayout tokenHeaderRoot;
  public final ImageView ivOfficialImage;
  public final RelativeLayout rlCurrentPrice;
  public final TextView tvCurrentPrice;
  public final ImageView ivStakeTips;

  /**
   * Lookups run only here. An id absent from the inflated layout leaves its field null, since
   * findViewById returns null for an unknown id.
   */
  private GasFreeTokenDetailHeaderBinding(LinearLayout rootView) {
    this.rootView = rootView;
    trx = rootView.findViewById(R.id.trx);
    rlTokenIcon = rootView.findViewById(R.id.rl_token_icon);
    tvCount = rootView.findViewById(R.id.tv_count);
    tvNoteDetail = rootView.findViewById(R.id.tv_note_detail);
    tvTotalValue = rootView.findViewById(R.id.tv_total_value);
    tvBalance = rootView.findViewById(R.id.tv_balance);
    tvFreezeAmout = rootView.findViewById(R.id.tv_freeze_amout);
    tvYearnings = rootView.findViewById(R.id.tv_yearnings);
    tvSumearnings = rootView.findViewById(R.id.tv_sumearnings);
    // This is the root itself, not a child lookup, so tokenHeaderRoot and getRoot() return the
    // same LinearLayout; changing visibility or padding through either affects the whole header.
    tokenHeaderRoot = rootView;
    ivOfficialImage = rootView.findViewById(R.id.iv_official_image);
    rlCurrentPrice = rootView.findViewById(R.id.rl_current_price);
    tvCurrentPrice = rootView.findViewById(R.id.tv_current_price);
    ivStakeTips = rootView.findViewById(R.id.iv_stake_tips);
  }

  @Override
  public LinearLayout getRoot() {
    return rootView;
  }

  public static GasFreeTokenDetailHeaderBinding inflate(LayoutInflater inflater) {
    // With a null parent and attachToRoot false, the returned view is the layout's own root, ready
    // for the caller to add to a container.
    return bind(inflater.inflate(R.layout.gas_free_token_detail_header, null, false));
  }

  public static GasFreeTokenDetailHeaderBinding bind(View rootView) {
    // The cast needs a LinearLayout root; any other view type throws ClassCastException before the
    // constructor runs.
    return new GasFreeTokenDetailHeaderBinding((LinearLayout) rootView);
  }
}
