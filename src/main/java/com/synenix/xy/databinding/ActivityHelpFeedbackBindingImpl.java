/*
 * Wires the help and feedback layout: the common_header layout is included in slot 1 of a 4-slot
 * view array, next to a RecyclerView and a feedback text. Dirty bits track the one-time first pass
 * and changes reported by the header. executeBindings sets the header's title from a string
 * resource on that first pass and then runs the header's own pending bindings. invalidateAll,
 * hasPendingBindings and setLifecycleOwner also forward to the header binding.
 */
package com.synenix.xy.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.LifecycleOwner;

public class ActivityHelpFeedbackBindingImpl extends ActivityHelpFeedbackBinding  {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // 4 is the slot count, the same value passed to mapBindings below.
        sIncludes = new androidx.databinding.ViewDataBinding.IncludedLayouts(4);
        // Declares that the view in slot 0 contains one include of common_header, whose binding
        // goes into slot 1.
        sIncludes.setIncludes(0, 
            new String[] {"common_header"},
            new int[] {1},
            new int[] { com.synenix.xy.R.layout.common_header});
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(com.zenvoza.meet.R.id.recyclerView, 2);
        sViewsWithIds.put(com.synenix.xy.R.id.tvFeedback, 3);
    }
    // views
    @NonNull
    private final android.widget.LinearLayout mboundView0;

    public ActivityHelpFeedbackBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }
    private ActivityHelpFeedbackBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // 1 local field: the included header is observed in slot 0, which onFieldChange maps to
        // onChangeInclude5.
        super(bindingComponent, root, 1
            , (com.synenix.xy.databinding.CommonHeaderBinding) bindings[1]
            , (androidx.recyclerview.widget.RecyclerView) bindings[2]
            , (android.widget.TextView) bindings[3]
            );
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Bit 2 is the first-pass bit that executeBindings checks before it sets the
                // header title.
                mDirtyFlags = 0x4L;
        }
        // Invalidates the header as well, so its own views are redrawn in the same pass.
        include5.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        // Also reports pending work when only the header has something to rebind.
        if (include5.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // 31 is the variable id this layout uses for title; any other id returns false.
        if (31 == variableId) {
            setTitle((java.lang.String) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setTitle(@Nullable java.lang.String Title) {
        // Only the field is stored: no dirty bit is set and no rebind is requested, so the header
        // title shown is the one set from resources in executeBindings.
        this.mTitle = Title;
    }

    @Override
    public void setLifecycleOwner(@Nullable LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        // Passes the lifecycle owner to the header so its LiveData observers follow the same
        // lifecycle.
        include5.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeInclude5((com.synenix.xy.databinding.CommonHeaderBinding) object, fieldId);
        }
        return false;
    }
    private boolean onChangeInclude5(com.synenix.xy.databinding.CommonHeaderBinding Include5, int fieldId) {
        // Only a whole-binding change (fieldId 0) from the header marks bit 0 and asks for a
        // rebind.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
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
        // The title is pushed only on a pass that has bit 2 set, that is after invalidateAll; bit
        // 0 alone from a header change skips it.
        if ((dirtyFlags & 0x4L) != 0) {

            this.include5.setTitle(getRoot().getResources().getString(com.synenix.xy.R.string.help_feedback));
        }
        // Runs after the title is set, so the header applies that title in the same frame.
        executeBindingsOn(include5);
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): include5
        flag 2 (0x4L): null
    flag mapping end*/
}
