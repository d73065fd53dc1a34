/*
 * Mutable pair of a Fragment reference and a long remind time, with plain getters and setters; a
 * new instance holds null and 0 until each is set.
 */
package com.synenix.xy.bean;

import androidx.fragment.app.Fragment;

public class RankConfigBean {
    private Fragment mFragment;
    private long mRemindTime;

    public Fragment getFragment() {
        return this.mFragment;
    }

    public void setFragment(Fragment fragment) {
        this.mFragment = fragment;
    }

    public long getRemindTime() {
        return this.mRemindTime;
    }

    public void setRemindTime(long remindTime) {
        this.mRemindTime = remindTime;
    }
}
