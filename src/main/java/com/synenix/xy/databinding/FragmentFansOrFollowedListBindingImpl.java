/*
 * Binds a view model's load-mode and last-page LiveData, and the view model itself, onto a
 * pull-to-refresh list view through ListViewUtil helpers. Setters and LiveData callbacks record
 * what changed as bits in mDirtyFlags and request a rebind. executeBindings then takes and clears
 * those bits under the object lock and runs only the updates whose masks they hit. Setting up the
 * empty view depends on no variable, so it runs only after a full invalidation (bit 0x8).
 */
package com.synenix.xy.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.synenix.xy.R;
import com.synenix.xy.fragment.FansOrFollowedListViewModel;
import com.synenix.xy.util.ListViewUtil;
import com.synenix.xy.viewModel.BaseListViewViewModel;

public class FragmentFansOrFollowedListBindingImpl extends FragmentFansOrFollowedListBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds = null;
    // views
    @NonNull
    private final LinearLayout mboundView0;

    /**
     * Maps two views from the root: the root LinearLayout at index 0 and the list view at index 1.
     * With no includes and no id table, mapBindings finds both by the binding tags in the layout.
     */
    public FragmentFansOrFollowedListBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 2, sIncludes, sViewsWithIds));
    }
    private FragmentFansOrFollowedListBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // A localFieldCount of 2 reserves two LiveData observation slots: slot 0 for loadMode and
        // slot 1 for isLastPage, matching the cases in onFieldChange and the calls to
        // updateLiveDataRegistration.
        super(bindingComponent, root, 2
            , (com.handmark.pulltorefresh.library.PullToRefreshListView) bindings[1]
            );
        // Clears the tag each view carried from the layout once it has been mapped, so the tags no
        // longer mark the views.
        this.lvDrive.setTag(null);
        this.mboundView0 = (LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        // Runs last in construction, so the first binding pass sees bit 0x8 and applies every
        // update.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Only bit 0x8 is set, but the masks 0xd, 0xe, 0xc and 0x8 in executeBindings all
                // contain it, so every branch runs and both LiveData slots are registered.
                mDirtyFlags = 0x8L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any non-zero bit counts as pending, including the all-ones value the field holds
            // before the constructor's invalidateAll replaces it.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // Only variable ID 35 is recognised; any other ID returns false, telling the caller that
        // this layout has no such variable.
        boolean variableSet = true;
        // 35: viewModel
        if (35 == variableId) {
            setViewModel((com.synenix.xy.fragment.FansOrFollowedListViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setViewModel(@Nullable com.synenix.xy.fragment.FansOrFollowedListViewModel ViewModel) {
        this.mViewModel = ViewModel;
        synchronized(this) {
            // Bit 0x4 lies in masks 0xd, 0xe and 0xc, so a new model causes both LiveData fields
            // to be re-read and re-registered and the model to be re-attached to the list.
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(35);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // localFieldId is the slot number given to updateLiveDataRegistration in executeBindings.
        // Unknown slots return false, which means no rebind.
        switch (localFieldId) {
            case 0 :
                return onChangeLoadMode((androidx.lifecycle.MutableLiveData<java.lang.String>) object, fieldId);
            case 1 :
                return onChangeIsLastPage((androidx.lifecycle.MutableLiveData<java.lang.Boolean>) object, fieldId);
        }
        return false;
    }
    private boolean onChangeLoadMode(androidx.lifecycle.MutableLiveData<java.lang.String> ViewModelLoadMode, int fieldId) {
        // fieldId 0 is the whole-value change ID reported for LiveData. It sets bit 0x1, so only
        // the 0xd branches rerun, the ones that read and apply loadMode.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeIsLastPage(androidx.lifecycle.MutableLiveData<java.lang.Boolean> ViewModelIsLastPage, int fieldId) {
        // Sets bit 0x2. For example, when isLastPage changes, 0x2 & 0xe is non-zero but 0x2 & 0xd
        // and 0x2 & 0xc are zero, so only refreshIsLast runs again.
        if (fieldId == 0) {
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
        // Copying and clearing in one locked step means a change that arrives during the pass sets
        // fresh bits and schedules another pass instead of being wiped.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.Boolean isLastPageGet = null;
        androidx.lifecycle.MutableLiveData<java.lang.Boolean> ViewModelIsLastPage = null;
        java.lang.String loadModeGet = null;
        LiveData<java.lang.String> ViewModelLoadMode = null;
        BaseListViewViewModel viewModel = mViewModel;

        // 0xf covers all four bits in the flag mapping. Derived values are computed only if at
        // least one of them is set.
        if ((dirtyFlags & 0xfL) != 0) {

            if ((dirtyFlags & 0xdL) != 0) {
                // With a null model the LiveData stays null, and registering null in slot 0 stops
                // following the previous model's LiveData.
                if (viewModel != null) {
                    // read ViewModel.loadMode
                    ViewModelLoadMode = viewModel.getLoadMode();
                }
                // Registering before reading the value makes later loadMode changes reach
                // onChangeLoadMode.
                updateLiveDataRegistration(0, ViewModelLoadMode);

                if (ViewModelLoadMode != null) {
                    // read ViewModel.loadMode.getValue()
                    loadModeGet = ViewModelLoadMode.getValue();
                }
            }
            if ((dirtyFlags & 0xeL) != 0) {
                if (viewModel != null) {
                    // read ViewModel.isLastPage()
                    ViewModelIsLastPage = viewModel.isLastPage();
                }
                // Slot 1 is re-registered on the same terms as slot 0, so after a model swap the
                // list follows the new model's isLastPage.
                updateLiveDataRegistration(1, ViewModelIsLastPage);

                if (ViewModelIsLastPage != null) {
                    // read ViewModel.isLastPage().getValue()
                    isLastPageGet = ViewModelIsLastPage.getValue();
                }
            }
        }
        if ((dirtyFlags & 0xcL) != 0) {

            // Runs on a model change or a full invalidation and passes the model as is, which may
            // be null.
            ListViewUtil.setBaseLiveViewViewModel(this.lvDrive, viewModel);
        }
        if ((dirtyFlags & 0xeL) != 0) {

            // Passes the LiveData object itself, not its current value, and it may be null.
            ListViewUtil.refreshIsLast(this.lvDrive, ViewModelIsLastPage);
        }
        if ((dirtyFlags & 0xdL) != 0) {

            // Passes the current loadMode value, which is null when the model, its LiveData or the
            // value is null.
            ListViewUtil.setLoadMore(this.lvDrive, loadModeGet);
        }
        if ((dirtyFlags & 0x8L) != 0) {

                // The empty-view layout and its hint string depend on no variable, so they are
                // applied only on full invalidation.
                ListViewUtil.setListViewEmptyView(this.lvDrive, R.layout.home_list_empty, this.lvDrive.getResources().getString(R.string.hint_empty_drive));
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): viewModel.loadMode
        flag 1 (0x2L): viewModel.isLastPage
        flag 2 (0x4L): viewModel
        flag 3 (0x8L): null
    flag mapping end*/
}
