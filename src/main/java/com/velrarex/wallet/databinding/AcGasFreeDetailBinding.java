/*
 * Holds the views of the gas free detail layout, found by id from a RelativeLayout root. Three
 * included sub-layouts are wrapped in their own bindings, so their inner views are reached through
 * those nested objects.
 */
package com.velrarex.wallet.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.appbar.AppBarLayout;
import com.velrarex.wallet.R;
import com.velrarex.wallet.common.components.ptr.PtrHTFrameLayoutV2;
import com.velrarex.wallet.common.components.xtablayout.XTabLayoutV2;

/**
 * View binding of res/layout/ac_gas_free_detail.xml, in the form the Android Gradle plugin writes.
 */
public final class AcGasFreeDetailBinding implements ViewBinding {
  private final RelativeLayout rootView;
  public final LinearLayout llBottomBar;
  public final LayoutMenuLineBinding llMenuLine1;
  public final LinearLayout llTransferLayout;
  public final LinearLayout llTransfer2;
  public final LinearLayout llReceive2;
  public final PtrHTFrameLayoutV2 pullToRefresh;
  public final ImageView progressView;
  public final XTabLayoutV2 xTablayout;
  public final ViewPager2 vpContent;
  public final CoordinatorLayout rcList;
  public final AppBarLayout appbarLayout;
  public final LayoutLoadingBinding loadingview;
  public final GasFreeTokenDetailHeaderBinding tokenDetailHeader;

  private AcGasFreeDetailBinding(RelativeLayout rootView) {
    this.rootView = rootView;
    llBottomBar = rootView.findViewById(R.id.ll_bottom_bar);
    // The include's id finds the sub-layout's root, which is handed to that sub-layout's own
    // binding.
    llMenuLine1 = LayoutMenuLineBinding.bind(rootView.findViewById(R.id.ll_menu_line1));
    llTransferLayout = rootView.findViewById(R.id.ll_transfer_layout);
    llTransfer2 = rootView.findViewById(R.id.ll_transfer2);
    llReceive2 = rootView.findViewById(R.id.ll_receive2);
    // The frame has no link to vpContent here. Its check that skips a sideways pager drag only
    // works once setViewPager is called with the pager.
    pullToRefresh = rootView.findViewById(R.id.pull_to_refresh);
    progressView = rootView.findViewById(R.id.progress_view);
    // setupWithViewPager(vpContent) makes one tab per page from the pager's adapter, so the
    // adapter must be set first.
    xTablayout = rootView.findViewById(R.id.x_tablayout);
    vpContent = rootView.findViewById(R.id.vp_content);
    rcList = rootView.findViewById(R.id.rc_list);
    appbarLayout = rootView.findViewById(R.id.appbar_layout);
    loadingview = LayoutLoadingBinding.bind(rootView.findViewById(R.id.loadingview));
    tokenDetailHeader = GasFreeTokenDetailHeaderBinding.bind(rootView.findViewById(R.id.token_detail_header));
  }

  @Override
  public RelativeLayout getRoot() {
    return rootView;
  }

  public static AcGasFreeDetailBinding inflate(LayoutInflater inflater) {
    return bind(inflater.inflate(R.layout.ac_gas_free_detail, null, false));
  }

  public static AcGasFreeDetailBinding bind(View rootView) {
    // The view passed in must be a RelativeLayout root, or the cast throws ClassCastException.
    return new AcGasFreeDetailBinding((RelativeLayout) rootView);
  }
}
