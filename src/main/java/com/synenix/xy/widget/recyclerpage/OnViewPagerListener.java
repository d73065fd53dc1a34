/*
 * Callbacks for paging: setup finished, a page released with its direction and position, and a
 * page selected.
 */
package com.synenix.xy.widget.recyclerpage;

/**
 * Page events of ViewPagerLayoutManager.
 */
public interface OnViewPagerListener {

    void onInitComplete();

    void onPageRelease(boolean isNext, int position);

    void onPageSelected(int position, boolean isBottom);
}
