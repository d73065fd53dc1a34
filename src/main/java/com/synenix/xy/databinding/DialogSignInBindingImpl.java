/*
 * Drives two visibilities in the sign-in dialog from two Boolean LiveData values of
 * SignDialogViewModel. rlCloseAccost is hidden while activityMode is true, and clDouble is shown
 * only when openShareFree and activityMode are both true. Each LiveData change, a new view model
 * or invalidateAll sets its own bit in mDirtyFlags and requests a rebind. executeBindings then
 * takes the bits, re-registers the observers in slots 0 and 1, reads the needed values and updates
 * only the views whose inputs changed.
 */
package com.synenix.xy.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.synenix.xy.R;

public class DialogSignInBindingImpl extends DialogSignInBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        // Null because this layout has no included layouts.
        sIncludes = null;
        // Maps the ids of views without expressions to their slots. rlCloseAccost (slot 1) and
        // clDouble (slot 2) are found through their tags instead.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.rl_sign_head, 3);
        sViewsWithIds.put(R.id.rL_sign_number_head, 4);
        sViewsWithIds.put(com.zenvoza.meet.R.id.tv_sign_number, 5);
        sViewsWithIds.put(R.id.tv_sign_word, 6);
        sViewsWithIds.put(R.id.rl_word_head, 7);
        sViewsWithIds.put(com.zenvoza.meet.R.id.ll_sign_list1, 8);
        sViewsWithIds.put(com.zenvoza.meet.R.id.ll_sign_list2, 9);
        sViewsWithIds.put(com.zenvoza.meet.R.id.tv_sign_button, 10);
        sViewsWithIds.put(R.id.ivDouble, 11);
    }
    /**
     * The ConstraintLayout from slot 0, kept so its tag can be cleared.
     */
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout rootLayout;

    public DialogSignInBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // The 12 covers slots 0 to 11.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 12, sIncludes, sViewsWithIds));
    }
    private DialogSignInBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 2 reserves observable slot 0 for openShareFree and slot 1 for activityMode.
        super(bindingComponent, root, 2
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[2]
            , (android.widget.ImageView) bindings[11]
            , (androidx.recyclerview.widget.RecyclerView) bindings[8]
            , (androidx.recyclerview.widget.RecyclerView) bindings[9]
            , (android.widget.RelativeLayout) bindings[4]
            , (android.widget.RelativeLayout) bindings[1]
            , (android.widget.RelativeLayout) bindings[3]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[7]
            , (android.widget.TextView) bindings[10]
            , (android.widget.TextView) bindings[5]
            , (android.widget.TextView) bindings[6]
            );
        // Clears the tags on the three tagged views, tags root with this binding and queues the
        // first full bind.
        this.clDouble.setTag(null);
        this.rootLayout = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.rlCloseAccost.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
            // The bits are 0x1 for an openShareFree change, 0x2 for an activityMode change, 0x4
            // for a new view model and 0x8 for a full refresh. Setting only 0x8 still matches both
            // the 0xf and 0xe masks, so both views are rewritten.
            mDirtyFlags = 0x8L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        // True while any bit is set.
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
        // Only id 35, the view model, is accepted. Any other id returns false.
        if (35 == variableId) {
            setViewModel((com.synenix.xy.dialog.SignDialogViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setViewModel(@Nullable com.synenix.xy.dialog.SignDialogViewModel ViewModel) {
        this.mViewModel = ViewModel;
        synchronized(this) {
            // Bit 0x4 falls inside both masks, so a new model recomputes both visibilities.
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(35);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Slot 0 is openShareFree and slot 1 is activityMode, matching the
        // updateLiveDataRegistration calls in executeBindings.
        switch (localFieldId) {
            case 0 :
                return onChangeOpenShareFree((androidx.lifecycle.MutableLiveData<java.lang.Boolean>) object, fieldId);
            case 1 :
                return onChangeActivityMode((androidx.lifecycle.MutableLiveData<java.lang.Boolean>) object, fieldId);
        }
        return false;
    }
    private boolean onChangeOpenShareFree(androidx.lifecycle.MutableLiveData<java.lang.Boolean> OpenShareFree, int fieldId) {
        // Only a change of the value itself (field id 0) sets bit 0x1 and returns true to schedule
        // a rebind.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeActivityMode(androidx.lifecycle.MutableLiveData<java.lang.Boolean> ActivityMode, int fieldId) {
        // Same as above, for activityMode with bit 0x2.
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
        // Snapshot and clear under the lock, so changes made during this pass schedule another
        // one.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        com.synenix.xy.dialog.SignDialogViewModel viewModel = mViewModel;
        java.lang.Boolean viewModelOpenShareFreeGetValue = null;
        boolean viewModelOpenShareFreeAndActivityMode = false;
        int viewModelOpenShareFreeAndActivityModeViewVISIBLEViewGONE = 0;
        androidx.lifecycle.LiveData<java.lang.Boolean> viewModelOpenShareFree = null;
        int viewModelActivityModeGetValueViewGONEViewVISIBLE = 0;
        boolean viewModelOpenShareFreeGetValue_ = false;
        boolean viewModelActivityModeGetValue_ = false;
        androidx.lifecycle.MutableLiveData<java.lang.Boolean> viewModelActivityMode = null;
        java.lang.Boolean viewModelActivityModeGetValue = null;

        // Mask 0xf means any change can affect clDouble, so openShareFree is read on every pass. A
        // null model, LiveData or value unboxes to false.
        if ((dirtyFlags & 0xfL) != 0) {


                if (viewModel != null) {
                    // read viewModel.openShareFree
                    viewModelOpenShareFree = viewModel.isOpenShareFree();
                }
                updateLiveDataRegistration(0, viewModelOpenShareFree);


                if (viewModelOpenShareFree != null) {
                    // read viewModel.openShareFree.getValue()
                    viewModelOpenShareFreeGetValue = viewModelOpenShareFree.getValue();
                }


                // read safeUnbox(viewModel.openShareFree.getValue())
                viewModelOpenShareFreeGetValue_ = androidx.databinding.ViewDataBinding.safeUnbox(viewModelOpenShareFreeGetValue);
            // 0x20 marks openShareFree as true, and 0x10 marks it false. The 0x20 block below uses
            // this to decide whether activityMode must be read for the AND.
            if((dirtyFlags & 0xfL) != 0) {
                if(viewModelOpenShareFreeGetValue_) {
                        dirtyFlags |= 0x20L;
                }
                else {
                        dirtyFlags |= 0x10L;
                }
            }
        }
        // Mask 0xe leaves out an openShareFree-only change, because rlCloseAccost depends only on
        // activityMode. It becomes GONE when activityMode is true and VISIBLE otherwise, including
        // when the value is null.
        if ((dirtyFlags & 0xeL) != 0) {


                if (viewModel != null) {
                    // read viewModel.activityMode
                    viewModelActivityMode = viewModel.getActivityMode();
                }
                updateLiveDataRegistration(1, viewModelActivityMode);


                if (viewModelActivityMode != null) {
                    // read viewModel.activityMode.getValue()
                    viewModelActivityModeGetValue = viewModelActivityMode.getValue();
                }


                // read safeUnbox(viewModel.activityMode.getValue())
                viewModelActivityModeGetValue_ = androidx.databinding.ViewDataBinding.safeUnbox(viewModelActivityModeGetValue);
            if((dirtyFlags & 0xeL) != 0) {
                if(viewModelActivityModeGetValue_) {
                        dirtyFlags |= 0x200L;
                }
                else {
                        dirtyFlags |= 0x100L;
                }
            }


                // read safeUnbox(viewModel.activityMode.getValue()) ? View.GONE : View.VISIBLE
                viewModelActivityModeGetValueViewGONEViewVISIBLE = ((viewModelActivityModeGetValue_) ? (android.view.View.GONE) : (android.view.View.VISIBLE));
        }
        // Reached, for example, when only 0x1 was set and openShareFree is now true. The block
        // above was skipped, so activityMode is read here to compute clDouble. When openShareFree
        // is false, its value is not needed.
        if ((dirtyFlags & 0x20L) != 0) {

                if (viewModel != null) {
                    // read viewModel.activityMode
                    viewModelActivityMode = viewModel.getActivityMode();
                }
                updateLiveDataRegistration(1, viewModelActivityMode);


                if (viewModelActivityMode != null) {
                    // read viewModel.activityMode.getValue()
                    viewModelActivityModeGetValue = viewModelActivityMode.getValue();
                }


                // read safeUnbox(viewModel.activityMode.getValue())
                viewModelActivityModeGetValue_ = androidx.databinding.ViewDataBinding.safeUnbox(viewModelActivityModeGetValue);
            if((dirtyFlags & 0xeL) != 0) {
                if(viewModelActivityModeGetValue_) {
                        dirtyFlags |= 0x200L;
                }
                else {
                        dirtyFlags |= 0x100L;
                }
            }
        }
        // For example, openShareFree true with activityMode true gives VISIBLE, while
        // openShareFree false gives GONE whatever activityMode holds. The 0x80 and 0x40 bits only
        // record the result.
        if ((dirtyFlags & 0xfL) != 0) {

                // read safeUnbox(viewModel.openShareFree.getValue()) ? safeUnbox(viewModel.activityMode.getValue()) : false
                viewModelOpenShareFreeAndActivityMode = ((viewModelOpenShareFreeGetValue_) ? (viewModelActivityModeGetValue_) : (false));
            if((dirtyFlags & 0xfL) != 0) {
                if(viewModelOpenShareFreeAndActivityMode) {
                        dirtyFlags |= 0x80L;
                }
                else {
                        dirtyFlags |= 0x40L;
                }
            }


                // read (openShareFree && activityMode) ? View.VISIBLE : View.GONE
                viewModelOpenShareFreeAndActivityModeViewVISIBLEViewGONE = ((viewModelOpenShareFreeAndActivityMode) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
        }
        if ((dirtyFlags & 0xfL) != 0) {

            // clDouble is updated after any change.
            this.clDouble.setVisibility(viewModelOpenShareFreeAndActivityModeViewVISIBLEViewGONE);
        }
        // rlCloseAccost is left alone after an openShareFree-only change, because its visibility
        // was not computed on that pass.
        if ((dirtyFlags & 0xeL) != 0) {

            this.rlCloseAccost.setVisibility(viewModelActivityModeGetValueViewGONEViewVISIBLE);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
