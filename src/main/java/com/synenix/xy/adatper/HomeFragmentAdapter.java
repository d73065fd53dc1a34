/*
 * Serves a list of fragments to a ViewPager and records which one the pager last made primary, so
 * callers can reach the page on screen.
 */
package com.synenix.xy.adatper;

import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.ArrayList;
import java.util.List;

public class HomeFragmentAdapter extends FragmentPagerAdapter {

    private List<Fragment> fragments = new ArrayList<>();
    private Fragment currentFragment;

    /**
     * Leaves the list empty, which gives a pager with no pages.
     */
    public HomeFragmentAdapter(FragmentManager fm) {
        super(fm);
    }

    public HomeFragmentAdapter(FragmentManager fragmentManager, List<Fragment> fragments) {
        super(fragmentManager);
        this.fragments = fragments;
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    public Fragment getCurrentFragment() {
        return currentFragment;
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public void setPrimaryItem(ViewGroup container, int position, Object object) {
        // Updated whenever the pager calls setPrimaryItem, so getCurrentFragment returns null
        // until the first such call.
        currentFragment = (Fragment) object;
        super.setPrimaryItem(container, position, object);
    }
}
