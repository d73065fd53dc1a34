/*
 * Keeps two views of the guard dialog in step with the view model's countdown LiveData.
 * llMineGuard is shown only while the countdown is above zero, and tvTime is filled through
 * CommonUtil.setRemainTimeBySeconds. Setting the view model, a LiveData change or invalidateAll
 * each sets a bit in mDirtyFlags and requests a rebind. executeBindings later takes and clears
 * those bits, moves the LiveData observer onto the current model and writes both views. The flag
 * field is only touched while synchronized on this.
 */
package com.synenix.xy.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.zenvoza.meet.R;

public class DialogGuardHerBindingImpl extends DialogGuardHerBinding {

    /**
     * Null because this layout has no included layouts.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Maps the ids of views without binding expressions to their slots in the bindings array.
        // Slots 0 to 2 (the root, llMineGuard and tvTime) are found through their binding tags
        // instead.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.ivHelp, 3);
        sViewsWithIds.put(com.synenix.xy.R.id.imageView22, 4);
        sViewsWithIds.put(R.id.tv_mine_guard, 5);
        sViewsWithIds.put(com.synenix.xy.R.id.ll_bid, 6);
        sViewsWithIds.put(R.id.tvBID, 7);
        sViewsWithIds.put(com.synenix.xy.R.id.ll_edit_guard_num, 8);
        sViewsWithIds.put(R.id.iv_guard_minus, 9);
        sViewsWithIds.put(R.id.et_edit_guard_num, 10);
        sViewsWithIds.put(R.id.iv_guard_plus, 11);
        sViewsWithIds.put(R.id.tv_leave, 12);
        sViewsWithIds.put(R.id.tv_guard_her, 13);
        sViewsWithIds.put(R.id.iv_head, 14);
    }
    /**
     * The outer RelativeLayout from slot 0, kept so its tag can be cleared.
     */
    @NonNull
    private final android.widget.RelativeLayout rootLayout;

    /**
     * The 15 covers slots 0 to 14 of the array that mapBindings fills from the view tree.
     */
    public DialogGuardHerBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 15, sIncludes, sViewsWithIds));
    }
    /**
     * Each index must match sViewsWithIds and the layout tags. The 1 passed up is the single
     * observable slot, which holds countDown.
     */
    private DialogGuardHerBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 1
            , (android.widget.EditText) bindings[10]
            , (android.widget.ImageView) bindings[4]
            , (android.widget.ImageView) bindings[9]
            , (android.widget.ImageView) bindings[11]
            , (com.synenix.xy.widget.ImageCircleView) bindings[14]
            , (android.widget.ImageView) bindings[3]
            , (android.widget.LinearLayout) bindings[6]
            , (android.widget.LinearLayout) bindings[8]
            , (android.widget.LinearLayout) bindings[1]
            , (android.widget.TextView) bindings[7]
            , (android.widget.TextView) bindings[13]
            , (android.widget.TextView) bindings[12]
            , (android.widget.TextView) bindings[5]
            , (android.widget.TextView) bindings[2]
            );
        // Clears the tags that mapping relied on, then tags root with this binding. invalidateAll
        // queues the first full bind.
        this.llMineGuard.setTag(null);
        this.rootLayout = (android.widget.RelativeLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.tvTime.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
            // Replaces every bit with 0x4, the full-refresh bit. It falls inside the 0x7 mask in
            // executeBindings, so both views are rewritten on the next pass.
            mDirtyFlags = 0x4L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        // True while any bit is set, that is, between a change and the executeBindings call that
        // clears the bits.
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
            setViewModel((com.synenix.xy.viewModel.GuardHerViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setViewModel(@Nullable com.synenix.xy.viewModel.GuardHerViewModel ViewModel) {
        // Bit 0x2 marks a new view model. notifyPropertyChanged informs listeners on this binding,
        // and requestRebind schedules executeBindings.
        this.mViewModel = ViewModel;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(35);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Slot 0 is the countDown LiveData registered in executeBindings. Any other slot reports
        // no change.
        switch (localFieldId) {
            case 0 :
                return onChangeCountDown((androidx.lifecycle.MutableLiveData<java.lang.Long>) object, fieldId);
        }
        return false;
    }
    private boolean onChangeCountDown(androidx.lifecycle.MutableLiveData<java.lang.Long> CountDown, int fieldId) {
        // Field id 0 means the LiveData value changed. It sets bit 0x1 and returns true, so the
        // base class schedules a rebind.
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
        // Copy and clear the flags under the lock, so a change that arrives while views are being
        // written sets fresh bits and causes another pass.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        com.synenix.xy.viewModel.GuardHerViewModel viewModel = mViewModel;
        java.lang.Long viewModelCountDownGetValue = null;
        long viewModelCountDownGetValueLong = 0;
        boolean isViewModelCountDownGetValueLongGreaterThanLongZero = false;
        int viewModelCountDownGetValueIsViewModelCountDownGetValueLongGreaterThanLongZeroViewVISIBLEViewGONE = 0;
        androidx.lifecycle.LiveData<java.lang.Long> viewModelCountDown = null;

        // Mask 0x7 covers a LiveData change, a new view model and invalidateAll. Any one of them
        // recomputes both values.
        if ((dirtyFlags & 0x7L) != 0) {


                if (viewModel != null) {
                    // read viewModel.countDown
                    viewModelCountDown = viewModel.getCount_down();
                }
                // Moves slot 0's observer onto the current LiveData, or drops it when the model or
                // its LiveData is null, so a replaced model's countdown no longer triggers
                // rebinds.
                updateLiveDataRegistration(0, viewModelCountDown);


                if (viewModelCountDown != null) {
                    // read viewModel.countDown.getValue()
                    viewModelCountDownGetValue = viewModelCountDown.getValue();
                }


                // read androidx.databinding.ViewDataBinding.safeUnbox(viewModel.countDown.getValue())
                viewModelCountDownGetValueLong = androidx.databinding.ViewDataBinding.safeUnbox(viewModelCountDownGetValue);
                // read (androidx.databinding.ViewDataBinding.safeUnbox(viewModel.countDown.getValue())) > (0L)
                isViewModelCountDownGetValueLongGreaterThanLongZero = (viewModelCountDownGetValueLong) > (0L);
            // A null model, LiveData or value unboxes to 0, which is not above zero. For example,
            // 90 gives VISIBLE and passes 90 to setRemainTimeBySeconds, while null or 0 gives GONE
            // and passes 0. The 0x10 and 0x8 bits only record the branch taken in the local copy.
            if((dirtyFlags & 0x7L) != 0) {
                if(isViewModelCountDownGetValueLongGreaterThanLongZero) {
                        dirtyFlags |= 0x10L;
                }
                else {
                        dirtyFlags |= 0x8L;
                }
            }


                // read (androidx.databinding.ViewDataBinding.safeUnbox(viewModel.countDown.getValue())) > (0L) ? View.VISIBLE : View.GONE
                viewModelCountDownGetValueIsViewModelCountDownGetValueLongGreaterThanLongZeroViewVISIBLEViewGONE = ((isViewModelCountDownGetValueLongGreaterThanLongZero) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
        }
        if ((dirtyFlags & 0x7L) != 0) {

            // Both views are written together whenever any of the three bits was set.
            this.llMineGuard.setVisibility(viewModelCountDownGetValueIsViewModelCountDownGetValueLongGreaterThanLongZeroViewVISIBLEViewGONE);
            com.synenix.xy.binding.CommonUtil.setRemainTimeBySeconds(this.tvTime, viewModelCountDownGetValueLong);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
