/*
 * Setter contract for a refresh indicator's arrow, progress drawable, spacing, colours and title.
 * Every setter except setTitleText returns T, so an implementation can return itself and let calls
 * chain.
 */
package com.weltatix.libfunction.interfaces;

import android.graphics.drawable.Drawable;

import androidx.annotation.ColorInt;
import androidx.annotation.ColorRes;
import androidx.annotation.DrawableRes;

public interface IDinoRefreshView<T> {
    T setArrowResource(@DrawableRes int resId);

    T setDrawableMarginRightPx(int px);

    T setPrimaryColor(@ColorInt int color);

    T setPrimaryColorId(@ColorRes int colorId);

    T setAccentColor(@ColorInt int color);

    T setAccentColorId(@ColorRes int colorId);

    T setProgressResource(@DrawableRes int resId);

    T setProgressDrawable(Drawable drawable);

    void setTitleText(String text);
}
