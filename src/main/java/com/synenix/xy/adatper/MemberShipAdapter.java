/*
 * Supplies a FragmentPagerAdapter with pages taken in order from a fragment list, the page count
 * being the list's size.
 */
package com.synenix.xy.adatper;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.ArrayList;
import java.util.List;

public class MemberShipAdapter extends FragmentPagerAdapter {

    /**
     * Starts empty for the one-argument constructor; the two-argument constructor replaces it with
     * the caller's list itself, not a copy.
     */
    private List<Fragment> fragments = new ArrayList();

    @Override
    public int getCount() {
        return fragments.size();
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    public MemberShipAdapter(FragmentManager fm) {
        super(fm);
    }

    public MemberShipAdapter(FragmentManager fm, List fragments) {
        super(fm);
        this.fragments = fragments;
    }

}
