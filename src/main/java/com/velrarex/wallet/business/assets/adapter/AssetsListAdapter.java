package com.velrarex.wallet.business.assets.adapter;

import com.velrarex.wallet.common.bean.token.TokenBean;

/**
 * The asset lists' row events.
 */
public class AssetsListAdapter {

    public interface ItemCallback {
        /** The row's add button was tapped. */
        void onItemClicked(TokenBean tokenBean, int index);

        /** The row itself was tapped. */
        void onItemSelected(TokenBean tokenBean, int position);
    }
}
