/*
 * mStart marks where the newest piece begins: append moves it to the current end before adding
 * text, and every setter spans from mStart to the end. Example: getBuilder("Total
 * ").append("42").setForegroundColor(c) colours only offsets 6 to 8, the "42".
 */
package com.cj.lib.app.util;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;

import com.cj.lib.app.other.CenterImageSpan;

/**
 * Builds styled text piece by piece: each setter styles the piece last added (getBuilder's text
 * or the last append).
 */
public class SpannableStringUtils {

    public static Builder getBuilder(CharSequence text) {
        return new Builder(text);
    }

    public static class Builder {
        private final SpannableStringBuilder mBuilder = new SpannableStringBuilder();
        private int mStart;

        private Builder(CharSequence text) {
            append(text);
        }

        public Builder append(CharSequence text) {
            mStart = mBuilder.length();
            // Null text adds nothing, so the current piece is empty and setters that follow do
            // nothing.
            mBuilder.append(text == null ? "" : text);
            return this;
        }

        private Builder span(Object span) {
            // No span is set on an empty piece. EXCLUSIVE_EXCLUSIVE keeps text appended later out
            // of this span.
            if (mBuilder.length() > mStart) {
                mBuilder.setSpan(span, mStart, mBuilder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            return this;
        }

        public Builder setForegroundColor(int color) {
            return span(new ForegroundColorSpan(color));
        }

        /**
         * Size in pixels.
         */
        public Builder setTextSize(int size) {
            return span(new AbsoluteSizeSpan(size));
        }

        public Builder setProportion(float proportion) {
            return span(new RelativeSizeSpan(proportion));
        }

        /**
         * Shows the drawable, at its bounds, in place of the current piece.
         */
        public Builder setDrawable(Drawable drawable, Context context) {
            // A drawable with empty bounds would draw nothing, so it gets its intrinsic size
            // first.
            if (drawable != null && drawable.getBounds().isEmpty()) {
                drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
            }
            return drawable == null ? this : span(new CenterImageSpan(drawable));
        }

        public SpannableStringBuilder create() {
            // Returns the builder's own object, so later calls on this Builder still change it.
            return mBuilder;
        }
    }
}
