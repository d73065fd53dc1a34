// Stands in for MagicIndicator's CommonNavigator: a row of tab titles with an indicator over it.
package net.lucode.hackware.magicindicator.buildins.commonnavigator;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;

import java.util.ArrayList;
import java.util.List;

public class CommonNavigator extends FrameLayout {
    private CommonNavigatorAdapter adapter;
    private boolean adjustMode;
    private float scrollPivotX = 0.5f;
    private HorizontalScrollView scrollView;
    private IPagerIndicator indicator;
    private final List<View> titles = new ArrayList<>();
    private int selected;
    private int scrollState;

    public CommonNavigator(Context context) {
        super(context);
    }

    public CommonNavigatorAdapter getAdapter() {
        return adapter;
    }

    public void setAdapter(CommonNavigatorAdapter adapter) {
        this.adapter = adapter;
        if (getParent() != null) onAttachToMagicIndicator();
    }

    public boolean isAdjustMode() {
        return adjustMode;
    }

    public void setAdjustMode(boolean adjustMode) {
        this.adjustMode = adjustMode;
    }

    public float getScrollPivotX() {
        return scrollPivotX;
    }

    public void setScrollPivotX(float scrollPivotX) {
        this.scrollPivotX = scrollPivotX;
    }

    public void onAttachToMagicIndicator() {
        removeAllViews();
        titles.clear();
        scrollView = null;
        FrameLayout inner = new FrameLayout(getContext());
        LinearLayout titleContainer = new LinearLayout(getContext());
        int match = LayoutParams.MATCH_PARENT;
        int wrap = LayoutParams.WRAP_CONTENT;
        inner.addView(titleContainer, new LayoutParams(adjustMode ? match : wrap, match));
        if (adjustMode) {
            addView(inner, new LayoutParams(match, match));
        } else {
            scrollView = new HorizontalScrollView(getContext());
            scrollView.setHorizontalScrollBarEnabled(false);
            scrollView.addView(inner, new LayoutParams(wrap, match));
            addView(scrollView, new LayoutParams(match, match));
        }
        int count = adapter == null ? 0 : adapter.getCount();
        for (int i = 0; i < count; i++) {
            View title = (View) adapter.getTitleView(getContext(), i);
            titleContainer.addView(title, adjustMode ? new LinearLayout.LayoutParams(0, match, 1f)
                    : new LinearLayout.LayoutParams(wrap, match));
            titles.add(title);
        }
        indicator = adapter == null ? null : adapter.getIndicator(getContext());
        if (indicator != null) {
            // Titles go over as views, read at draw time; MagicIndicator's own navigator measures
            // them in onLayout and gives the indicator a list of PositionData instead.
            indicator.onTitlesProvided(titles);
            inner.addView((View) indicator, new LayoutParams(match, match));
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        if (scrollState == 0) onPageSelected(selected);
    }

    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        if (indicator != null) indicator.onPageScrolled(position, positionOffset, positionOffsetPixels);
        int n = titles.size();
        if (n == 0) return;
        // leftToRight is always true here; MagicIndicator's NavigatorHelper works it out from
        // which way the pager moves, so titles that animate by direction act the same both ways in
        // this stub.
        for (int i = 0; i < n; i++) {
            if (i == position) {
                ((IPagerTitleView) titles.get(i)).onLeave(i, n, positionOffset, true);
            } else if (i == position + 1) {
                ((IPagerTitleView) titles.get(i)).onEnter(i, n, positionOffset, true);
            }
        }
        if (scrollView != null) {
            View current = titles.get(Math.max(0, Math.min(position, n - 1)));
            View next = titles.get(Math.max(0, Math.min(position + 1, n - 1)));
            float from = (current.getLeft() + current.getRight()) / 2f;
            float to = (next.getLeft() + next.getRight()) / 2f;
            scrollView.scrollTo((int) (from + (to - from) * positionOffset - getWidth() * scrollPivotX), 0);
        }
    }

    public void onPageSelected(int position) {
        selected = position;
        int n = titles.size();
        for (int i = 0; i < n; i++) {
            IPagerTitleView title = (IPagerTitleView) titles.get(i);
            if (i == position) {
                title.onSelected(i, n);
            } else {
                title.onDeselected(i, n);
            }
        }
        if (scrollState == 0) {
            showSelected();
            onPageScrolled(position, 0f, 0);
        }
    }

    public void onPageScrollStateChanged(int state) {
        scrollState = state;
        if (state == 0) showSelected();
    }

    // Settles every title fully in or out once the pager is at rest.
    private void showSelected() {
        int n = titles.size();
        for (int i = 0; i < n; i++) {
            IPagerTitleView title = (IPagerTitleView) titles.get(i);
            if (i == selected) {
                title.onEnter(i, n, 1f, false);
            } else {
                title.onLeave(i, n, 1f, false);
            }
        }
    }
}
