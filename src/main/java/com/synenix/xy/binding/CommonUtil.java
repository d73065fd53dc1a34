/*
 * Static view helpers. They add status-bar space as padding, height or top margin, set an end
 * margin from a dimension resource, and show status or countdown text. They also clamp numeric
 * EditText input and test numeric strings, treating empty and zero alike.
 */
package com.synenix.xy.binding;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.synenix.xy.R;
import com.synenix.xy.util.ApplicationUtil;

import java.util.Locale;

public class CommonUtil {

    /**
     * Visibility is applied in every case; the top padding is replaced, not added to, so calling
     * this twice does not double the space.
     */
    public static void setCustomStatusBar(View view, boolean addStatusBar, int visibility) {
        view.setVisibility(visibility);
        if (addStatusBar) {
            view.setPadding(view.getPaddingLeft(), ApplicationUtil.getStatusBarHeight(), view.getPaddingRight(), view.getPaddingBottom());
        }
    }

    /**
     * Does nothing unless isStatusBar is true. The view must already have layout params, and the
     * new height is the status bar height plus extraDp converted to pixels.
     */
    public static void setStatusHeight(View view, boolean isStatusBar, int extraDp) {
        if (isStatusBar) {
            ViewGroup.LayoutParams params = view.getLayoutParams();
            params.height = ApplicationUtil.getStatusBarHeight() + ApplicationUtil.dip2px(extraDp);
            view.setLayoutParams(params);
        }
    }

    /**
     * Skipped when the params are not margin params, so a view inside a parent without margins
     * keeps its position.
     */
    public static void setStatusHeight2(View view, boolean addStatusBar) {
        if (addStatusBar && view.getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {
            ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) view.getLayoutParams();
            params.topMargin = ApplicationUtil.getStatusBarHeight();
            view.setLayoutParams(params);
        }
    }

    /**
     * A null view or non-margin params are ignored; the resource value is read in pixels, rounded
     * to a whole size.
     */
    public static void setLayoutMarginEnd(View view, int dimenRes) {
        if (view != null && view.getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {
            ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) view.getLayoutParams();
            params.setMarginEnd(view.getResources().getDimensionPixelSize(dimenRes));
            view.setLayoutParams(params);
        }
    }

    /**
     * 0 shows the first string, 1 the pass string, and any other value, negatives included, the
     * fail string.
     */
    public static void setCheckStatus(TextView view, int status) {
        view.setText(status == 0 ? R.string.examing1 : status == 1 ? R.string.check_pass : R.string.exam_fail);
    }

    /**
     * Negative input is clamped to 0. For example, 3725 s gives 01:02:05. Hours do not wrap, so
     * 360000 s shows 100:00:00.
     */
    public static void setRemainTimeBySeconds(TextView view, long seconds) {
        long s = Math.max(0, seconds);
        view.setText(String.format(Locale.US, "%02d:%02d:%02d", s / 3600, s / 60 % 60, s % 60));
    }

    /**
     * Replaces a whole number above maxValue with maxValue and moves the cursor to the end. Empty
     * text or a non-positive maxValue skips the check. With max 500, "720" becomes "500". Text
     * that Long cannot parse, such as a decimal or a number beyond long range, clears the field.
     */
    public static void checkEditTextMaxInput(EditText editText, String text, int maxValue) {
        if (TextUtils.isEmpty(text) || maxValue <= 0) {
            return;
        }
        try {
            if (Long.parseLong(text) > maxValue) {
                editText.setText(String.valueOf(maxValue));
                editText.setSelection(editText.getText().length());
            }
        } catch (NumberFormatException e) {
            editText.setText("");
        }
    }

    /**
     * Null or empty counts as zero, and so does "0.00". Unparsable text such as "abc" returns
     * false, so it counts as a non-zero value.
     */
    public static boolean isZeroOrNull(String value) {
        if (TextUtils.isEmpty(value)) {
            return true;
        }
        try {
            return Double.parseDouble(value) == 0;
        } catch (NumberFormatException e) {
            return false;
        }
    }

    /**
     * True only when both strings are non-empty and either non-zero or non-numeric.
     */
    public static boolean allValid(String a, String b) {
        return !isZeroOrNull(a) && !isZeroOrNull(b);
    }

    /**
     * Exclusive or: true when exactly one side is empty or zero. For example, ("0", "5") gives
     * true, while ("", "0") gives false.
     */
    public static boolean oneOfEmpty(String a, String b) {
        return isZeroOrNull(a) != isZeroOrNull(b);
    }
}
