/*
 * Fills the view fields of its parent from the inflated tree. The public constructor runs
 * mapBindings over the root into a 25-slot array indexed by the numbers in sViewsWithIds, keeps
 * slot 0 as the root LinearLayout, and the private constructor casts each remaining slot into the
 * matching super parameter. The only mutable state is the mDirtyFlags long, guarded by this:
 * invalidateAll sets it and requests a rebind, hasPendingBindings reports it, and executeBindings
 * clears it without writing any view, since there are no variables or expressions to apply.
 */
package com.weltatix.libbase.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.weltatix.libbase.R;

public class ActivityDinoGameExchargeBindingImpl extends ActivityDinoGameExchargeBinding {

    /**
     * Null means mapBindings has no included layouts to resolve for this tree.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Maps each view id to its slot in the bindings array; the ids fill slots 1 to 24, and slot 0
     * is left for the root view, which has no entry.
     */
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds = new android.util.SparseIntArray();
    static {
        sViewsWithIds.put(R.id.dino_status_bar_holder, 1);
        sViewsWithIds.put(R.id.rl_header, 2);
        sViewsWithIds.put(R.id.header_img_btn_back, 3);
        sViewsWithIds.put(R.id.tv_title, 4);
        sViewsWithIds.put(R.id.tv_activity_dino_game_excharge_title, 5);
        sViewsWithIds.put(R.id.view_activity_dino_game_excharge_line1, 6);
        sViewsWithIds.put(R.id.tv_activity_dino_game_excharge_name, 7);
        sViewsWithIds.put(R.id.view_activity_dino_game_excharge_line2, 8);
        sViewsWithIds.put(R.id.rl_activity_dino_game_excharge_coin, 9);
        sViewsWithIds.put(R.id.tv_activity_dino_game_excharge_coin_tips, 10);
        sViewsWithIds.put(R.id.tv_activity_dino_game_excharge_coin, 11);
        sViewsWithIds.put(R.id.view_activity_dino_game_excharge_line3, 12);
        sViewsWithIds.put(R.id.rl_activity_dino_game_excharge_jifen, 13);
        sViewsWithIds.put(R.id.tv_activity_dino_game_excharge_jifen_tips, 14);
        sViewsWithIds.put(R.id.tv_activity_dino_game_excharge_jifen, 15);
        sViewsWithIds.put(R.id.tv_activity_dino_game_excharge_jifen_des, 16);
        sViewsWithIds.put(R.id.view_activity_dino_game_excharge_line4, 17);
        sViewsWithIds.put(R.id.tv_activity_dino_game_excharge_rate, 18);
        sViewsWithIds.put(R.id.view_activity_dino_game_excharge_line5, 19);
        sViewsWithIds.put(R.id.ll_activity_dino_game_excharge_list, 20);
        sViewsWithIds.put(R.id.ll_activity_dino_game_excharge_oneshot, 21);
        sViewsWithIds.put(R.id.tv_activity_dino_game_excharge_oneshot_des, 22);
        sViewsWithIds.put(R.id.btn_activity_dino_game_excharge_oneshot, 23);
        sViewsWithIds.put(R.id.tv_activity_dino_game_excharge_reload, 24);
    }
    // root view of the layout
    @NonNull
    private final android.widget.LinearLayout mboundView0;

    /**
     * 25 is the root slot 0 plus the 24 id slots; a larger id number in sViewsWithIds would need
     * this size raised.
     */
    public ActivityDinoGameExchargeBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 25, sIncludes, sViewsWithIds));
    }
    /**
     * Each cast assumes the layout declares that view type; a mismatch throws ClassCastException
     * here, during construction.
     */
    private ActivityDinoGameExchargeBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (android.widget.Button) bindings[23]
            , (android.view.View) bindings[1]
            , (android.widget.ImageView) bindings[3]
            , (android.widget.LinearLayout) bindings[20]
            , (android.widget.LinearLayout) bindings[21]
            , (android.widget.RelativeLayout) bindings[9]
            , (android.widget.RelativeLayout) bindings[13]
            , (android.widget.RelativeLayout) bindings[2]
            , (android.widget.TextView) bindings[11]
            , (android.widget.TextView) bindings[10]
            , (android.widget.TextView) bindings[15]
            , (android.widget.TextView) bindings[16]
            , (android.widget.TextView) bindings[14]
            , (android.widget.TextView) bindings[7]
            , (android.widget.TextView) bindings[22]
            , (android.widget.TextView) bindings[18]
            , (android.widget.TextView) bindings[24]
            , (android.widget.TextView) bindings[5]
            , (android.widget.TextView) bindings[4]
            , (android.view.View) bindings[6]
            , (android.view.View) bindings[8]
            , (android.view.View) bindings[12]
            , (android.view.View) bindings[17]
            , (android.view.View) bindings[19]
            );
        // Slot 0 is the root LinearLayout that mapBindings placed there.
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        // Clears the root's own tag before setRootTag records this binding on root, so a later
        // bind on the same view can find it.
        this.mboundView0.setTag(null);
        setRootTag(root);
        // Runs last, so the rebind it schedules sees every field already assigned.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        // The same lock guards every read and write of mDirtyFlags in this class.
        synchronized(this) {
                // 0x1 is the only bit used here; any nonzero value counts as pending.
                mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // True from construction until the first executeBindings, and again after each
            // invalidateAll.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // Stores nothing and ignores variableId, returning true for every id.
        boolean variableSet = true;
            return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No cases exist because no observable objects are registered, so every change returns
        // false and requests no rebind.
        switch (localFieldId) {
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            // Resetting to 0 makes hasPendingBindings false; no view is touched in this pass.
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
