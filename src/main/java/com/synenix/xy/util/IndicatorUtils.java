/*
 * Builds a tab strip of titles over a ViewPager with MagicIndicator's CommonNavigator.
 * initMagicIndicator uses an IndicatorInfo built from the context. initViewPagerIndicator takes
 * every text size, color, padding and line setting from the given IndicatorInfo. Each title moves
 * the pager to its own index when clicked. ViewPagerHelper.bind feeds the pager's scroll and
 * selection events to the indicator, so the title colors and the line follow swipes.
 */
package com.synenix.xy.util;

import android.content.Context;

import androidx.viewpager.widget.ViewPager;

import com.synenix.xy.bean.IndicatorInfo;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.ViewPagerHelper;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.ColorTransitionPagerTitleView;

import java.util.List;

public class IndicatorUtils {

    public static void initMagicIndicator(Context context, MagicIndicator indicator, ViewPager viewPager, List<String> titles) {
        initViewPagerIndicator(context, indicator, viewPager, titles, new IndicatorInfo(context));
    }

    public static void initViewPagerIndicator(Context context, MagicIndicator magicIndicator, ViewPager viewPager, List<String> titles, IndicatorInfo info) {
        CommonNavigator navigator = new CommonNavigator(context);
        // In adjust mode the titles share the full width instead of scrolling as a row.
        navigator.setAdjustMode(info.isAdjustMode());
        navigator.setAdapter(new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                // A null title list gives an empty strip, and getTitleView is then never called.
                return titles == null ? 0 : titles.size();
            }

            @Override
            public IPagerTitleView getTitleView(Context ctx, int index) {
                ColorTransitionPagerTitleView titleView = new ColorTransitionPagerTitleView(ctx);
                titleView.setText(titles.get(index));
                titleView.setTextSize(info.getTitleTextSize());
                titleView.setNormalColor(info.getTitleNormalColor());
                titleView.setSelectedColor(info.getTitleSelectColor());
                titleView.setPadding(info.getTitlePaddingLeft(), info.getTitlePaddingTop(), info.getTitlePaddingRight(), info.getTitlePaddingBottom());
                // A click only moves the pager, and the selected color then follows through the
                // binding below.
                titleView.setOnClickListener(v -> viewPager.setCurrentItem(index));
                return titleView;
            }

            @Override
            public IPagerIndicator getIndicator(Context ctx) {
                LinePagerIndicator indicator = new LinePagerIndicator(ctx);
                indicator.setMode(info.getIndicatorMode());
                indicator.setLineWidth(info.getIndicatorWidth());
                indicator.setLineHeight(info.getIndicatorHeight());
                indicator.setRoundRadius(info.getIndicatorRadius());
                indicator.setColors(info.getIndicatorColor());
                return indicator;
            }
        });
        magicIndicator.setNavigator(navigator);
        // Forwards the pager's scroll, selection and scroll-state events to the indicator.
        ViewPagerHelper.bind(magicIndicator, viewPager);
    }
}
