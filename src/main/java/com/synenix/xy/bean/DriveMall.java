/*
 * Shop item with a list of price options, plus two UI-state fields for data binding. Those two
 * fields are transient, so Java serialization and Gson skip them. Their setters call
 * notifyPropertyChanged with the generated BR ids so bound views refresh.
 */
package com.synenix.xy.bean;

import androidx.databinding.BaseObservable;
import androidx.databinding.Bindable;

import com.synenix.xy.BR;

import java.util.List;

public class DriveMall extends BaseObservable {
    private String id;
    private String name;
    private List<Price> price;
    private String dynamic_url;
    private String preview_url;
    /**
     * Index into price, starting at 0 for the first option. It is not range-checked here, so
     * callers must keep it below price.size().
     */
    private transient int curPriceIdx;
    private transient boolean isSelected;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public List<Price> getPrice() {
        return price;
    }

    public String getDynamic_url() {
        return dynamic_url;
    }

    public String getPreview_url() {
        return preview_url;
    }

    @Bindable
    public int getCurPriceIdx() {
        return curPriceIdx;
    }

    public void setCurPriceIdx(int curPriceIdx) {
        this.curPriceIdx = curPriceIdx;
        notifyPropertyChanged(BR.curPriceIdx);
    }

    /**
     * For the boolean getter isSelected, the generated BR id is named "selected", which matches
     * the id that setSelected notifies.
     */
    @Bindable
    public boolean isSelected() {
        return isSelected;
    }

    public void setSelected(boolean selected) {
        isSelected = selected;
        notifyPropertyChanged(BR.selected);
    }

    /**
     * One price option: an int amount and a days value kept as text.
     */
    public static class Price {
        private int price;
        private String days;

        public int getPrice() {
            return price;
        }

        public String getDays() {
            return days;
        }
    }
}
