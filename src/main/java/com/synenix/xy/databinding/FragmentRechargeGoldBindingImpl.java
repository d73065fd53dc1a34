/*
 * Keeps the recharge-gold layout in step with a RechargeGoldViewModel. It observes the model's
 * input, maxValue, userInfo and rechargeGold LiveData plus the UserInfo bean, turns each change
 * into a bit in mDirtyFlags, and on executeBindings writes only the views whose bits are set. The
 * two-way path runs the other way through etDiamondTextListener, which copies typed text from
 * etDiamond into viewModel.input. That assignment fires onChangeInput, and the next rebind sends
 * the value back to etDiamond and to the max-input check. mDirtyFlags is set and cleared under the
 * instance lock, so bits raised by observers while a rebind runs are kept for the next pass.
 */
package com.synenix.xy.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.synenix.xy.R;
import com.synenix.xy.viewModel.RechargeGoldViewModel;

public class FragmentRechargeGoldBindingImpl extends FragmentRechargeGoldBinding {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    /**
     * Maps view ids to their slot in the array built by mapBindings; slots 4 to 7 are reached by
     * id, while slots 0 to 3 (root, tvAccount, etDiamond, tvGoldResult) are found by binding tags
     * that the constructor then clears.
     */
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.textView3, 4);
        sViewsWithIds.put(R.id.linearLayout2, 5);
        sViewsWithIds.put(com.zenvoza.meet.R.id.tvCancel, 6);
        sViewsWithIds.put(com.zenvoza.meet.R.id.tvConfirm, 7);
    }
    // views
    @NonNull
    private final android.widget.LinearLayout rootLayout;
    // Inverse Binding Event Handlers
    private androidx.databinding.InverseBindingListener etDiamondTextListener = new androidx.databinding.InverseBindingListener() {
        // Runs when etDiamond's text changes once the watcher has been installed by
        // executeBindings. With no view model or no input LiveData the text is dropped; otherwise
        // setValue notifies the observer at local field 0, which schedules a rebind.
        @Override
        public void onChange() {
            // Inverse of viewModel.input.getValue()
            //         is viewModel.input.setValue((java.lang.String) callbackArg_0)
            String callbackArg_0 = androidx.databinding.adapters.TextViewBindingAdapter.getTextString(etDiamond);
            RechargeGoldViewModel viewModel = mViewModel;
            // localize variables for thread safety
            boolean viewModelJavaLangObjectNull = false;
            androidx.lifecycle.MutableLiveData<java.lang.String> viewModelInput = null;

            viewModelJavaLangObjectNull = (viewModel) != (null);
            if (viewModelJavaLangObjectNull) {


                viewModelInput = viewModel.getInput();

                boolean viewModelInputJavaLangObjectNull = false;



                viewModelInputJavaLangObjectNull = (viewModelInput) != (null);
                if (viewModelInputJavaLangObjectNull) {




                    viewModelInput.setValue(((java.lang.String) (callbackArg_0)));
                }
            }
        }
    };

    /**
     * mapBindings walks root and fills an 8-slot array, one slot per view, so the count must be
     * the highest index used below plus one.
     */
    public FragmentRechargeGoldBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds));
    }
    private FragmentRechargeGoldBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // 5 is the number of observed local fields, ids 0 to 4, matching the cases in
        // onFieldChange; the views are passed in the order the superclass constructor declares
        // them.
        super(bindingComponent, root, 5
            , (android.widget.EditText) bindings[2]
            , (android.widget.LinearLayout) bindings[5]
            , (android.widget.TextView) bindings[4]
            , (android.widget.TextView) bindings[1]
            , (android.widget.TextView) bindings[6]
            , (android.widget.TextView) bindings[7]
            , (android.widget.TextView) bindings[3]
            );
        // Clears the tags mapBindings used to find these views; setRootTag then links root back to
        // this binding.
        this.etDiamond.setTag(null);
        this.rootLayout = (android.widget.LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.tvAccount.setTag(null);
        this.tvGoldResult.setTag(null);
        setRootTag(root);
        // Marks everything dirty so the first executeBindings fills every view and installs the
        // text watcher.
        invalidateAll();
    }

    /**
     * Bit 0x80 is in every mask tested in executeBindings, so setting it alone forces a full
     * rebind; it is also the only bit that installs the etDiamond watcher.
     */
    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x80L;
        }
        requestRebind();
    }

    /**
     * True from any change until executeBindings takes and zeroes the flags.
     */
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
     * Only id 35, the viewModel variable, is accepted; any other id leaves state unchanged and
     * returns false. A value of the wrong type makes the cast throw ClassCastException.
     */
    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // 35: viewModel variable id
        if (35 == variableId) {
            setViewModel((com.synenix.xy.viewModel.RechargeGoldViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    /**
     * Bit 0x20 is in every mask except the watcher check, so a new model rereads all its LiveData
     * and re-registers observers against it; notifyPropertyChanged(35) tells this binding's
     * listeners that viewModel changed.
     */
    @Override
    public void setViewModel(@Nullable com.synenix.xy.viewModel.RechargeGoldViewModel ViewModel) {
        this.mViewModel = ViewModel;
        synchronized(this) {
            mDirtyFlags |= 0x20L;
        }
        notifyPropertyChanged(35);
        super.requestRebind();
    }

    /**
     * Local field ids are the first argument given to updateLiveDataRegistration or
     * updateRegistration in executeBindings. Each handler turns a change into its own dirty bit
     * and returns true to request a rebind; an unknown id returns false.
     */
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeInput((androidx.lifecycle.MutableLiveData<java.lang.String>) object, fieldId);
            case 1 :
                return onChangeUserInfo((com.weltatix.libfunction.beans.UserInfo) object, fieldId);
            case 2 :
                return onChangeUserInfoLiveData((androidx.lifecycle.MutableLiveData<com.weltatix.libfunction.beans.UserInfo>) object, fieldId);
            case 3 :
                return onChangeMaxValue((androidx.lifecycle.MutableLiveData<java.lang.Integer>) object, fieldId);
            case 4 :
                return onChangeRechargeGold((androidx.lifecycle.LiveData<java.lang.Integer>) object, fieldId);
        }
        return false;
    }
    private boolean onChangeInput(androidx.lifecycle.MutableLiveData<java.lang.String> Input, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    /**
     * Field id 0 means the whole UserInfo object changed (bit 0x2), id 11 means only its diamond
     * property changed (bit 0x40); both bits are in mask 0xe6, so either one recomputes the
     * account text.
     */
    private boolean onChangeUserInfo(com.weltatix.libfunction.beans.UserInfo UserInfo, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        // 11: diamond property id
        else if (fieldId == 11) {
            synchronized(this) {
                    mDirtyFlags |= 0x40L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeUserInfoLiveData(androidx.lifecycle.MutableLiveData<com.weltatix.libfunction.beans.UserInfo> UserInfoLiveData, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeMaxValue(androidx.lifecycle.MutableLiveData<java.lang.Integer> MaxValue, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeRechargeGold(androidx.lifecycle.LiveData<java.lang.Integer> RechargeGold, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x10L;
            }
            return true;
        }
        return false;
    }

    /**
     * Bits: 0x1 input, 0x2 UserInfo bean, 0x4 userInfo LiveData, 0x8 maxValue, 0x10 rechargeGold,
     * 0x20 viewModel, 0x40 diamond, 0x80 everything.
     */
    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Taking and zeroing the flags before reading the model means a change arriving during
        // this pass sets fresh bits and causes another pass instead of being lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        com.weltatix.libfunction.beans.UserInfo userInfoValue = null;
        java.lang.String stringValue = null;
        long userInfoDiamond = 0;
        java.lang.Long diamondValue = null;
        com.synenix.xy.viewModel.RechargeGoldViewModel viewModel = mViewModel;
        androidx.lifecycle.MutableLiveData<com.weltatix.libfunction.beans.UserInfo> userInfoLiveData = null;
        java.lang.String account = null;
        int androidxDatabindingViewDataBindingSafeUnboxMaxValueValue = 0;
        androidx.lifecycle.MutableLiveData<java.lang.Integer> maxValue = null;
        boolean userInfoJavaLangObjectNull = false;
        androidx.lifecycle.MutableLiveData<java.lang.String> input = null;
        androidx.lifecycle.LiveData<java.lang.Integer> rechargeGold = null;
        java.lang.String stringFormatRechargeGoldResult = null;
        java.lang.Integer rechargeGoldValue = null;

        if ((dirtyFlags & 0xffL) != 0) {


            // Mask 0xa9 is everything, viewModel, maxValue and input. Registering a null LiveData
            // unregisters any earlier observer for that id, so a null model stops updates from the
            // old one.
            if ((dirtyFlags & 0xa9L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.input
                        input = viewModel.getInput();
                        // read viewModel.maxValue
                        maxValue = viewModel.getMaxValue();
                    }
                    updateLiveDataRegistration(0, input);
                    updateLiveDataRegistration(3, maxValue);


                    if (input != null) {
                        // read viewModel.input.getValue()
                        stringValue = input.getValue();
                    }

                    // safeUnbox turns a missing model, LiveData or value into 0; for example
                    // maxValue holding null gives a limit of 0.
                    androidxDatabindingViewDataBindingSafeUnboxMaxValueValue = androidx.databinding.ViewDataBinding.safeUnbox((maxValue != null) ? maxValue.getValue() : null);
            }
            // Mask 0xe6 is everything, diamond, viewModel, UserInfo LiveData and UserInfo bean.
            // updateRegistration(1, ...) observes the bean itself, so a diamond change arrives as
            // field 11 of local field 1.
            if ((dirtyFlags & 0xe6L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.userInfo
                        userInfoLiveData = viewModel.getUserInfo();
                    }
                    updateLiveDataRegistration(2, userInfoLiveData);


                    if (userInfoLiveData != null) {
                        // read viewModel.userInfo.getValue()
                        userInfoValue = (com.weltatix.libfunction.beans.UserInfo) userInfoLiveData.getValue();
                    }
                    updateRegistration(1, userInfoValue);


                    userInfoJavaLangObjectNull = (userInfoValue) != (null);
                if ((dirtyFlags & 0xe6L) != 0) {
                    if(userInfoJavaLangObjectNull) {
                            // Bits 0x200 and 0x100 only record which branch applies in this pass;
                            // they live in the local copy and never reach mDirtyFlags.
                            dirtyFlags |= 0x200L;
                    }
                    else {
                            dirtyFlags |= 0x100L;
                    }
                }
            }
            // Mask 0xb0 is everything, viewModel and rechargeGold. The format still runs when the
            // LiveData or its value is null, passing null as the argument.
            if ((dirtyFlags & 0xb0L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.rechargeGold
                        rechargeGold = viewModel.getRechargeGold();
                    }
                    updateLiveDataRegistration(4, rechargeGold);


                    if (rechargeGold != null) {
                        // read viewModel.rechargeGold.getValue()
                        rechargeGoldValue = rechargeGold.getValue();
                    }

                    // read String.format(@string/recharge_golde_result, (rechargeGold==null) ? null : rechargeGold.getValue())
                    stringFormatRechargeGoldResult = java.lang.String.format(tvGoldResult.getResources().getString(R.string.recharge_golde_result),  rechargeGoldValue);
            }
        }

        if ((dirtyFlags & 0xe6L) != 0) {



                    // account stays null when there is no UserInfo, so tvAccount is cleared;
                    // otherwise diamond is boxed as a Long, e.g. 120 diamonds formats the account
                    // string with 120.
                    if (userInfoJavaLangObjectNull) {
                        if (userInfoValue != null) {
                            // read viewModel.userInfo.getValue().diamond
                            userInfoDiamond = userInfoValue.getDiamond();
                        }


                        // read (viewModel.userInfo.getValue().diamond)
                        diamondValue = java.lang.Long.valueOf(userInfoDiamond);

                        // read String.format(@string/account, (viewModel.userInfo.getValue().diamond))
                        account = java.lang.String.format(tvAccount.getResources().getString(R.string.account),  diamondValue);
                    }
        }
        // Mask 0xa1 leaves out maxValue (0x8), so a limit change reruns the max-input check below
        // but does not rewrite the text.
        if ((dirtyFlags & 0xa1L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.etDiamond, stringValue);
        }
        if ((dirtyFlags & 0xa9L) != 0) {

            com.synenix.xy.binding.CommonUtil.checkEditTextMaxInput(this.etDiamond, stringValue, androidxDatabindingViewDataBindingSafeUnboxMaxValueValue);
        }
        // Installed only on a full invalidate; the listener stays on etDiamond across later
        // partial rebinds.
        if ((dirtyFlags & 0x80L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setTextWatcher(this.etDiamond, (androidx.databinding.adapters.TextViewBindingAdapter.BeforeTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.OnTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.AfterTextChanged)null, etDiamondTextListener);
        }
        if ((dirtyFlags & 0xe6L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvAccount, account);
        }
        if ((dirtyFlags & 0xb0L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvGoldResult, stringFormatRechargeGoldResult);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
