/*
 * Number picker that can recolour its selection divider. The platform gives no setter for that
 * divider, so the method reaches the private field by reflection and swaps in a plain colour
 * drawable.
 */
package com.synenix.xy.widget;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.util.AttributeSet;
import android.widget.NumberPicker;

import androidx.core.content.ContextCompat;

import com.synenix.xy.R;

import java.lang.reflect.Field;

/**
 * NumberPicker whose selection dividers take the theme colour.
 */
public class QNumberPicker extends NumberPicker {

    public QNumberPicker(Context context) {
        super(context);
    }

    public QNumberPicker(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public QNumberPicker(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setNumberPickerDividerColor(NumberPicker picker) {
        try {
            // Reflection acts on the picker passed in, not necessarily this one; if the field
            // can't be found or set, the exception is printed and the default divider stays.
            Field field = NumberPicker.class.getDeclaredField("mSelectionDivider");
            field.setAccessible(true);
            field.set(picker, new ColorDrawable(ContextCompat.getColor(getContext(), R.color.color_theme_purple)));
            picker.invalidate();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
