/*
 * Lists saved uids as plain padded TextViews, in the iteration order of the collection passed in.
 */
package com.synenix.xy.adatper;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * Accounts used before on this device; a row's id is the account's uid.
 */
public class AccountHistoryAdapter extends BaseAdapter {

    private final List<Integer> uids;

    public AccountHistoryAdapter(Collection<Integer> uids) {
        // The collection is copied, so later changes to it do not reach this list.
        this.uids = new ArrayList<>(uids);
    }

    @Override
    public int getCount() {
        return uids.size();
    }

    @Override
    public Integer getItem(int position) {
        return uids.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The row id is the uid itself, widened to long.
        return uids.get(position);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Only a recycled TextView is reused. Anything else is replaced by a new TextView.
        TextView textView = convertView instanceof TextView ? (TextView) convertView : new TextView(parent.getContext());
        // 12dp in pixels; for example, density 2.0 gives 24px on every side.
        int padding = (int) (12 * parent.getResources().getDisplayMetrics().density);
        textView.setPadding(padding, padding, padding, padding);
        textView.setText(String.valueOf(uids.get(position)));
        return textView;
    }
}
