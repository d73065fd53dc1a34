/*
 * Keeps the user's id and diamond count on screen in step with the current user, and redraws only
 * what changed. setUser and the user's property notices set bits in mDirtyFlags under a lock.
 * executeBindings then takes and clears those flags in one step and rewrites only the text views
 * whose bits are set. Bit 0x1 means the whole user changed, 0x2 means only the diamond changed,
 * and 0x4 means a full invalidation.
 */
package com.synenix.xy.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.synenix.xy.BR;
import com.synenix.xy.R;

public class ActivityEarnPlanBindingImpl extends ActivityEarnPlanBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Maps each view id to its slot in the bindings array, slots 3 to 11. Slot 0 holds the
        // root and slots 1 and 2 hold the two text views that show user values, so the array needs
        // 12 slots.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.tv_sum, 3);
        sViewsWithIds.put(R.id.tv_sum_type, 4);
        sViewsWithIds.put(R.id.tv_tip3, 5);
        sViewsWithIds.put(R.id.tv_tip4, 6);
        sViewsWithIds.put(R.id.tv_tip5, 7);
        sViewsWithIds.put(R.id.header_img_btn_back, 8);
        sViewsWithIds.put(R.id.tv_extend, 9);
        sViewsWithIds.put(R.id.tv_recharge, 10);
        sViewsWithIds.put(R.id.header_tv_confirm, 11);
    }
    // views
    @NonNull
    private final android.widget.LinearLayout mboundView0;
    @NonNull
    private final android.widget.TextView mboundView1;
    @NonNull
    private final android.widget.TextView mboundView2;

    public ActivityEarnPlanBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 12, sIncludes, sViewsWithIds));
    }
    private ActivityEarnPlanBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 1 tells the base class there is one observed field: the user, registered at index 0
        // by setUser.
        super(bindingComponent, root, 1
            , (android.view.View) bindings[8]
            , (android.view.View) bindings[11]
            , (android.view.View) bindings[9]
            , (android.view.View) bindings[10]
            , (android.widget.TextView) bindings[3]
            , (android.widget.TextView) bindings[4]
            , (android.widget.TextView) bindings[5]
            , (android.widget.TextView) bindings[6]
            , (android.widget.TextView) bindings[7]
            );
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView1 = (android.widget.TextView) bindings[1];
        this.mboundView1.setTag(null);
        this.mboundView2 = (android.widget.TextView) bindings[2];
        this.mboundView2.setTag(null);
        setRootTag(root);
        // Sets the full-invalidation bit, so the first pass fills both text views even with no
        // user set: the id is empty and the diamond count shows "0".
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Replaces the flags rather than ORing them. 0x4 alone already passes both the 0x5
                // and the 0x7 tests in executeBindings, so every bound view is rewritten.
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
        // Only id 34 is accepted; it is the same id setUser passes to notifyPropertyChanged. Any
        // other id returns false and changes nothing.
        if (34 == variableId) {
            setUser((com.weltatix.libfunction.beans.UserInfo) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setUser(@Nullable com.weltatix.libfunction.beans.UserInfo User) {
        // Moves observation from the previous user to this one at local field 0, so later property
        // notices from this user reach onFieldChange.
        updateRegistration(0, User);
        this.mUser = User;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(34);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeUser((com.weltatix.libfunction.beans.UserInfo) object, fieldId);
        }
        return false;
    }
    private boolean onChangeUser(com.weltatix.libfunction.beans.UserInfo User, int fieldId) {
        // _all stands for a change to every property, so it is handled like a new user and sets
        // 0x1. A diamond notice sets only 0x2. Any other property id returns false and schedules
        // no rebind.
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        else if (fieldId == BR.diamond) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Because the flags are read and cleared under one lock, a change that arrives during
            // the redraw sets fresh bits and is drawn in the next pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String userId = null;
        long userDiamond = 0;
        com.weltatix.libfunction.beans.UserInfo user = mUser;

        // Example: after a diamond notice alone the flags are 0x2. That passes this test but fails
        // the 0x5 test, so only the diamond is read and only mboundView2 is rewritten. After
        // setUser (0x1) or invalidateAll (0x4), both tests pass and both views are rewritten.
        if ((dirtyFlags & 0x7L) != 0) {

            if ((dirtyFlags & 0x5L) != 0) {

                    if (user != null) {
                        // read user.id
                        userId = user.getId();
                    }
            }

                if (user != null) {
                    // read user.diamond
                    userDiamond = user.getDiamond();
                }
        }
        // batch finished
        if ((dirtyFlags & 0x5L) != 0) {

            // the user's id, the code a friend invited by this user enters
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView1, userId);
        }
        // 0x7 covers all three bits, because the diamond text depends on both the user object and
        // its diamond property.
        if ((dirtyFlags & 0x7L) != 0) {

            // the diamonds that tv_recharge turns into gold
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView2, java.lang.String.valueOf(userDiamond));
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
