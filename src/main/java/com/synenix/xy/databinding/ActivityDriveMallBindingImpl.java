/*
 * Binds a DriveMallViewModel to a layout whose only bound view is the grid, handing it the model,
 * the last-page LiveData and the load mode through ListViewUtil. Dirty bits track what changed:
 * 0x1 for the load mode LiveData, 0x2 for the last-page LiveData and 0x4 for the model itself.
 * Setters and LiveData callbacks set bits and request a rebind. executeBindings then takes and
 * clears the bits under the lock and reapplies only the bindings those bits affect.
 */
package com.synenix.xy.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.synenix.xy.BR;
import com.synenix.xy.R;
import com.synenix.xy.util.ListViewUtil;

public class ActivityDriveMallBindingImpl extends ActivityDriveMallBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // Maps each layout id to its slot in the array mapBindings fills. Slot 0 is the root, and
        // the constructor casts each slot to the view type the base class expects, so a change of
        // view type in the layout must be matched in those casts.
        sIncludes = null;
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.fMount, 1);
        sViewsWithIds.put(R.id.gvDrive, 2);
        sViewsWithIds.put(R.id.header_img_btn_back, 3);
        sViewsWithIds.put(R.id.tvMyDrive, 4);
        sViewsWithIds.put(R.id.vMyDrive2, 5);
        sViewsWithIds.put(R.id.tv_buy, 6);
        sViewsWithIds.put(R.id.tv_give, 7);
        sViewsWithIds.put(R.id.tv_want, 8);
        sViewsWithIds.put(R.id.vGoldRecharge, 9);
        sViewsWithIds.put(R.id.clRoot, 10);
        sViewsWithIds.put(R.id.ivTestAnim, 11);
        sViewsWithIds.put(R.id.clHeader, 12);
        sViewsWithIds.put(R.id.constraintLayout5, 13);
        sViewsWithIds.put(R.id.header_tv_title, 14);
        sViewsWithIds.put(R.id.imageView23, 15);
        sViewsWithIds.put(R.id.textView31, 16);
    }
    // views
    @NonNull
    private final android.widget.LinearLayout mboundView0;

    public ActivityDriveMallBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 17 is the array size: the root in slot 0 plus the 16 ids above.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 17, sIncludes, sViewsWithIds));
    }
    private ActivityDriveMallBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // 2 is the count of observed local fields: id 0 for the load mode LiveData and id 1 for
        // the last-page LiveData, matching onFieldChange.
        super(bindingComponent, root, 2
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[12]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[10]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[13]
            , (android.widget.FrameLayout) bindings[1]
            , (com.handmark.pulltorefresh.library.PullToRefreshGridView) bindings[2]
            , (android.widget.ImageView) bindings[3]
            , (android.widget.TextView) bindings[14]
            , (android.widget.ImageView) bindings[15]
            , (android.widget.ImageView) bindings[11]
            , (android.widget.TextView) bindings[16]
            , (android.widget.TextView) bindings[6]
            , (android.widget.TextView) bindings[7]
            , (android.widget.TextView) bindings[4]
            , (android.widget.TextView) bindings[8]
            , (android.view.View) bindings[9]
            , (android.view.View) bindings[5]
            );
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        // Records this binding on the root view so it can be looked up from that view later.
        setRootTag(root);
        // Marks every bit dirty so the first pass binds all three values.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x7 sets the load mode, last page and model bits together.
                mDirtyFlags = 0x7L;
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

    /**
     * Only id 35 maps to setViewModel here; any other id returns false and leaves state unchanged.
     */
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        if (35 == variableId) {
            setViewModel((com.synenix.xy.activity.DriveMallViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    /**
     * A null model is accepted. The next pass then unregisters both LiveData slots and hands null
     * to all three grid calls.
     */
    public void setViewModel(@Nullable com.synenix.xy.activity.DriveMallViewModel ViewModel) {
        this.mViewModel = ViewModel;
        synchronized(this) {
            mDirtyFlags |= 0x4L;
        }
        // Notifies listeners of property 35 before the rebind runs.
        notifyPropertyChanged(35);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // localFieldId is the slot given to updateLiveDataRegistration; returning true tells the
        // base class to schedule a rebind.
        switch (localFieldId) {
            case 0 :
                return onChangeLoadMode((androidx.lifecycle.MutableLiveData<java.lang.String>) object, fieldId);
            case 1 :
                return onChangeIsLastPage((androidx.lifecycle.MutableLiveData<java.lang.Boolean>) object, fieldId);
        }
        return false;
    }
    private boolean onChangeLoadMode(androidx.lifecycle.MutableLiveData<java.lang.String> ViewModelLoadMode, int fieldId) {
        // Only the whole-value notification marks the bit; any other property id is ignored and
        // returns false.
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeIsLastPage(androidx.lifecycle.MutableLiveData<java.lang.Boolean> ViewModelIsLastPage, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        // Copying and clearing under the lock means a change that arrives during this pass sets
        // fresh bits and schedules another pass rather than being lost.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String loadModeGet = null;
        androidx.lifecycle.MutableLiveData<java.lang.Boolean> viewModelIsLastPage = null;
        androidx.lifecycle.MutableLiveData<java.lang.String> viewModelLoadMode = null;
        com.synenix.xy.activity.DriveMallViewModel viewModel = mViewModel;
        // Any dirty bit re-fetches both LiveData, so when the model changes, its LiveData replace
        // the old observers in slots 0 and 1.
        if ((dirtyFlags & 0x7L) != 0) {
            if (viewModel != null) {
                viewModelLoadMode = viewModel.getLoadMode();
                viewModelIsLastPage = viewModel.isLastPage();
            }
            updateLiveDataRegistration(0, viewModelLoadMode);
            updateLiveDataRegistration(1, viewModelIsLastPage);
            if (viewModelLoadMode != null) {
                loadModeGet = viewModelLoadMode.getValue();
            }
        }
        // Only bit 0x4, a new model, rebinds the grid to the model itself.
        if ((dirtyFlags & 0x4L) != 0) {
            ListViewUtil.setBaseLiveViewViewModel(this.gvDrive, viewModel);
        }
        // Mask 0x6 runs on a last-page change or a new model. The LiveData object itself is
        // passed, not its current value.
        if ((dirtyFlags & 0x6L) != 0) {
            ListViewUtil.refreshIsLast2(this.gvDrive, viewModelIsLastPage);
        }
        // Mask 0x5 runs on a load-mode change or a new model. For example, dirty 0x1 alone skips
        // the two calls above and runs only this one, while 0x2 alone skips this one.
        if ((dirtyFlags & 0x5L) != 0) {
            ListViewUtil.setLoadMore(this.gvDrive, loadModeGet);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
