/*
 * Binds one MallSendList to a row of six views: a LinearLayout root, an ImageView loaded through
 * GlideUtil.loadCircleImage, and four TextViews for nickname, name, days and price. setData, and
 * setVariable with id 9, store the item and set bit 0x1, while invalidateAll sets bit 0x2; each
 * then requests a rebind. executeBindings takes the flags under the lock, reads the item's getters
 * once and writes all five child views together. hasPendingBindings reports true while any flag
 * bit remains set.
 */
package com.synenix.xy.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.synenix.xy.R;

public class ItemAskDriveListBindingImpl extends ItemAskDriveListBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new android.util.SparseIntArray();
    }
    // views
    @NonNull
    private final android.widget.LinearLayout mboundView0;
    @NonNull
    private final android.widget.ImageView mboundView1;
    @NonNull
    private final android.widget.TextView mboundView2;
    @NonNull
    private final android.widget.TextView mboundView3;
    @NonNull
    private final android.widget.TextView mboundView4;
    @NonNull
    private final android.widget.TextView mboundView5;

    public ItemAskDriveListBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Six slots, indices 0 to 5, matching the six casts in the private constructor.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
    }
    private ItemAskDriveListBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            );
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView1 = (android.widget.ImageView) bindings[1];
        this.mboundView1.setTag(null);
        this.mboundView2 = (android.widget.TextView) bindings[2];
        this.mboundView2.setTag(null);
        this.mboundView3 = (android.widget.TextView) bindings[3];
        this.mboundView3.setTag(null);
        this.mboundView4 = (android.widget.TextView) bindings[4];
        this.mboundView4.setTag(null);
        this.mboundView5 = (android.widget.TextView) bindings[5];
        this.mboundView5.setTag(null);
        setRootTag(root);
        // Marks everything dirty at construction, so the first executeBindings fills the views
        // even if setData is never called.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Replaces the flags rather than ORing them in, dropping a pending 0x1; 0x2 alone
                // still passes the 0x3 test in executeBindings.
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
        // 9 is the id this binding uses for its data variable, and setData sends the same id to
        // notifyPropertyChanged.
        if (9 == variableId) {
            setData((com.synenix.xy.bean.MallSendList) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setData(@Nullable com.synenix.xy.bean.MallSendList Data) {
        // The field is written before the flag is set and the rebind requested, so executeBindings
        // reads the new item.
        this.mData = Data;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(9);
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
            // Taking and zeroing the flags under the lock means a setData that runs during this
            // pass sets a fresh bit and schedules another rebind, and its change is not lost.
            mDirtyFlags = 0;
        }
        java.lang.String dataHead_image = null;
        java.lang.String dataNickname = null;
        java.lang.String dataName = null;
        java.lang.String dataDays = null;
        int dataPrice = 0;
        // Read once into a local so every view in this pass comes from the same item, even if
        // mData is replaced mid-pass.
        com.synenix.xy.bean.MallSendList data = mData;

        // For example, flags are 0x1 after setData and 0x2 after invalidateAll; 0x1 & 0x3 and 0x2
        // & 0x3 are both nonzero, so either path rebinds, and at 0 nothing runs.
        if ((dirtyFlags & 0x3L) != 0) {

                if (data != null) {
                    // read data.head_image
                    dataHead_image = data.getHead_image();
                    // read data.nickname
                    dataNickname = data.getNickname();
                    // read data.name
                    dataName = data.getName();
                    // read data.days
                    dataDays = data.getDays();
                    // read data.price
                    dataPrice = data.getPrice();
                }
        }
        // batch finished
        if ((dirtyFlags & 0x3L) != 0) {

            // the asker, the mount asked for, its days and price
            com.cj.lib.app.util.GlideUtil.loadCircleImage(this.mboundView1, dataHead_image);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView2, dataNickname);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView3, dataName);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView4, dataDays);
            // valueOf turns the int price into text, so a null item shows "0".
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView5, java.lang.String.valueOf(dataPrice));
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
