/*
 * Concrete binding for dino_dialog_rank_pk. The constructor collects three views and hands them
 * all to the parent, because the root here is the named rlDinoFrame field itself. It then
 * schedules one binding pass. A dirty flag, guarded by synchronizing on this, is the only state,
 * and executeBindings just clears it.
 */
package com.weltatix.libfunction.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.weltatix.libfunction.R;

public class DinoDialogRankPkBindingImpl extends DinoDialogRankPkBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // The web view fills slot 1 and the back image slot 2; slot 0 is the root.
        sViewsWithIds.put(R.id.wb_dino_corner, 1);
        sViewsWithIds.put(R.id.imgv_poker_max_help_back, 2);
    }

    public DinoDialogRankPkBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // The 3 is the array size: the root plus two id-bearing views.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }
    private DinoDialogRankPkBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 0 means no observable fields; slot 0 becomes rlDinoFrame.
        super(bindingComponent, root, 0
            , (android.widget.ImageView) bindings[2]
            , (android.widget.RelativeLayout) bindings[0]
            , (com.weltatix.libfunction.views.CornerDinoWebViewV2) bindings[1]
            );
        // The root's tag is cleared through rlDinoFrame, since no separate root field exists here.
        this.rlDinoFrame.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Any nonzero value marks a pass as pending.
                mDirtyFlags = 0x1L;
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
            // Reports success for any id, though this layout stores nothing.
            return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            // No view is updated; the pass only clears the flag.
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
