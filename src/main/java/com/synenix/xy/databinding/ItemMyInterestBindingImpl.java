/*
 * Binds an Interest to a CheckBox inside the root LinearLayout, setting its checked state and its
 * text from the Interest's name. The Interest is not registered as an observable (the local field
 * count is 0), so changes made inside it show only after setInterest or invalidateAll. Dirty bit
 * 0x1 marks the interest and 0x2 marks invalidateAll, and executeBindings acts on either bit
 * through the 0x3 mask.
 */
package com.synenix.xy.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.synenix.xy.R;

public class ItemMyInterestBindingImpl extends ItemMyInterestBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new android.util.SparseIntArray();
        // llInterest has an id but no expression, so it takes slot 2, after the tagged root in
        // slot 0 and the CheckBox in slot 1.
        sViewsWithIds.put(R.id.llInterest, 2);
    }
    // views
    @NonNull
    private final android.widget.LinearLayout mboundView0;
    @NonNull
    private final android.widget.CheckBox mboundView1;

    public ItemMyInterestBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Three slots cover indices 0 to 2.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }
    private ItemMyInterestBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slot 2 becomes the parent's llInterest field, and its tag is left alone.
        super(bindingComponent, root, 0
            , (android.view.View) bindings[2]
            );
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView1 = (android.widget.CheckBox) bindings[1];
        this.mboundView1.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x2 is inside the 0x3 mask, so the first pass binds the CheckBox.
                mDirtyFlags = 0x2L;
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
        // Id 17 is the interest variable; any other id returns false.
        if (17 == variableId) {
            setInterest((com.synenix.xy.bean.Interest) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setInterest(@Nullable com.synenix.xy.bean.Interest Interest) {
        this.mInterest = Interest;
        synchronized(this) {
            // Bit 0x1 also matches 0x3, so a new Interest rewrites both the checked state and the
            // text.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(17);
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
            mDirtyFlags = 0;
        }
        java.lang.String interestName = null;
        boolean interestIsCheck = false;
        com.synenix.xy.bean.Interest interest = mInterest;

        // 0x3 is interest or invalidate. For example, after setInterest the mask is 0x1 and 0x1 &
        // 0x3 = 1, so the values are read.
        if ((dirtyFlags & 0x3L) != 0) {

                // A null Interest leaves the name null and the flag false, which clears the text
                // and unchecks the box.
                if (interest != null) {
                    // read interest.name
                    interestName = interest.getName();
                    // read interest.isCheck()
                    interestIsCheck = interest.isCheck();
                }
        }
        // batch finished
        if ((dirtyFlags & 0x3L) != 0) {

            // the chip shows the interest's name, ticked while it is chosen
            androidx.databinding.adapters.CompoundButtonBindingAdapter.setChecked(this.mboundView1, interestIsCheck);
            // The text is written after the checked state, on the same CheckBox.
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView1, interestName);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
