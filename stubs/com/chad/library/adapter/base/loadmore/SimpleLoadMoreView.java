// Stand-in for BaseRecyclerViewAdapterHelper 2.x's default load-more footer
// (layout res/layout/brvah_quick_view_load_more.xml).
package com.chad.library.adapter.base.loadmore;

import com.velrarex.wallet.R;

/**
 * The layout and view ids come from the app's R rather than from the library's own resources.
 */
public class SimpleLoadMoreView extends LoadMoreView {

    @Override
    public int getLayoutId() {
        return R.layout.brvah_quick_view_load_more;
    }

    @Override
    protected int getLoadingViewId() {
        return R.id.load_more_loading_view;
    }

    @Override
    protected int getLoadFailViewId() {
        return R.id.load_more_load_fail_view;
    }

    @Override
    protected int getLoadEndViewId() {
        return R.id.load_more_load_end_view;
    }
}
