/*
 * Concrete binding for activity_my_drives that feeds MyDrivesViewModel state into lvDrive through
 * ListViewUtil. The bit mask mDirtyFlags records what changed: 0x1 for the load-mode LiveData, 0x2
 * for the last-page LiveData and 0x4 for the model itself. Setters and LiveData callbacks set bits
 * and request a rebind. executeBindings later takes and clears the mask under the lock and pushes
 * only the values whose bits are set. The two LiveData objects occupy observed slots 0 and 1,
 * which onFieldChange maps back to their bits.
 */
package com.synenix.xy.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.synenix.xy.BR;
import com.synenix.xy.R;
import com.synenix.xy.util.ListViewUtil;

public class ActivityMyDrivesBindingImpl extends ActivityMyDrivesBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new android.util.SparseIntArray();
        // Maps each view id to its slot in the array that mapBindings fills; slot 0 is left for
        // the root LinearLayout.
        sViewsWithIds.put(R.id.lvDrive, 1);
        sViewsWithIds.put(R.id.header_img_btn_back, 2);
        sViewsWithIds.put(R.id.ivHelp, 3);
    }
    // views
    @NonNull
    private final android.widget.LinearLayout mboundView0;

    public ActivityMyDrivesBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 4 is the array size: the root plus the three ids listed above.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }
    private ActivityMyDrivesBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // 2 declares the two LiveData slots, and each cast picks its view by the slot fixed in
        // sViewsWithIds, so lvDrive comes from index 1.
        super(bindingComponent, root, 2
            , (android.view.View) bindings[2]
            , (android.view.View) bindings[3]
            , (com.handmark.pulltorefresh.library.PullToRefreshListView) bindings[1]
            );
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        // Clears the root's tag, then stores this binding on the root so it can later be looked up
        // from the view.
        this.mboundView0.setTag(null);
        setRootTag(root);
        // Marks everything dirty so the first pass binds every value.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0xfL;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any set bit means a change that has not yet reached the views.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // 35 is the variable id routed to setViewModel; any other id leaves the binding untouched
        // and returns false.
        if (35 == variableId) {
            setViewModel((com.synenix.xy.activity.MyDrivesViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setViewModel(@Nullable com.synenix.xy.activity.MyDrivesViewModel ViewModel) {
        this.mViewModel = ViewModel;
        synchronized(this) {
            // Bit 0x4 is set on every call, even when the same instance is passed again, and the
            // binding then notifies id 35 and schedules a rebind.
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(35);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // The local field id is the slot passed to updateLiveDataRegistration in executeBindings.
        switch (localFieldId) {
            case 0 :
                return onChangeLoadMode((androidx.lifecycle.MutableLiveData<java.lang.String>) object, fieldId);
            case 1 :
                return onChangeIsLastPage((androidx.lifecycle.MutableLiveData<java.lang.Boolean>) object, fieldId);
        }
        return false;
    }
    private boolean onChangeLoadMode(androidx.lifecycle.MutableLiveData<java.lang.String> ViewModelLoadMode, int fieldId) {
        // Only a whole-object change (BR._all) marks the load mode dirty, and returning true lets
        // the base class schedule a rebind.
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
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            // The mask is read and cleared under the lock, so a change arriving during binding
            // sets fresh bits for the next pass instead of being lost.
            mDirtyFlags = 0;
        }
        java.lang.String loadModeGet = null;
        androidx.lifecycle.MutableLiveData<java.lang.Boolean> viewModelIsLastPage = null;
        androidx.lifecycle.MutableLiveData<java.lang.String> viewModelLoadMode = null;
        com.synenix.xy.activity.MyDrivesViewModel viewModel = mViewModel;
        // Any of the three bits re-reads both LiveData objects from the model. With a null model
        // both stay null, the registrations are replaced with null, and loadModeGet remains null.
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
        if ((dirtyFlags & 0x4L) != 0) {
            ListViewUtil.setBaseLiveViewViewModel(this.lvDrive, viewModel);
        }
        // Example: if only the last-page LiveData fired, dirtyFlags is 0x2. The masks 0x7 and 0x6
        // match, so the LiveData is re-read and refreshIsLast runs. The masks 0x4 and 0x5 do not
        // match, so neither the model nor the load mode is pushed again.
        if ((dirtyFlags & 0x6L) != 0) {
            ListViewUtil.refreshIsLast(this.lvDrive, viewModelIsLastPage);
        }
        if ((dirtyFlags & 0x5L) != 0) {
            ListViewUtil.setLoadMore(this.lvDrive, loadModeGet);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
