/*
 * Serves a list of fragments to a pager through FragmentStatePagerAdapter, with page count and
 * order taken directly from that list. The one-argument constructor starts with an empty list, and
 * getData returns the same list object the adapter reads.
 */
package com.synenix.xy.adatper;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import java.util.ArrayList;
import java.util.List;

public class RankPagerAdapter extends FragmentStatePagerAdapter {

    private List<Fragment> fragments = new ArrayList<>();

    public RankPagerAdapter(FragmentManager fm) {
        super(fm);
    }

    public RankPagerAdapter(FragmentManager fm, List<Fragment> fragments) {
        super(fm);

        // The caller's list is stored as is, so later changes to it change what the pager serves.
        this.fragments = fragments;
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    public List<Fragment> getData() {

        return fragments;
    }
}
