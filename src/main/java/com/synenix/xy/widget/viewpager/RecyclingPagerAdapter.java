/*
 * PagerAdapter that hands each page view to a RecycleBin when ViewPager destroys it and offers it
 * back through getView's convertView when a page is instantiated. Each page object is the view
 * itself, compared by identity in isViewFromObject. A view type of -1 from getItemViewType keeps a
 * page out of recycling. Other types must be below getViewTypeCount.
 */
package com.synenix.xy.widget.viewpager;

import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;

public abstract class RecyclingPagerAdapter extends PagerAdapter {

    private final RecycleBin recycleBin;

    public RecyclingPagerAdapter() {
        this(new RecycleBin());
    }

    RecyclingPagerAdapter(RecycleBin recycleBin) {
        this.recycleBin = recycleBin;
        // getViewTypeCount runs during construction, before a subclass's own fields are
        // initialized, so an override must not depend on them.
        recycleBin.setViewTypeCount(getViewTypeCount());
    }

    @Override
    public final void destroyItem(ViewGroup container, int position, Object object) {
        View view = (View)object;
        container.removeView(view);
        
        int viewType = getItemViewType(position);
        if (viewType != -1) {
            recycleBin.addScrapView(view, position, viewType);
        }
    }

    @Override
    public final Object instantiateItem(ViewGroup container, int position) {
        int viewType = getItemViewType(position);
        View view = null;
        if (viewType != -1) {
            view = recycleBin.getScrapView(position, viewType);
        }
        // getView must return a non-null view that has no parent, because it is added to the
        // container directly.
        view = getView(position, view, container);
        container.addView(view);
        return view;
    }

    @Override
    public final boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    public int getItemViewType(int postion) {
        return 0;
    }

    public int getViewTypeCount() {
        return 1;
    }

    @Override
    public void notifyDataSetChanged() {
        recycleBin.moveActiveToScrap();
        super.notifyDataSetChanged();
    }

    /**
     * @param convertView A recycled view to reuse if possible, or null.
     */
    public abstract View getView(final int position, View convertView, ViewGroup container);

}
