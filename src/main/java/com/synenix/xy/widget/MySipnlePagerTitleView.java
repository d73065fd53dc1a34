package com.synenix.xy.widget;

import android.content.Context;

import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.SimplePagerTitleView;

/**
 * Tab title that keeps its own text colour (e.g. a gradient) when no colours were given.
 */
public class MySipnlePagerTitleView extends SimplePagerTitleView {

    public MySipnlePagerTitleView(Context context) {
        super(context);
    }

    @Override
    public void onSelected(int index, int totalCount) {
        if (mSelectedColor != 0) super.onSelected(index, totalCount);
    }

    @Override
    public void onDeselected(int index, int totalCount) {
        if (mNormalColor != 0) super.onDeselected(index, totalCount);
    }
}
