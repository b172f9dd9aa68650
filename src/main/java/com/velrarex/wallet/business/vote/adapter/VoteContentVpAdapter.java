/*
 * Adapts two parallel lists, fragments and titles, to a ViewPager2 and to XTabLayoutV2, which asks
 * for page titles by index. The page count comes from the fragment list alone, so titles needs an
 * entry for every fragment index.
 */
package com.velrarex.wallet.business.vote.adapter;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager2.adapter.FragmentStateAdapter;

import com.velrarex.wallet.common.components.xtablayout.XTabLayoutV2;

import java.util.List;

/**
 * Pages of a ViewPager2: the given fragments, each titled by the title at its index.
 */
public class VoteContentVpAdapter extends FragmentStateAdapter implements XTabLayoutV2.PageTitleProvider {
    private final List<Fragment> fragments;
    private final List<String> titles;

    public VoteContentVpAdapter(FragmentActivity activity, List<Fragment> fragments, List<String> titles) {
        super(activity);
        this.fragments = fragments;
        this.titles = titles;
    }

    @NonNull
    @Override
    public Fragment createFragment(int position) {
        // Returns the caller's own instance rather than a new one.
        return fragments.get(position);
    }

    @Override
    public int getItemCount() {
        return fragments.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // Throws IndexOutOfBoundsException when titles is shorter than fragments.
        return titles.get(position);
    }
}
