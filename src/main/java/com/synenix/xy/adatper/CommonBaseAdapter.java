/*
 * Supplies BaseAdapter's count, item and id from a list held by reference, and leaves row building
 * to subclasses. The nested ViewHolder helper caches child-view lookups per row in a SparseArray
 * stored as a keyed tag on the row, so recycled rows skip repeated findViewById calls.
 */
package com.synenix.xy.adatper;

import android.content.Context;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.BaseAdapter;

import com.synenix.xy.R;

import java.util.List;

/**
 * List adapter over a list of items; rows are made by the subclass's getView.
 */
public abstract class CommonBaseAdapter<T> extends BaseAdapter {

    /**
     * Held by reference, so changes to the caller's list show up here. A null list counts as zero
     * rows in getCount.
     */
    protected List<T> data;
    protected Context context;
    protected LayoutInflater inflater;

    public CommonBaseAdapter(List<T> data, Context context) {
        this.data = data;
        this.context = context;
        this.inflater = LayoutInflater.from(context);
    }

    /**
     * Swaps the list without calling notifyDataSetChanged, so the caller must call it for the view
     * to refresh.
     */
    public void setData(List<T> data) {
        this.data = data;
    }

    @Override
    public int getCount() {
        return data == null ? 0 : data.size();
    }

    @Override
    public T getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position is the id, so an item's id changes whenever rows before it are inserted or
        // removed.
        return position;
    }

    /**
     * Finds a row's child views once and keeps them on the row.
     */
    public static class ViewHolder {
        /**
         * Returns the view for id from the row's cache, or looks it up with findViewById on first
         * use and stores it. A null lookup is stored too, reads back as null and is looked up
         * again next time. The unchecked cast means a wrong V fails with ClassCastException at the
         * caller.
         */
        @SuppressWarnings("unchecked")
        public static <V extends View> V get(View row, int id) {
            // Using a keyed tag leaves the row's plain tag free for other uses.
            SparseArray<View> views = (SparseArray<View>) row.getTag(R.id.view_holder_tag);
            if (views == null) {
                views = new SparseArray<>();
                row.setTag(R.id.view_holder_tag, views);
            }
            View view = views.get(id);
            if (view == null) {
                view = row.findViewById(id);
                views.put(id, view);
            }
            return (V) view;
        }
    }
}
