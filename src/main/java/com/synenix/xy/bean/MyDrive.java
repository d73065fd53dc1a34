/*
 * Owned item whose countdown and use values are bindable, so their setters fire BR ids and bound
 * views refresh. Nothing here decrements count_down; a caller must call setCount_down for each
 * tick.
 */
package com.synenix.xy.bean;

import androidx.databinding.BaseObservable;
import androidx.databinding.Bindable;

import com.synenix.xy.BR;

public class MyDrive extends BaseObservable {
    private String id;
    private String mall_id;
    private String name;
    private String preview_url;
    private String days;
    private int price;
    private long count_down;
    private int use;

    public String getId() {
        return id;
    }

    public String getMall_id() {
        return mall_id;
    }

    public String getName() {
        return name;
    }

    public String getPreview_url() {
        return preview_url;
    }

    public String getDays() {
        return days;
    }

    public int getPrice() {
        return price;
    }

    /**
     * Data binding generates BR.count_down from this getter, and setCount_down fires it.
     */
    @Bindable
    public long getCount_down() {
        return count_down;
    }

    public void setCount_down(long count_down) {
        this.count_down = count_down;
        notifyPropertyChanged(BR.count_down);
    }

    @Bindable
    public int getUse() {
        return use;
    }

    /**
     * Notifies on every call, even when the value is unchanged.
     */
    public void setUse(int use) {
        this.use = use;
        notifyPropertyChanged(BR.use);
    }
}
