/*
 * Connects a LoadingConfirmViewModel to a four-view layout: textView28 shows the model's content
 * string, and the isLoading flag switches btnSure and progressBar between visible and gone.
 * Setting the model, or a change in either LiveData, sets a bit in mDirtyFlags and requests a
 * rebind. executeBindings later takes those bits, re-registers the LiveData observers and pushes
 * only the values whose bits are set. Bit 0x1 stands for content, 0x2 for isLoading, 0x4 for the
 * model and 0x8 for a full refresh, and each update path tests a mask of the bits that feed it.
 */
package com.synenix.xy.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.synenix.xy.fragment.LoadingConfirmViewModel;

public class FragmentLoadingConfirmBindingImpl extends FragmentLoadingConfirmBinding {

    /**
     * Null tables tell mapBindings there are no included layouts and no extra id-only views to
     * collect.
     */
    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds = null;
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;

    public FragmentLoadingConfirmBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings fills a four-slot array: index 0 is the root ConstraintLayout, 1 is
        // textView28, 2 is progressBar and 3 is btnSure, matching the casts below.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }
    private FragmentLoadingConfirmBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 2 is the number of observable slots: slot 0 holds the content LiveData and slot 1
        // the isLoading LiveData.
        super(bindingComponent, root, 2
            , (android.widget.Button) bindings[3]
            , (android.widget.ProgressBar) bindings[2]
            , (android.widget.TextView) bindings[1]
            );
        this.btnSure.setTag(null);
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.progressBar.setTag(null);
        this.textView28.setTag(null);
        setRootTag(root);
        // Marks everything dirty and schedules the first bind, so the views get values even before
        // a model is set.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Plain assignment is enough because 0x8 alone satisfies every mask that
                // executeBindings tests.
                mDirtyFlags = 0x8L;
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
        // 35: binding variable id of viewModel
        if (35 == variableId) {
            setViewModel((com.synenix.xy.fragment.LoadingConfirmViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setViewModel(@Nullable com.synenix.xy.fragment.LoadingConfirmViewModel ViewModel) {
        // The field is written before the flag is raised, so a rebind that sees 0x4 reads the new
        // model.
        this.mViewModel = ViewModel;
        synchronized(this) {
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(35);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            // The slot index matches the first argument of updateLiveDataRegistration; an unknown
            // slot returns false and causes no rebind.
            case 0 :
                return onChangeContent((androidx.lifecycle.MutableLiveData<java.lang.String>) object, fieldId);
            case 1 :
                return onChangeLoading((androidx.lifecycle.MutableLiveData<java.lang.Boolean>) object, fieldId);
        }
        return false;
    }
    private boolean onChangeContent(androidx.lifecycle.MutableLiveData<java.lang.String> ViewModelContent, int fieldId) {
        // Only field id 0, the id for a whole-value LiveData change, marks content dirty;
        // returning true makes the base class request a rebind.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeLoading(androidx.lifecycle.MutableLiveData<java.lang.Boolean> ViewModelIsLoading, int fieldId) {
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
        int textView28AndroidViewVisibilityButtonConsole = 0;
        int progressBarAndroidViewVisibilityButtonConsole = 0;
        androidx.lifecycle.MutableLiveData<java.lang.String> viewModelContent = null;
        com.synenix.xy.fragment.LoadingConfirmViewModel viewModel = mViewModel;
        java.lang.String viewModelContentGetValue = null;
        androidx.lifecycle.MutableLiveData<java.lang.Boolean> viewModelIsLoading = null;
        java.lang.Boolean viewModelIsLoadingGetValue = null;

        synchronized(this) {
            // Copy and clear under the lock, so a change that arrives during this pass sets fresh
            // bits and gets another pass instead of being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        if ((dirtyFlags & 0xfL) != 0) {
                // 0xd covers content, model or full refresh. For example, a content change alone
                // (0x1) passes this test but fails 0xe, so the visibilities stay as they are.
                if ((dirtyFlags & 0xdL) != 0) {
                        if (viewModel != null) {
                            // read viewModel.content
                            viewModelContent = viewModel.getContent();
                        }
                        // Called even when viewModelContent is null, so the observer on a previous
                        // model's LiveData is dropped when the model is cleared or replaced.
                        updateLiveDataRegistration(0, viewModelContent);


                        if (viewModelContent != null) {
                            // read viewModel.content.getValue()
                            viewModelContentGetValue = viewModelContent.getValue();
                        }
                }
                if ((dirtyFlags & 0xeL) != 0) {
                        if (viewModel != null) {
                            // read viewModel.isLoading
                            viewModelIsLoading = viewModel.isLoading();
                        }
                        updateLiveDataRegistration(1, viewModelIsLoading);


                        // safeUnbox below turns a null value into false, so with no model or no
                        // loading value the button shows and the progress bar is gone.
                        if (viewModelIsLoading != null) {
                            // read viewModel.isLoading.getValue()
                            viewModelIsLoadingGetValue = viewModelIsLoading.getValue();
                        }


                        // read androidx.databinding.ViewDataBinding.safeUnbox(viewModel.isLoading.getValue())
                        boolean isLoadingAndroidxDatabindingViewDataBindingSafeUnboxViewModelIsLoadingGetValue = androidx.databinding.ViewDataBinding.safeUnbox(viewModelIsLoadingGetValue);
                        if((dirtyFlags & 0xeL) != 0) {
                            if(isLoadingAndroidxDatabindingViewDataBindingSafeUnboxViewModelIsLoadingGetValue) {
                                    dirtyFlags |= 0x20L;
                                    dirtyFlags |= 0x80L;
                            }
                            else {
                                    dirtyFlags |= 0x10L;
                                    dirtyFlags |= 0x40L;
                            }
                        }


                        // read androidx.databinding.ViewDataBinding.safeUnbox(viewModel.isLoading.getValue()) ? View.GONE : View.VISIBLE
                        textView28AndroidViewVisibilityButtonConsole = (isLoadingAndroidxDatabindingViewDataBindingSafeUnboxViewModelIsLoadingGetValue) ? android.view.View.GONE : android.view.View.VISIBLE;
                        // read androidx.databinding.ViewDataBinding.safeUnbox(viewModel.isLoading.getValue()) ? View.VISIBLE : View.GONE
                        progressBarAndroidViewVisibilityButtonConsole = (isLoadingAndroidxDatabindingViewDataBindingSafeUnboxViewModelIsLoadingGetValue) ? android.view.View.VISIBLE : android.view.View.GONE;
                }
        }
        if ((dirtyFlags & 0xeL) != 0) {

            // btnSure takes the value computed for textView28: with isLoading true, btnSure
            // becomes GONE and progressBar VISIBLE; with false, the reverse.
            this.btnSure.setVisibility(textView28AndroidViewVisibilityButtonConsole);
            this.progressBar.setVisibility(progressBarAndroidViewVisibilityButtonConsole);
        }
        if ((dirtyFlags & 0xdL) != 0) {

            // viewModelContentGetValue is still null here when the model or its content LiveData
            // is null, and that null is what setText receives.
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.textView28, viewModelContentGetValue);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
