/*
 * Concrete binding for activity_membership with no variables and no observed fields, so it only
 * locates views. The constructor has mapBindings fill 20 slots: slot 0 is the root RelativeLayout,
 * and slots 1 to 19 are the id-bearing views listed in sViewsWithIds, handed to the superclass in
 * its parameter order. The dirty flag uses a single bit, set by invalidateAll and cleared by
 * executeBindings, which has nothing else to update.
 */
package com.synenix.xy.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.synenix.xy.R;

public class ActivityMembershipBindingImpl extends ActivityMembershipBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Maps each view id to its slot in the mapBindings array. The slot numbers must agree with
        // the indices read in the private constructor.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.rl_status_bar, 1);
        sViewsWithIds.put(com.zenvoza.meet.R.id.status_bar_view, 2);
        sViewsWithIds.put(R.id.slv, 3);
        sViewsWithIds.put(com.zenvoza.meet.R.id.rl_top, 4);
        sViewsWithIds.put(R.id.tv_gold_left, 5);
        sViewsWithIds.put(com.zenvoza.meet.R.id.tv_gold, 6);
        sViewsWithIds.put(R.id.tv_recharge_history, 7);
        sViewsWithIds.put(R.id.mqvGold, 8);
        sViewsWithIds.put(R.id.rlyt_region, 9);
        sViewsWithIds.put(R.id.imgv_region_location, 10);
        sViewsWithIds.put(R.id.tv_region_desc, 11);
        sViewsWithIds.put(R.id.v_more, 12);
        sViewsWithIds.put(R.id.tv_region, 13);
        sViewsWithIds.put(R.id.imgv_country, 14);
        sViewsWithIds.put(R.id.v_sep, 15);
        sViewsWithIds.put(R.id.ll_recharge_way, 16);
        sViewsWithIds.put(R.id.tv_info, 17);
        sViewsWithIds.put(R.id.flyt_recharge, 18);
        sViewsWithIds.put(R.id.btn_recharge, 19);
    }
    // views
    @NonNull
    private final android.widget.RelativeLayout mboundView0;

    public ActivityMembershipBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 20, sIncludes, sViewsWithIds));
    }
    private ActivityMembershipBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // 0 observed-field slots, since the layout binds no LiveData or observable fields.
        super(bindingComponent, root, 0
            , (android.widget.TextView) bindings[19]
            , (android.widget.FrameLayout) bindings[18]
            , (android.widget.ImageView) bindings[14]
            , (android.widget.ImageView) bindings[10]
            , (android.widget.LinearLayout) bindings[16]
            , (com.xj.marqueeview.MarqueeView) bindings[8]
            , (android.widget.LinearLayout) bindings[1]
            , (android.widget.RelativeLayout) bindings[4]
            , (android.widget.RelativeLayout) bindings[9]
            , (android.widget.ScrollView) bindings[3]
            , (android.view.View) bindings[2]
            , (android.widget.TextView) bindings[6]
            , (android.widget.TextView) bindings[5]
            , (android.widget.TextView) bindings[17]
            , (android.widget.TextView) bindings[7]
            , (android.widget.TextView) bindings[13]
            , (android.widget.TextView) bindings[11]
            , (android.view.View) bindings[12]
            , (android.view.View) bindings[15]
            );
        this.mboundView0 = (android.widget.RelativeLayout) bindings[0];
        this.mboundView0.setTag(null);
        // Tags the root with this binding so it can later be found from the view, then requests
        // the first, empty pass.
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // One bit is enough because executeBindings has no sections to select.
                mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // True from construction until the first executeBindings clears the flag, and again
            // after each invalidateAll.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // Reports every variable id as accepted although nothing is stored, since the layout
        // declares no variables.
        boolean variableSet = true;
        return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No fields are observed, so no change ever asks for a rebind.
        return false;
    }

    @Override
    protected void executeBindings() {
        // Only resets the flag, so hasPendingBindings turns false.
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
