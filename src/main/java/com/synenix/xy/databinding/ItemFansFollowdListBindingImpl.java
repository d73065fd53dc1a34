/*
 * Shows one follower row from a FollowUser: a circular avatar loaded from head_image, plus
 * nickname, age and country texts. setData stores the user, sets bit 0x1 and schedules a rebind,
 * and invalidateAll sets bit 0x2. When either bit is set, executeBindings reads all four getters
 * and writes all four views together. Nothing is observed, so edits to the FollowUser appear only
 * after setData or invalidateAll.
 */
package com.synenix.xy.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.synenix.xy.R;

public class ItemFansFollowdListBindingImpl extends ItemFansFollowdListBinding {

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

    public ItemFansFollowdListBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Five slots: the root, the avatar and three texts; sViewsWithIds is empty because no view
        // is reached by id.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }
    private ItemFansFollowdListBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // 0 local fields, so the FollowUser is never registered for changes.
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
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x2 is the invalidate bit; the 0x3 mask in executeBindings treats it the same as
                // a new FollowUser.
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
        // Id 9 matches the id setData notifies; a value that is not a FollowUser throws
        // ClassCastException at the cast.
        if (9 == variableId) {
            setData((com.synenix.xy.bean.FollowUser) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setData(@Nullable com.synenix.xy.bean.FollowUser Data) {
        // Setting the same object again still marks the row dirty and rebinds, which reads its
        // current fields again.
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
            // A setData call made during this pass sets 0x1 again and is handled by the next pass.
            mDirtyFlags = 0;
        }
        java.lang.String dataHead_image = null;
        java.lang.String dataNickname = null;
        java.lang.String dataAge = null;
        java.lang.String dataCountry = null;
        com.synenix.xy.bean.FollowUser data = mData;

        // With a null FollowUser all four strings stay null and the texts are cleared.
        if ((dirtyFlags & 0x3L) != 0) {

                if (data != null) {
                    // read data.head_image
                    dataHead_image = data.getHead_image();
                    // read data.nickname
                    dataNickname = data.getNickname();
                    // read data.age
                    dataAge = data.getAge();
                    // read data.country
                    dataCountry = data.getCountry();
                }
        }
        // batch finished
        if ((dirtyFlags & 0x3L) != 0) {

            // Uses the same mask as the reads, so views are written only when their values were
            // just read.
            com.cj.lib.app.util.GlideUtil.loadCircleImage(this.mboundView1, dataHead_image);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView2, dataNickname);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView3, dataAge);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView4, dataCountry);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
