/*
 * Serializable bean holding a number string, a signed flag and two Android color resource ids. The
 * signed flag is set from a string, while the color ids are plain ints.
 */
package com.synenix.xy.bean;

import com.synenix.xy.R;

import java.io.Serializable;

public class CNumber implements Serializable {
    private String mCNumber = "";
    private boolean mSigned = false;
    /**
     * Starts at R.color.color_3d3d3d, while the background id starts at 0 until set.
     */
    private int mTextColorRes = R.color.color_3d3d3d;
    private int mBackgroundColorRes = 0;

    public String getCNumber() {
        return mCNumber;
    }

    public void setCNumber(String cNumber) {
        mCNumber = cNumber;
    }

    public boolean isSigned() {
        return mSigned;
    }

    public void setSigned(String signed) {
        // Only the exact string "1" sets true; null, "0", "true" or " 1" give false, and calling
        // equals on the literal keeps a null argument from throwing.
        if ("1".equals(signed)) {
            mSigned = true;
        } else {
            mSigned = false;
        }
    }

    public int getTextColorRes() {
        return mTextColorRes;
    }

    public void setTextColorRes(int textColorRes) {
        mTextColorRes = textColorRes;
    }

    public int getBackgroundColorRes() {
        return mBackgroundColorRes;
    }

    public void setBackgroundColorRes(int backgroundColorRes) {
        mBackgroundColorRes = backgroundColorRes;
    }
}
