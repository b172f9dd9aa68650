/*
 * Holds direct references to the views of the add assets layout, found by id once when the binding
 * is made. inflate builds the layout and bind wraps an existing one; both end in the private
 * constructor.
 */
package com.velrarex.wallet.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.velrarex.wallet.R;
import com.velrarex.wallet.common.components.flowlayout.TagFlowLayout;

/**
 * View binding of res/layout/ac_add_assets.xml, in the form the Android Gradle plugin writes.
 */
public final class AcAddAssetsBinding implements ViewBinding {
  private final LinearLayout rootView;
  /**
   * The search history tag row. Its tags come from whatever TagAdapter the screen sets on it.
   */
  public final TagFlowLayout searchHistoryFlowLayout;
  public final EditText etSearch;
  public final RecyclerView rvAssetsResult;
  public final LinearLayout llAssetResult;
  public final RelativeLayout rlAssetsResultMenu;
  public final RadioGroup radioGroupId;
  public final LinearLayout llNoresult;
  public final RelativeLayout rlReload;
  public final ImageView ivIcon;
  public final TextView tvError;
  public final ImageView ivClear;
  public final RelativeLayout rlSearchLayout;
  public final RelativeLayout rlSearchHistory;
  public final TextView tvCancel;
  public final View placeHolder;
  public final TextView tvEmptySearch;
  public final ImageView ivSearchHistoryClear;
  public final TextView tvCommonRight;
  public final LinearLayout llCommonLeft;

  /**
   * Looks up each field under the root. An id the layout lacks leaves its field null, since
   * findViewById returns null.
   */
  private AcAddAssetsBinding(LinearLayout rootView) {
    this.rootView = rootView;
    this.searchHistoryFlowLayout = rootView.findViewById(R.id.search_history_flow_layout);
    this.etSearch = rootView.findViewById(R.id.et_search);
    this.rvAssetsResult = rootView.findViewById(R.id.rv_assets_result);
    this.llAssetResult = rootView.findViewById(R.id.ll_asset_result);
    this.rlAssetsResultMenu = rootView.findViewById(R.id.rl_assets_result_menu);
    this.radioGroupId = rootView.findViewById(R.id.radio_group_id);
    this.llNoresult = rootView.findViewById(R.id.ll_noresult);
    this.rlReload = rootView.findViewById(R.id.rl_reload);
    this.ivIcon = rootView.findViewById(R.id.iv_icon);
    this.tvError = rootView.findViewById(R.id.tv_error);
    this.ivClear = rootView.findViewById(R.id.iv_clear);
    this.rlSearchLayout = rootView.findViewById(R.id.rl_search_layout);
    this.rlSearchHistory = rootView.findViewById(R.id.rl_search_history);
    this.tvCancel = rootView.findViewById(R.id.tv_cancel);
    this.placeHolder = rootView.findViewById(R.id.place_holder);
    this.tvEmptySearch = rootView.findViewById(R.id.tv_empty_search);
    this.ivSearchHistoryClear = rootView.findViewById(R.id.iv_search_history_clear);
    this.tvCommonRight = rootView.findViewById(R.id.tv_common_right);
    this.llCommonLeft = rootView.findViewById(R.id.ll_common_left);
  }

  @Override
  public LinearLayout getRoot() {
    return rootView;
  }

  public static AcAddAssetsBinding inflate(LayoutInflater inflater) {
    // Inflates with no parent and attachToRoot false, so the root's own layout attributes have no
    // parent to apply to. The caller must add getRoot() to a window or parent.
    return bind(inflater.inflate(R.layout.ac_add_assets, null, false));
  }

  public static AcAddAssetsBinding bind(View rootView) {
    // The view must be the layout's LinearLayout root; any other type makes the cast throw
    // ClassCastException.
    return new AcAddAssetsBinding((LinearLayout) rootView);
  }
}
