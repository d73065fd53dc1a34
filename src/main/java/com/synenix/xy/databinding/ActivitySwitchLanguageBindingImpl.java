/*
 * Binds a language-choice screen by mapping its layout's views, including an included header
 * layout, into the typed fields of ActivitySwitchLanguageBinding, and tracks pending work in a bit
 * mask. A full invalidation sets bit 0x4. executeBindings then gives the header its title from a
 * string resource and checks exactly one of rb3 and rb4 from SPManager's Arabic-language flag, not
 * from the view model. Changes reported by the included header only set bit 0x1, and they are
 * carried out through executeBindingsOn(header) at the end of each pass.
 */
package com.synenix.xy.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.CompoundButtonBindingAdapter;
import androidx.lifecycle.LifecycleOwner;

import com.synenix.xy.R;
import com.synenix.xy.viewModel.SwitchLanguageViewModel;
import com.qd.bright.utils.SPManager;

public class ActivitySwitchLanguageBindingImpl extends ActivitySwitchLanguageBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        // Six binding slots: slot 0 is the root, and slot 3 receives the included header layout's
        // binding.
        sIncludes = new ViewDataBinding.IncludedLayouts(6);
        sIncludes.setIncludes(0, 
            new String[] {"layout_activity_header"},
            new int[] {3},
            new int[] {R.layout.layout_activity_header});
        // Views located by id rather than by binding tag, each mapped to its slot: tv_done to 4
        // and radioGroup to 5.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(com.zenvoza.meet.R.id.tv_done, 4);
        sViewsWithIds.put(R.id.radioGroup, 5);
    }
    @NonNull
    private final ConstraintLayout mboundView0;

    public ActivitySwitchLanguageBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings fills a 6-slot array with the views and the included binding found under
        // root, and the private constructor hands that array to the superclass.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
    }
    private ActivitySwitchLanguageBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 1 is the count of observed local fields; field 0 is the header, which is what
        // onFieldChange expects.
        super(bindingComponent, root, 1
            , (LayoutActivityHeaderBinding) bindings[3]
            , (RadioGroup) bindings[5]
            , (RadioButton) bindings[1]
            , (RadioButton) bindings[2]
            , (TextView) bindings[4]
            );
        // Clears the tags that mapBindings matched on rb3, rb4 and, below, the root, so those
        // views no longer carry binding markers.
        this.rb3.setTag(null);
        this.rb4.setTag(null);
        this.mboundView0 = (ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        // Ties this binding to root so it can be found again from the view.
        setRootTag(root);
        // Schedules the first full bind.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigns instead of OR-ing, so any pending 0x1 bit is dropped; the header is
                // invalidated separately on the next line.
                mDirtyFlags = 0x4L;
        }
        header.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        // Pending work inside the included header also counts, so callers waiting on pending
        // bindings wait for it too.
        if (header.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // 35 is the id of the viewModel variable
        if (35 == variableId) {
            setViewModel((SwitchLanguageViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setViewModel(@Nullable SwitchLanguageViewModel ViewModel) {
        this.mViewModel = ViewModel;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Local field 0 is the included header binding; any other id is ignored and reported as
        // unhandled.
        switch (localFieldId) {
            case 0 :
                return onChangeHeader((LayoutActivityHeaderBinding) object, fieldId);
        }
        return false;
    }
    private boolean onChangeHeader(LayoutActivityHeaderBinding Header, int fieldId) {
        // field id 0 means any property of the header changed
        if (fieldId == 0) {
            synchronized(this) {
                    // Returning true tells the base class to schedule a rebind.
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
            // Flags are copied and cleared under the lock, so a change that arrives mid-pass sets
            // fresh bits and triggers another pass instead of being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        boolean viewModelIsArab = false;
        boolean viewModelIsChina = false;

        if ((dirtyFlags & 0x4L) != 0) {
                SPManager spManager = SPManager.getInstance();
                // If getInstance returns null, the Arabic flag stays false, so rb3 ends up checked
                // and rb4 unchecked.
                if (spManager != null) {
                    viewModelIsArab = spManager.isArabLanguage();
                }
                viewModelIsChina = !viewModelIsArab;
        }
        if ((dirtyFlags & 0x4L) != 0) {
            this.header.setTitle(getRoot().getResources().getString(R.string.switch_language));
            CompoundButtonBindingAdapter.setChecked(this.rb3, viewModelIsChina);
            CompoundButtonBindingAdapter.setChecked(this.rb4, viewModelIsArab);
        }
        // Runs the included header's own pending bindings after this layout's, which includes the
        // title set just above.
        executeBindingsOn(header);
    }
    // dirty flag: 0x1 header changed, 0x4 full rebind
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
