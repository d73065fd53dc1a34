/*
 * Rejects edits to a numeric field when the resulting number would fall outside a range, and
 * either bound may be the larger one.
 */
package com.synenix.xy.util

import android.text.InputFilter
import android.text.Spanned

class InputFilterMinMax(private val minValue: Int, private val maxValue: Int) : InputFilter {

    override fun filter(source: CharSequence, start: Int, end: Int, dest: Spanned, dstart: Int, dend: Int): CharSequence? {
        try {
            // Parses the current text followed by the new characters: with bounds 1 and 100, "10"
            // plus "5" gives 105, so "" is returned and the keystroke is dropped, while null keeps
            // the input.
            val input = Integer.parseInt("" + dest + source)
            if (isInRange(minValue, maxValue, input)) {
                return null
            }
            return ""
        } catch (nfe: NumberFormatException) {
            // Text that is not an integer, such as an empty result or one beyond Int range, is
            // accepted after logging.
            AppLog.e("InputFilterMinMax", "输入过滤错误:$nfe")
        }
        return null
    }

    private fun isInRange(min: Int, max: Int, value: Int): Boolean {
        // Bounds 10 and 1 test 1..10; equal bounds accept only that single value.
        return if (max > min) value in min..max else value in max..min
    }
    companion object
}
