/*
 * Carries the appearance settings for titles and an indicator: normal and selected title colors,
 * title text size and padding, and the indicator's mode, width, height, corner radius, color and
 * an adjust flag. Values come from one of two constructors. The Context constructor fills one
 * fixed set of defaults from resources. builder() returns a Builder with different defaults that
 * chained setters can override before build() copies them in. The fields have only getters, so an
 * instance does not change after construction.
 */
package com.synenix.xy.bean;

import android.content.Context;

import androidx.annotation.ColorInt;
import androidx.annotation.Px;
import androidx.core.content.ContextCompat;

import com.cj.lib.app.app.App;
import com.cj.lib.app.util.AppUtil;
import com.synenix.xy.R;

public class IndicatorInfo {
    private int mTitleNormalColor, mTitleSelectColor;
    private int mTitleTextSize;
    private int mTitlePaddingLeft, mTitlePaddingTop, mTitlePaddingRight, mTitlePaddingBottom;

    /**
     * Mode is a plain int with no constant or check. The Context constructor uses 2 and the
     * Builder defaults to 1.
     */
    private int mIndicatorMode;
    private int mIndicatorWidth, mIndicatorHeight, mIndicatorRadius;
    private int mIndicatorColor;
    private boolean isAdjustMode;

    public static Builder builder() {
        return new Builder();
    }

    public int getIndicatorColor() {
        return mIndicatorColor;
    }

    public int getIndicatorHeight() {
        return mIndicatorHeight;
    }

    public int getIndicatorMode() {
        return mIndicatorMode;
    }

    public int getIndicatorRadius() {
        return mIndicatorRadius;
    }

    public int getIndicatorWidth() {
        return mIndicatorWidth;
    }

    public int getTitleNormalColor() {
        return mTitleNormalColor;
    }

    public int getTitlePaddingBottom() {
        return mTitlePaddingBottom;
    }

    public int getTitlePaddingLeft() {
        return mTitlePaddingLeft;
    }

    public int getTitlePaddingRight() {
        return mTitlePaddingRight;
    }

    public int getTitlePaddingTop() {
        return mTitlePaddingTop;
    }

    public int getTitleSelectColor() {
        return mTitleSelectColor;
    }

    public int getTitleTextSize() {
        return mTitleTextSize;
    }

    public boolean isAdjustMode() {
        return isAdjustMode;
    }

    /**
     * With a null context it returns at once, leaving every field at 0 or false. That means colors
     * of 0, which is fully transparent as an Android color int, and an indicator of zero size.
     */
    public IndicatorInfo(Context context) {
        if (context == null) {
            return;
        }
        this.isAdjustMode = false;
        // Colors are resolved from resources once, here, and are then fixed for this instance.
        this.mTitleNormalColor = ContextCompat.getColor(context, R.color.text_70);
        this.mTitleSelectColor = ContextCompat.getColor(context, R.color.text_20);
        this.mTitleTextSize = 16;
        this.mTitlePaddingLeft = 0;
        this.mTitlePaddingTop = 0;
        this.mTitlePaddingRight = 0;
        this.mTitlePaddingBottom = 0;

        // Compared with the Builder defaults, this path uses mode 2 instead of 1, text size 16
        // instead of 17, a radius from 100f instead of 10f, and the theme purple instead of white.
        this.mIndicatorMode = 2;
        this.mIndicatorWidth = AppUtil.dip2px(context, 20f);
        this.mIndicatorHeight = AppUtil.dip2px(context, 3f);
        this.mIndicatorRadius = AppUtil.dip2px(context, 100f);
        this.mIndicatorColor = ContextCompat.getColor(context, R.color.color_theme_purple);
    }

    /**
     * Copies every Builder field one by one. A field added to Builder must also be copied here, or
     * it keeps its Java default.
     */
    public IndicatorInfo(Builder builder) {
        this.isAdjustMode = builder.isAdjustMode;
        this.mTitleNormalColor = builder.mTitleNormalColor;
        this.mTitleSelectColor = builder.mTitleSelectColor;
        this.mTitleTextSize = builder.mTitleTextSize;
        this.mTitlePaddingLeft = builder.mTitlePaddingLeft;
        this.mTitlePaddingTop = builder.mTitlePaddingTop;
        this.mTitlePaddingRight = builder.mTitlePaddingRight;
        this.mTitlePaddingBottom = builder.mTitlePaddingBottom;
        this.mIndicatorMode = builder.mIndicatorMode;
        this.mIndicatorWidth = builder.mIndicatorWidth;
        this.mIndicatorHeight = builder.mIndicatorHeight;
        this.mIndicatorRadius = builder.mIndicatorRadius;
        this.mIndicatorColor = builder.mIndicatorColor;
    }

    public static class Builder {
        /**
         * The title colors have no initializer, so they stay 0 (fully transparent) unless
         * titleNormalColor or titleSelectColor is called.
         */
        private int mTitleNormalColor;
        private int mTitleSelectColor;
        private int mTitleTextSize = 17;
        private int mTitlePaddingLeft, mTitlePaddingTop, mTitlePaddingRight, mTitlePaddingBottom;

        private int mIndicatorMode = 1;
        /**
         * These initializers run for every new Builder and read App.getInstance() for the size
         * conversions and the white color resource.
         */
        private int mIndicatorWidth = AppUtil.dip2px(App.getInstance(), 20f);
        private int mIndicatorHeight = AppUtil.dip2px(App.getInstance(), 3f);
        private int mIndicatorRadius = AppUtil.dip2px(App.getInstance(), 10f);
        private int mIndicatorColor = ContextCompat.getColor(App.getInstance(), R.color.common_white);
        private boolean isAdjustMode;

        public Builder() {

        }

        /**
         * Every setter stores its argument unchanged and returns the same Builder for chaining.
         * Calling a setter twice keeps the last value, and no range is checked.
         */
        public Builder adjustMode(boolean adjustMode) {
            isAdjustMode = adjustMode;
            return this;
        }

        /**
         * Each call creates a new IndicatorInfo from the current values, so one Builder can
         * produce several instances.
         */
        public IndicatorInfo build() {
            return new IndicatorInfo(this);
        }

        public Builder indicatorColor(@ColorInt int indicatorColor) {
            mIndicatorColor = indicatorColor;
            return this;
        }

        public Builder indicatorHeight(@Px int indicatorHeight) {
            mIndicatorHeight = indicatorHeight;
            return this;
        }

        public Builder indicatorMode(int indicatorMode) {
            mIndicatorMode = indicatorMode;
            return this;
        }

        public Builder indicatorRadius(@Px int indicatorRadius) {
            mIndicatorRadius = indicatorRadius;
            return this;
        }

        public Builder indicatorWidth(@Px int indicatorWidth) {
            mIndicatorWidth = indicatorWidth;
            return this;
        }

        public Builder titleNormalColor(@ColorInt int titleNormalColor) {
            mTitleNormalColor = titleNormalColor;
            return this;
        }

        public Builder titlePaddingBottom(@Px int titlePaddingBottom) {
            mTitlePaddingBottom = titlePaddingBottom;
            return this;
        }

        public Builder titlePaddingLeft(@Px int titlePaddingLeft) {
            mTitlePaddingLeft = titlePaddingLeft;
            return this;
        }

        public Builder titlePaddingRight(@Px int titlePaddingRight) {
            mTitlePaddingRight = titlePaddingRight;
            return this;
        }

        public Builder titlePaddingTop(@Px int titlePaddingTop) {
            mTitlePaddingTop = titlePaddingTop;
            return this;
        }

        public Builder titleSelectColor(@ColorInt int titleSelectColor) {
            mTitleSelectColor = titleSelectColor;
            return this;
        }

        public Builder titleTextSize(int titleTextSize) {
            mTitleTextSize = titleTextSize;
            return this;
        }
    }
}
