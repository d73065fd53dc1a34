/*
 * Adapts one page of a shared gift list to a grid: the page number and a fixed page size of eight
 * turn each grid position into an index in the full list. getView fills a new or recycled
 * item_present cell with icon, name and price text, colours the text for the light or dark theme
 * and marks the selected cell. notifySelected and notifyReset move or clear the selection and
 * redraw; refreshView redraws only when the gift is in the list.
 */
package com.synenix.xy.present.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.synenix.xy.R;
import com.synenix.xy.present.bean.Present;
import com.synenix.xy.present.widget.PresentPanel;
import com.synenix.xy.util.ImageHelper;

import java.util.List;

/**
 * One grid page of at most eight gifts: picture, name and price (diamonds for female users,
 * count for backpack gifts); the selected one is highlighted.
 */
public class EightAdapter extends BaseAdapter {

    private static final int PAGE_SIZE = 8;

    private final Context context;
    private final PresentPanel.ThemeMode themeMode;
    private final PresentPanel.UserMode userMode;
    private final List<Present> presents;
    /**
     * Zero-based page index into presents.
     */
    private final int page;
    /**
     * Position within this page, not within the whole list; -1 means nothing is selected.
     */
    private int selected = -1;

    public EightAdapter(Context context, PresentPanel.ThemeMode themeMode, PresentPanel.UserMode userMode,
                        List<Present> presents, int page) {
        this.context = context;
        this.themeMode = themeMode;
        this.userMode = userMode;
        this.presents = presents;
        this.page = page;
    }

    public void notifyReset() {
        selected = -1;
        notifyDataSetChanged();
    }

    public void notifySelected(int index) {
        selected = index;
        notifyDataSetChanged();
    }

    /**
     * Redraws the page after the given gift (already in the list) changed.
     */
    public void refreshView(Present present) {
        // Present does not override equals, so contains matches only the same object, and it
        // searches the whole list, not just this page.
        if (presents.contains(present)) {
            notifyDataSetChanged();
        }
    }

    @Override
    public int getCount() {
        // Rows left for this page, capped at eight and never negative: with 19 gifts, page 2 holds
        // 19 - 16 = 3 and page 3 holds 0.
        return Math.max(0, Math.min(PAGE_SIZE, presents.size() - page * PAGE_SIZE));
    }

    @Override
    public Present getItem(int position) {
        // Page 1, position 2 maps to index 10 of the full list.
        return presents.get(page * PAGE_SIZE + position);
    }

    @Override
    public long getItemId(int position) {
        // The id is the gift's index in the full list, so it stays unique across pages.
        return page * PAGE_SIZE + position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Every field below is set on each call, so a recycled cell never keeps the previous
        // gift's text or highlight.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_present, parent, false);
        }
        Present present = getItem(position);
        ImageView iconView = convertView.findViewById(R.id.iv_present_icon);
        TextView nameView = convertView.findViewById(R.id.tv_present_name);
        TextView priceView = convertView.findViewById(R.id.tv_present_price);
        ImageHelper.loadImage(present.getImg(), iconView, R.drawable.ic_common_video_default);
        nameView.setText(present.getName());
        if (present.getType() == 1) {
            priceView.setText("x" + present.getNum());
        } else if (userMode == PresentPanel.UserMode.FEMALE) {
            priceView.setText(present.getDiamondPrice());
        } else {
            priceView.setText(String.valueOf(present.getPrice()));
        }
        int textColor = themeMode == PresentPanel.ThemeMode.Light ? Color.BLACK : Color.WHITE;
        nameView.setTextColor(textColor);
        priceView.setTextColor(textColor);
        convertView.setSelected(position == selected);
        // Selected cells get a translucent black tint on the light theme and a translucent white
        // one otherwise.
        convertView.setBackgroundColor(position != selected ? Color.TRANSPARENT
                : themeMode == PresentPanel.ThemeMode.Light ? 0x22000000 : 0x33FFFFFF);
        return convertView;
    }
}
