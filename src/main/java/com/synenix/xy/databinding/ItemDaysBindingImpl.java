/*
 * Fills one day-option row from a Price and a selected flag. A RadioButton shows the day text and
 * the checked state, and a TextView shows the price as a number. Each setter stores its value,
 * sets its own dirty bit and schedules a rebind. executeBindings then copies and clears the bits
 * under the lock and updates only the views whose inputs changed: 0x1 stands for price, 0x2 for
 * selected and 0x4 for a full invalidate.
 */
package com.synenix.xy.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.synenix.xy.R;

public class ItemDaysBindingImpl extends ItemDaysBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new android.util.SparseIntArray();
        // view9 gets slot 3, after the three tagged views in slots 0 to 2.
        sViewsWithIds.put(R.id.view9, 3);
    }
    // views
    @NonNull
    private final android.widget.LinearLayout mboundView0;
    @NonNull
    private final android.widget.RadioButton mboundView1;
    @NonNull
    private final android.widget.TextView mboundView2;

    public ItemDaysBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Four slots: the root, the radio button, the price text and view9.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }
    private ItemDaysBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (android.view.View) bindings[3]
            );
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView1 = (android.widget.RadioButton) bindings[1];
        this.mboundView1.setTag(null);
        this.mboundView2 = (android.widget.TextView) bindings[2];
        this.mboundView2.setTag(null);
        setRootTag(root);
        // Marks all inputs dirty so the first pass fills every view.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x4 alone is enough because both masks in executeBindings include it.
                mDirtyFlags = 0x4L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Ids 22 and 25 are the ones the setters pass to notifyPropertyChanged; a value of the
        // wrong runtime type throws ClassCastException at the cast.
        if (22 == variableId) {
            setPrice((com.synenix.xy.bean.DriveMall.Price) variable);
        }
        else if (25 == variableId) {
            setSelected((java.lang.Boolean) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setPrice(@Nullable com.synenix.xy.bean.DriveMall.Price Price) {
        // The value is stored before the bit is set, so a rebind that runs reads the new value.
        this.mPrice = Price;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        // Tells observers of this binding that price changed.
        notifyPropertyChanged(22);
        super.requestRebind();
    }

    public void setSelected(@Nullable java.lang.Boolean Selected) {
        this.mSelected = Selected;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(25);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            // A setter that runs during this pass sets its bit again and is handled on the next
            // one.
            mDirtyFlags = 0;
        }
        java.lang.String priceDays = null;
        int pricePrice = 0;
        boolean androidxDatabindingViewDataBindingSafeUnboxSelected = false;
        com.synenix.xy.bean.DriveMall.Price price = mPrice;
        java.lang.Boolean selected = mSelected;

        // Mask 0x5 is price or invalidate; with a null price the day text stays null and the price
        // stays 0.
        if ((dirtyFlags & 0x5L) != 0) {

                if (price != null) {
                    // read price.days
                    priceDays = price.getDays();
                    // read price.price
                    pricePrice = price.getPrice();
                }
        }
        // Mask 0x6 is selected or invalidate; safeUnbox maps a null Boolean to false.
        if ((dirtyFlags & 0x6L) != 0) {

                // read androidx.databinding.ViewDataBinding.safeUnbox(selected)
                androidxDatabindingViewDataBindingSafeUnboxSelected = androidx.databinding.ViewDataBinding.safeUnbox(selected);
        }
        // batch finished
        if ((dirtyFlags & 0x6L) != 0) {

            // the chosen day option is ticked
            androidx.databinding.adapters.CompoundButtonBindingAdapter.setChecked(this.mboundView1, androidxDatabindingViewDataBindingSafeUnboxSelected);
        }
        // Example: after setPrice alone the flags are 0x1, so 0x1 & 0x5 is nonzero and 0x1 & 0x6
        // is zero, and only the two texts change while the checked state is left as it is.
        if ((dirtyFlags & 0x5L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView1, priceDays);
            // String.valueOf gives the decimal text of the int, so a missing price shows 0.
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView2, java.lang.String.valueOf(pricePrice));
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
