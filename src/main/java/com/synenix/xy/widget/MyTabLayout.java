/*
 * Wraps a Material TabLayout created in code that fills the frame's width with fixed, equally wide
 * tabs, and passes tab additions and listeners through to it.
 */
package com.synenix.xy.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;

/**
 * Holds a TabLayout with fixed text tabs; linking a pager keeps these tabs.
 */
public class MyTabLayout extends FrameLayout {

    private final TabLayout tabLayout;

    public MyTabLayout(Context context) {
        // Delegates with no attributes, so both constructors build the same inner TabLayout.
        this(context, null);
    }

    public MyTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        tabLayout = new TabLayout(context);
        // Fixed mode with fill gravity spreads the tabs evenly across the width instead of letting
        // them scroll.
        tabLayout.setTabMode(TabLayout.MODE_FIXED);
        tabLayout.setTabGravity(TabLayout.GRAVITY_FILL);
        addView(tabLayout, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    public TabLayout getTabLayout() {
        return tabLayout;
    }

    public void addTab(String title) {
        tabLayout.addTab(tabLayout.newTab().setText(title));
    }

    public void addOnTabSelectedListener(TabLayout.OnTabSelectedListener listener) {
        tabLayout.addOnTabSelectedListener(listener);
    }

    /**
     * Unlike TabLayout.setupWithViewPager, this only adds a listener that moves the pager when a
     * tab is selected. The tabs are not rebuilt from the adapter, and swiping the pager does not
     * change the selected tab.
     */
    public void setupWithViewPager(ViewPager viewPager) {
        tabLayout.addOnTabSelectedListener(new TabLayout.ViewPagerOnTabSelectedListener(viewPager));
    }
}
