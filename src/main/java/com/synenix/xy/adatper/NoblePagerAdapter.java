/*
 * Supplies a ViewPager with SubscribeMemberFragment pages, taking both the page count and each
 * page straight from one list.
 */
package com.synenix.xy.adatper;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.synenix.xy.fragment.SubscribeMemberFragment;

import java.util.ArrayList;
import java.util.List;

public class NoblePagerAdapter extends FragmentPagerAdapter {

    /**
     * Starts empty, so the one-argument constructor gives a pager with no pages.
     */
    private List<SubscribeMemberFragment> fragments = new ArrayList<>();

    public NoblePagerAdapter(FragmentManager fm) {
        super(fm);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    /**
     * Holds the caller's list in place of the default; getItem indexes it directly, so positions
     * must be within its size.
     */
    public NoblePagerAdapter(FragmentManager fm, List<SubscribeMemberFragment> fragments) {
        super(fm);
        this.fragments = fragments;
    }
}
