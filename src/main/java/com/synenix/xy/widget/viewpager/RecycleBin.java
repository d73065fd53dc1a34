/*
 * Stores detached page views for reuse, one SparseArray per view type keyed by page position.
 * setViewTypeCount must run before any other call, since it creates the arrays that addScrapView,
 * getScrapView and moveActiveToScrap index into. With a count of 1 every view goes into
 * defaultScrap whatever its type. getScrapView prefers a view scrapped from the same position and
 * otherwise hands out the one with the highest position.
 */
package com.synenix.xy.widget.viewpager;

import android.annotation.SuppressLint;
import android.os.Build;
import android.util.SparseArray;
import android.view.View;

public class RecycleBin {
    private View[] activeViews = new View[0];
    private int[] activeViewTypes = new int[0];
    private SparseArray<View> defaultScrap;
    private SparseArray<View>[] scrapViews;

    private int viewTypeCount;

    /**
     * Trims each scrap array down to activeViews.length entries, removing from the highest key
     * downward. For example, 5 entries and a length of 3 give extras 2, deleting the entries at
     * indices 4 and 3.
     */
    private void trimScrapViews() {
        int scrapHeapSize = activeViews.length;
        final SparseArray<View>[] scrapViews = this.scrapViews;
        for (int i = 0, classesCount = viewTypeCount; i < classesCount; i++) {
            final SparseArray<View> scrap = scrapViews[i];
            int scrapSize = scrap.size();
            final int extras = scrapSize - scrapHeapSize;
            scrapSize--;
            for (int j = 0; j < extras; j++) {
                scrap.remove(scrap.keyAt(scrapSize));
                scrapSize--;
            }
        }
    }

    static View retrieveFromScrap(SparseArray<View> scrapViews,
            int position) {
        int size = scrapViews.size();
        if (size > 0) {
            for (int i = 0; i < size; i++) {
                final int key = scrapViews.keyAt(i);
                final View view = scrapViews.get(key);
                if (key == position) {
                    scrapViews.remove(key);
                    return view;
                }
            }

            // With no exact match, SparseArray keeps keys ascending, so this is the largest
            // position; with keys 2, 5 and 7, asking for 4 returns the view under 7.
            final int index = size - 1;
            final View view = scrapViews.valueAt(index);
            scrapViews.remove(scrapViews.keyAt(index));
            return view;
        }
        return null;
    }

    @SuppressLint("NewApi")
    void addScrapView(View scrap, int position, int viewType) {
        if (viewTypeCount == 1) {
            defaultScrap.put(position, scrap);
        } else {
            // Unlike getScrapView, there is no bounds check here, so viewType must lie in 0 to
            // viewTypeCount minus 1. A second view at the same position replaces the first.
            scrapViews[viewType].put(position, scrap);
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
            scrap.setAccessibilityDelegate(null);
        }
    }

    View getScrapView(int position, int type) {
        if (viewTypeCount == 1) {
            return retrieveFromScrap(defaultScrap, position);
        } else if (type >= 0 && type < scrapViews.length) {
            return retrieveFromScrap(scrapViews[type], position);
        }
        return null;
    }

    @SuppressLint("NewApi")
    void moveActiveToScrap() {
        final View[] active = activeViews;
        final int[] activeTypes = activeViewTypes;
        final boolean multipleScraps = viewTypeCount > 1;

        SparseArray<View> scrap = defaultScrap;
        for (int i = active.length - 1; i >= 0; i--) {
            final View victim = active[i];
            if (victim != null) {
                final int whichScrap = activeTypes[i];
                active[i] = null;
                activeTypes[i] = -1;
                // Negative types are dropped rather than scrapped; subclasses can change this
                // through shouldRecycleViewType.
                if (shouldRecycleViewType(whichScrap)) {
                    if (multipleScraps) {
                        scrap = scrapViews[whichScrap];
                    }
                    scrap.put(i, victim);
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
                        victim.setAccessibilityDelegate(null);
                    }
                }
            }
        }
        trimScrapViews();
    }

    @SuppressWarnings("unchecked")
    public void setViewTypeCount(int viewTypeCount) {
        if (viewTypeCount < 1) {
            throw new IllegalArgumentException(
                    "Can't have a viewTypeCount < 1");
        }
        // Existing scrap arrays are replaced, so calling this again discards every scrapped view.
        SparseArray<View>[] scrapViews = new SparseArray[viewTypeCount];
        for (int i = 0; i < viewTypeCount; i++) {
            scrapViews[i] = new SparseArray<View>();
        }
        this.viewTypeCount = viewTypeCount;
        defaultScrap = scrapViews[0];
        this.scrapViews = scrapViews;
    }

    protected boolean shouldRecycleViewType(int viewType) {
        return viewType >= 0;
    }

}
