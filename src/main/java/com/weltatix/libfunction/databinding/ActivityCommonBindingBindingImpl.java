/*
 * Concrete binding for activity_common_binding. The constructor collects the layout's views into a
 * two-slot array (root LinearLayout at 0, dino_container at 1), hands the FrameLayout to the
 * parent and schedules a first binding. A dirty-flag bitmask, guarded by synchronizing on this,
 * records pending work: invalidateAll sets it and requests a rebind, and executeBindings clears
 * it. The vm and ctx setters only store their value, and executeBindings writes nothing to any
 * view.
 */
package com.weltatix.libfunction.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.weltatix.libfunction.BR;
import com.weltatix.libfunction.R;

public class ActivityCommonBindingBindingImpl extends ActivityCommonBindingBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // The id puts dino_container in slot 1 of the bindings array.
        sViewsWithIds.put(R.id.dino_container, 1);
    }
    @NonNull
    private final android.widget.LinearLayout mboundView0;

    public ActivityCommonBindingBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // The 2 is the array size: the root plus one id-bearing view.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 2, sIncludes, sViewsWithIds));
    }
    private ActivityCommonBindingBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 1 is one local observable field, vm, which onFieldChange handles as case 0.
        super(bindingComponent, root, 1
            , (android.widget.FrameLayout) bindings[1]
            );
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        // Clearing the tag drops the marker the layout file left for locating bound views.
        this.mboundView0.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Any nonzero value keeps hasPendingBindings true until executeBindings runs.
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

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        if (BR.vm == variableId) {
            setVm((com.weltatix.libfunction.viewmodel.BaseViewModel) variable);
        }
        else if (BR.ctx == variableId) {
            setCtx((com.weltatix.libfunction.activity.BaseMVVMWeltatixActivity) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setVm(@Nullable com.weltatix.libfunction.viewmodel.BaseViewModel Vm) {
        // Stores the value without setting a dirty bit or requesting a rebind.
        this.mVm = Vm;
    }
    @Override
    public void setCtx(@Nullable com.weltatix.libfunction.activity.BaseMVVMWeltatixActivity Ctx) {
        this.mCtx = Ctx;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onVmChanged((com.weltatix.libfunction.viewmodel.BaseViewModel) object, fieldId);
        }
        return false;
    }
    private boolean onVmChanged(com.weltatix.libfunction.viewmodel.BaseViewModel Vm, int fieldId) {
        // Only a whole-object change (BR._all) sets bit 0x1 and reports a change; single-property
        // changes return false.
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            // Nothing is pushed to the views, so clearing the flags is the entire binding pass.
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
