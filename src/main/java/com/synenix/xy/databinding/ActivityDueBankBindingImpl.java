/*
 * Binds a DueBankViewModel to a form. Payee and bank address flow one way into text views. Payee
 * address, swift code, iban and phone number are two-way, and the inverse listeners write edits
 * back to the model's LiveData. Nine dirty bits, listed in the flag mapping, track which LiveData
 * or the model changed. executeBindings re-reads only those, re-registers observers in slots 0 to
 * 6 and pushes values to the views. The status value decides, through canEditBy, whether the four
 * editable fields are enabled, and the 0x100 bit, set only by invalidateAll, installs the text
 * watchers.
 */
package com.synenix.xy.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.InverseBindingListener;
import androidx.databinding.ViewDataBinding;

import com.synenix.xy.R;

public class ActivityDueBankBindingImpl extends ActivityDueBankBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new android.util.SparseIntArray();
        // Slot 0 is the root and slots 1 to 6 hold the bound views without ids, so these four
        // views with ids take slots 7 to 10.
        sViewsWithIds.put(R.id.clPayee, 7);
        sViewsWithIds.put(R.id.clBankAddress, 8);
        sViewsWithIds.put(R.id.tvDone, 9);
        sViewsWithIds.put(R.id.ivBack, 10);
    }
    // views
    @NonNull
    private final android.widget.LinearLayout mboundView0;
    /**
     * mboundView1 to mboundView6 show payee, payee address, bank address, swift code, iban and
     * phone number in that order; 1 and 3 are display only.
     */
    @NonNull
    private final android.widget.TextView mboundView1;
    @NonNull
    private final android.widget.EditText mboundView2;
    @NonNull
    private final android.widget.TextView mboundView3;
    @NonNull
    private final android.widget.EditText mboundView4;
    @NonNull
    private final android.widget.EditText mboundView5;
    @NonNull
    private final android.widget.EditText mboundView6;
    // listeners
    private InverseBindingListener mboundView2androidTextAttrChanged = new InverseBindingListener() {
        @Override
        public void onChange() {
            // copies the edited text back into viewModel.payeeAddress
            java.lang.String text = androidx.databinding.adapters.TextViewBindingAdapter.getTextString(mboundView2);
            // The model is read when the edit happens, so text typed while no model is set, or
            // while its LiveData is null, is not stored anywhere.
            com.synenix.xy.viewModel.DueBankViewModel viewModel = mViewModel;
            if (viewModel != null) {
                androidx.lifecycle.MutableLiveData<java.lang.String> viewModelPayeeAddress = viewModel.getPayeeAddress();
                if (viewModelPayeeAddress != null) {
                    // setValue fits here because text watchers run on the main thread. It fires
                    // the slot 1 observer, which marks 0x2. The rebind's setText then finds equal
                    // text and leaves the field and cursor alone, so the loop ends.
                    viewModelPayeeAddress.setValue(text);
                }
            }
        }
    };
    private InverseBindingListener mboundView6androidTextAttrChanged = new InverseBindingListener() {
        @Override
        public void onChange() {
            // copies the edited text back into viewModel.phoneNum
            java.lang.String text = androidx.databinding.adapters.TextViewBindingAdapter.getTextString(mboundView6);
            com.synenix.xy.viewModel.DueBankViewModel viewModel = mViewModel;
            if (viewModel != null) {
                androidx.lifecycle.MutableLiveData<java.lang.String> viewModelPhoneNum = viewModel.getPhoneNum();
                if (viewModelPhoneNum != null) {
                    // Same round trip as the payee address listener, through slot 3 and bit 0x8
                    // back to mboundView6.
                    viewModelPhoneNum.setValue(text);
                }
            }
        }
    };
    private InverseBindingListener mboundView4androidTextAttrChanged = new InverseBindingListener() {
        @Override
        public void onChange() {
            // copies the edited text back into viewModel.swiftCode
            java.lang.String text = androidx.databinding.adapters.TextViewBindingAdapter.getTextString(mboundView4);
            com.synenix.xy.viewModel.DueBankViewModel viewModel = mViewModel;
            if (viewModel != null) {
                androidx.lifecycle.MutableLiveData<java.lang.String> viewModelSwiftCode = viewModel.getSwiftCode();
                if (viewModelSwiftCode != null) {
                    // Same round trip through slot 4 and bit 0x10 back to mboundView4.
                    viewModelSwiftCode.setValue(text);
                }
            }
        }
    };
    private InverseBindingListener mboundView5androidTextAttrChanged = new InverseBindingListener() {
        @Override
        public void onChange() {
            // copies the edited text back into viewModel.iban
            java.lang.String text = androidx.databinding.adapters.TextViewBindingAdapter.getTextString(mboundView5);
            com.synenix.xy.viewModel.DueBankViewModel viewModel = mViewModel;
            if (viewModel != null) {
                androidx.lifecycle.MutableLiveData<java.lang.String> viewModelIban = viewModel.getIban();
                if (viewModelIban != null) {
                    // Same round trip through slot 5 and bit 0x20 back to mboundView5.
                    viewModelIban.setValue(text);
                }
            }
        }
    };
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): viewModel.payee
        flag 1 (0x2L): viewModel.payeeAddress
        flag 2 (0x4L): viewModel.bankAddress
        flag 3 (0x8L): viewModel.phoneNum
        flag 4 (0x10L): viewModel.swiftCode
        flag 5 (0x20L): viewModel.iban
        flag 6 (0x40L): viewModel.status
        flag 7 (0x80L): viewModel
        flag 8 (0x100L): null
    flag mapping end*/

    public ActivityDueBankBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 11 slots: the root, six bound views and the four views with ids.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 11, sIncludes, sViewsWithIds));
    }
    /**
     * The base constructor takes the views with ids in its own order, bank address, payee, back
     * and done, not in slot order.
     */
    private ActivityDueBankBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // 7 observed LiveData fields: local field ids 0 to 6 in the flag order above.
        super(bindingComponent, root, 7
            , (android.view.View) bindings[8]
            , (android.view.View) bindings[7]
            , (android.view.View) bindings[10]
            , (android.view.View) bindings[9]
            );
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        // Clears the placeholder tags mapBindings used to locate these views.
        this.mboundView0.setTag(null);
        this.mboundView1 = (android.widget.TextView) bindings[1];
        this.mboundView1.setTag(null);
        this.mboundView2 = (android.widget.EditText) bindings[2];
        this.mboundView2.setTag(null);
        this.mboundView3 = (android.widget.TextView) bindings[3];
        this.mboundView3.setTag(null);
        this.mboundView4 = (android.widget.EditText) bindings[4];
        this.mboundView4.setTag(null);
        this.mboundView5 = (android.widget.EditText) bindings[5];
        this.mboundView5.setTag(null);
        this.mboundView6 = (android.widget.EditText) bindings[6];
        this.mboundView6.setTag(null);
        setRootTag(root);
        // Starts with bit 0x100, which every bind mask contains, so the first pass fills all views
        // and installs the watchers.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Bit 0x100 alone is enough. Each mask tested in executeBindings includes it, for
                // example 0x181 for payee, so this one bit forces every block to run.
                mDirtyFlags = 0x100L;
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

    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Only id 35 maps to setViewModel; any other id returns false and changes nothing.
        if (35 == variableId) {
            setViewModel((com.synenix.xy.viewModel.DueBankViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    /**
     * Bit 0x80 is in every field mask from 0x181 to 0x1c0, so a new model re-fetches all seven
     * LiveData and moves their observers. The watchers are not reinstalled, because 0x100 stays
     * clear. A null model is accepted.
     */
    public void setViewModel(@Nullable com.synenix.xy.viewModel.DueBankViewModel ViewModel) {
        this.mViewModel = ViewModel;
        synchronized(this) {
            mDirtyFlags |= 0x80L;
        }
        notifyPropertyChanged(35);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Slot numbers must match the updateLiveDataRegistration calls in executeBindings: 0 for
        // payee through 6 for status. An unknown slot returns false, so no rebind is scheduled.
        switch (localFieldId) {
            case 0 :
                return onChangeViewModelPayee((androidx.lifecycle.MutableLiveData<java.lang.String>) object, fieldId);
            case 1 :
                return onChangeViewModelPayeeAddress((androidx.lifecycle.MutableLiveData<java.lang.String>) object, fieldId);
            case 2 :
                return onChangeViewModelBankAddress((androidx.lifecycle.MutableLiveData<java.lang.String>) object, fieldId);
            case 3 :
                return onChangeViewModelPhoneNum((androidx.lifecycle.MutableLiveData<java.lang.String>) object, fieldId);
            case 4 :
                return onChangeViewModelSwiftCode((androidx.lifecycle.MutableLiveData<java.lang.String>) object, fieldId);
            case 5 :
                return onChangeViewModelIban((androidx.lifecycle.MutableLiveData<java.lang.String>) object, fieldId);
            case 6 :
                return onChangeViewModelStatus((androidx.lifecycle.MutableLiveData<java.lang.Integer>) object, fieldId);
        }
        return false;
    }
    private boolean onChangeViewModelPayee(androidx.lifecycle.MutableLiveData<java.lang.String> ViewModelPayee, int fieldId) {
        // fieldId 0 is the whole-value notification a LiveData sends. Bit 0x1 then passes only the
        // payee checks (0x181), so only mboundView1 is rewritten.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelPayeeAddress(androidx.lifecycle.MutableLiveData<java.lang.String> ViewModelPayeeAddress, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelBankAddress(androidx.lifecycle.MutableLiveData<java.lang.String> ViewModelBankAddress, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelPhoneNum(androidx.lifecycle.MutableLiveData<java.lang.String> ViewModelPhoneNum, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelSwiftCode(androidx.lifecycle.MutableLiveData<java.lang.String> ViewModelSwiftCode, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x10L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelIban(androidx.lifecycle.MutableLiveData<java.lang.String> ViewModelIban, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x20L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelStatus(androidx.lifecycle.MutableLiveData<java.lang.Integer> ViewModelStatus, int fieldId) {
        // Bit 0x40 re-runs canEditBy and re-enables or disables the four fields without rewriting
        // their text.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x40L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        // Copying and clearing under the lock means a change arriving mid-pass sets fresh bits and
        // schedules another pass.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        com.synenix.xy.viewModel.DueBankViewModel viewModel = mViewModel;
        java.lang.String viewModelPayeeValue = null;
        androidx.lifecycle.MutableLiveData<java.lang.String> viewModelPayee = null;
        java.lang.String viewModelPayeeAddressValue = null;
        androidx.lifecycle.MutableLiveData<java.lang.String> viewModelPayeeAddress = null;
        java.lang.String viewModelBankAddressValue = null;
        androidx.lifecycle.MutableLiveData<java.lang.String> viewModelBankAddress = null;
        java.lang.String viewModelPhoneNumValue = null;
        androidx.lifecycle.MutableLiveData<java.lang.String> viewModelPhoneNum = null;
        java.lang.String viewModelSwiftCodeValue = null;
        androidx.lifecycle.MutableLiveData<java.lang.String> viewModelSwiftCode = null;
        java.lang.String viewModelIbanValue = null;
        androidx.lifecycle.MutableLiveData<java.lang.String> viewModelIban = null;
        androidx.lifecycle.MutableLiveData<java.lang.Integer> viewModelStatus = null;
        int viewModelStatusGetValue = 0;
        boolean viewModelCanEditBy = false;

        // 0x1ff covers all nine bits, so the reads are skipped only when nothing is dirty.
        if ((dirtyFlags & 0x1ffL) != 0) {


            if ((dirtyFlags & 0x181L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.payee
                        viewModelPayee = viewModel.getPayee();
                    }
                    // Called even when the LiveData is null, so an observer left from a previous
                    // model is removed.
                    updateLiveDataRegistration(0, viewModelPayee);


                if (viewModelPayee != null) {
                    // read viewModel.payee.getValue()
                    viewModelPayeeValue = viewModelPayee.getValue();
                }
            }

            if ((dirtyFlags & 0x182L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.payeeAddress
                        viewModelPayeeAddress = viewModel.getPayeeAddress();
                    }
                    updateLiveDataRegistration(1, viewModelPayeeAddress);


                if (viewModelPayeeAddress != null) {
                    // read viewModel.payeeAddress.getValue()
                    viewModelPayeeAddressValue = viewModelPayeeAddress.getValue();
                }
            }

            if ((dirtyFlags & 0x184L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.bankAddress
                        viewModelBankAddress = viewModel.getBankAddress();
                    }
                    updateLiveDataRegistration(2, viewModelBankAddress);


                if (viewModelBankAddress != null) {
                    // read viewModel.bankAddress.getValue()
                    viewModelBankAddressValue = viewModelBankAddress.getValue();
                }
            }

            if ((dirtyFlags & 0x188L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.phoneNum
                        viewModelPhoneNum = viewModel.getPhoneNum();
                    }
                    updateLiveDataRegistration(3, viewModelPhoneNum);


                if (viewModelPhoneNum != null) {
                    // read viewModel.phoneNum.getValue()
                    viewModelPhoneNumValue = viewModelPhoneNum.getValue();
                }
            }

            if ((dirtyFlags & 0x190L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.swiftCode
                        viewModelSwiftCode = viewModel.getSwiftCode();
                    }
                    updateLiveDataRegistration(4, viewModelSwiftCode);


                if (viewModelSwiftCode != null) {
                    // read viewModel.swiftCode.getValue()
                    viewModelSwiftCodeValue = viewModelSwiftCode.getValue();
                }
            }

            if ((dirtyFlags & 0x1a0L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.iban
                        viewModelIban = viewModel.getIban();
                    }
                    updateLiveDataRegistration(5, viewModelIban);


                if (viewModelIban != null) {
                    // read viewModel.iban.getValue()
                    viewModelIbanValue = viewModelIban.getValue();
                }
            }

            // Mask 0x1c0 covers a status change, a new model and a full invalidate.
            if ((dirtyFlags & 0x1c0L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.status
                        viewModelStatus = viewModel.getStatus();
                    }
                    updateLiveDataRegistration(6, viewModelStatus);


                    // read androidx.databinding.ViewDataBinding.safeUnbox(viewModel.status.getValue())
                    viewModelStatusGetValue = androidx.databinding.ViewDataBinding.safeUnbox(viewModelStatus != null ? viewModelStatus.getValue() : null);

                // With a null model canEditBy is not called, so viewModelCanEditBy stays false and
                // the four fields end up disabled.
                if (viewModel != null) {
                    // read viewModel.canEditBy(viewModel.status.getValue())
                    viewModelCanEditBy = viewModel.canEditBy(viewModelStatusGetValue);
                }
            }
        }
        // Views are written only after all reads, so each shows the value read in this pass; a
        // null value leaves the view empty.
        if ((dirtyFlags & 0x181L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView1, viewModelPayeeValue);
        }
        if ((dirtyFlags & 0x182L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView2, viewModelPayeeAddressValue);
        }
        if ((dirtyFlags & 0x184L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView3, viewModelBankAddressValue);
        }
        // View numbers follow layout order, not flag order: phone number goes to mboundView6 and
        // swift code to mboundView4.
        if ((dirtyFlags & 0x188L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView6, viewModelPhoneNumValue);
        }
        if ((dirtyFlags & 0x190L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView4, viewModelSwiftCodeValue);
        }
        if ((dirtyFlags & 0x1a0L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView5, viewModelIbanValue);
        }
        // Only the enabled state changes here; the fields keep whatever text they hold.
        if ((dirtyFlags & 0x1c0L) != 0) {

            // Statuses 0 and 1 lock the typed fields, as they lock the two country pickers.
            this.mboundView2.setEnabled(viewModelCanEditBy);
            this.mboundView4.setEnabled(viewModelCanEditBy);
            this.mboundView5.setEnabled(viewModelCanEditBy);
            this.mboundView6.setEnabled(viewModelCanEditBy);
        }
        // Only a full invalidate installs the watchers. With null before, on and after callbacks,
        // the inverse listener is the only hook, and it writes each edit back to the model.
        if ((dirtyFlags & 0x100L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setTextWatcher(this.mboundView2, (androidx.databinding.adapters.TextViewBindingAdapter.BeforeTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.OnTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.AfterTextChanged)null, mboundView2androidTextAttrChanged);
            androidx.databinding.adapters.TextViewBindingAdapter.setTextWatcher(this.mboundView6, (androidx.databinding.adapters.TextViewBindingAdapter.BeforeTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.OnTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.AfterTextChanged)null, mboundView6androidTextAttrChanged);
            androidx.databinding.adapters.TextViewBindingAdapter.setTextWatcher(this.mboundView4, (androidx.databinding.adapters.TextViewBindingAdapter.BeforeTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.OnTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.AfterTextChanged)null, mboundView4androidTextAttrChanged);
            androidx.databinding.adapters.TextViewBindingAdapter.setTextWatcher(this.mboundView5, (androidx.databinding.adapters.TextViewBindingAdapter.BeforeTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.OnTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.AfterTextChanged)null, mboundView5androidTextAttrChanged);
        }
    }
}
