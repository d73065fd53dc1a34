/*
 * Binds the verification form layout to a FemaleVerifyViewModel and keeps four of its LiveData
 * values in step with the screen. The static id table and mapBindings fill a 52-slot view array,
 * which the constructor hands to the superclass. LiveData changes reach onFieldChange and set bits
 * in mDirtyFlags, and setViewModel and invalidateAll set bits as well; each of these requests a
 * rebind. executeBindings takes and clears the flags under a lock, re-reads only the dirty values,
 * re-registers observers, and writes the text and enabled state of the phone, twitter and whatsapp
 * fields. On the first pass it installs text watchers, which copy user edits back into the same
 * LiveData.
 */
package com.synenix.xy.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.InverseBindingListener;

import com.synenix.xy.R;

/**
 * Binds one layout instance; every dirty-flag read and write is guarded by synchronized(this), so
 * change callbacks and the rebind pass can run on different threads.
 */
public class ActivityFemaleVerifyBindingImpl extends ActivityFemaleVerifyBinding  {

    /**
     * Null because this layout embeds no included bindings, so mapBindings has no child layouts to
     * resolve.
     */
    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Maps each id'd view to a fixed slot, 5 through 51 (47 entries), and mapBindings places
        // each view at its slot. Slots 0 to 4 are not in this table; the constructor takes the
        // root from slot 0 and clears the tags of the bound views (the root, etPhone, etTwitter,
        // etWhatsapp and statusBarView), so those views are located by tag rather than by id.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.rl_status_bar, 5);
        sViewsWithIds.put(R.id.rl_1, 6);
        sViewsWithIds.put(R.id.ll_name, 7);
        sViewsWithIds.put(com.zenvoza.meet.R.id.et_name, 8);
        sViewsWithIds.put(R.id.v_line1, 9);
        sViewsWithIds.put(R.id.ll_id_number, 10);
        sViewsWithIds.put(com.zenvoza.meet.R.id.et_id_number, 11);
        sViewsWithIds.put(R.id.v_line2, 12);
        sViewsWithIds.put(R.id.ll_alipay, 13);
        sViewsWithIds.put(com.zenvoza.meet.R.id.et_aliplay_id, 14);
        sViewsWithIds.put(R.id.v_line3, 15);
        sViewsWithIds.put(R.id.ll_wx, 16);
        sViewsWithIds.put(com.zenvoza.meet.R.id.et_wx, 17);
        sViewsWithIds.put(com.zenvoza.meet.R.id.tv_wx_status, 18);
        sViewsWithIds.put(R.id.v_line4, 19);
        sViewsWithIds.put(R.id.ll_qq, 20);
        sViewsWithIds.put(com.zenvoza.meet.R.id.et_qq, 21);
        sViewsWithIds.put(com.zenvoza.meet.R.id.tv_qq_status, 22);
        sViewsWithIds.put(R.id.v_line5, 23);
        sViewsWithIds.put(R.id.tv_contact_tips, 24);
        sViewsWithIds.put(R.id.ll_items, 25);
        sViewsWithIds.put(R.id.cl_bank, 26);
        sViewsWithIds.put(R.id.textView11, 27);
        sViewsWithIds.put(R.id.imageView7, 28);
        sViewsWithIds.put(R.id.textView9, 29);
        sViewsWithIds.put(R.id.view6, 30);
        sViewsWithIds.put(R.id.ll_whatsapp, 31);
        sViewsWithIds.put(R.id.clPhone, 32);
        sViewsWithIds.put(R.id.textView33, 33);
        sViewsWithIds.put(R.id.lWhatsapp, 34);
        sViewsWithIds.put(com.zenvoza.meet.R.id.tv_whatsapp_status, 35);
        sViewsWithIds.put(R.id.v_line6, 36);
        sViewsWithIds.put(R.id.ll_twitter, 37);
        sViewsWithIds.put(R.id.lTwitter, 38);
        sViewsWithIds.put(com.zenvoza.meet.R.id.tv_twitter_status, 39);
        sViewsWithIds.put(R.id.textView10, 40);
        sViewsWithIds.put(R.id.ll_upload1, 41);
        sViewsWithIds.put(com.zenvoza.meet.R.id.img_1, 42);
        sViewsWithIds.put(com.zenvoza.meet.R.id.img_3, 43);
        sViewsWithIds.put(R.id.ll_upload2, 44);
        sViewsWithIds.put(com.zenvoza.meet.R.id.img_2, 45);
        sViewsWithIds.put(R.id.tv_upload_photo_txt, 46);
        sViewsWithIds.put(com.zenvoza.meet.R.id.gv_photos, 47);
        sViewsWithIds.put(com.zenvoza.meet.R.id.gv_video, 48);
        sViewsWithIds.put(com.zenvoza.meet.R.id.cb_statement, 49);
        sViewsWithIds.put(R.id.tv_statement, 50);
        sViewsWithIds.put(com.weltatix.game.R.id.tv_submit, 51);
    }
    // views
    @NonNull
    private final android.widget.LinearLayout rootLayout;
    // listeners
    private InverseBindingListener etWhatsappandroidTextAttrChanged = new InverseBindingListener() {
        @Override
        public void onChange() {
            // copies the edited text back into viewModel.whatsapp
            java.lang.String text = androidx.databinding.adapters.TextViewBindingAdapter.getTextString(etWhatsapp);
            // The view model is read into a local once, so the null check and the getWhatsapp call
            // use the same object even if setViewModel runs meanwhile. If the model or its
            // LiveData is null, the edit is dropped rather than stored.
            com.synenix.xy.viewModel.FemaleVerifyViewModel viewModel = mViewModel;
            if (viewModel != null) {
                androidx.lifecycle.MutableLiveData<java.lang.String> viewModelWhatsapp = viewModel.getWhatsapp();
                if (viewModelWhatsapp != null) {
                    viewModelWhatsapp.setValue(text);
                }
            }
        }
    };
    private InverseBindingListener etTwitterandroidTextAttrChanged = new InverseBindingListener() {
        @Override
        public void onChange() {
            // copies the edited text back into viewModel.twitter
            java.lang.String text = androidx.databinding.adapters.TextViewBindingAdapter.getTextString(etTwitter);
            // Same write-back as the whatsapp listener, for the twitter field; an edit made before
            // a view model is set is not kept.
            com.synenix.xy.viewModel.FemaleVerifyViewModel viewModel = mViewModel;
            if (viewModel != null) {
                androidx.lifecycle.MutableLiveData<java.lang.String> viewModelTwitter = viewModel.getTwitter();
                if (viewModelTwitter != null) {
                    viewModelTwitter.setValue(text);
                }
            }
        }
    };
    private InverseBindingListener etPhoneandroidTextAttrChanged = new InverseBindingListener() {
        @Override
        public void onChange() {
            // copies the edited text back into viewModel.phone
            java.lang.String text = androidx.databinding.adapters.TextViewBindingAdapter.getTextString(etPhone);
            // Same write-back for the phone field. Because setValue is used, this must run on the
            // main thread, which holds for text-change callbacks.
            com.synenix.xy.viewModel.FemaleVerifyViewModel viewModel = mViewModel;
            if (viewModel != null) {
                androidx.lifecycle.MutableLiveData<java.lang.String> viewModelPhone = viewModel.getPhone();
                if (viewModelPhone != null) {
                    viewModelPhone.setValue(text);
                }
            }
        }
    };
    /**
     * Starts with every bit set, so hasPendingBindings reports true even before the constructor's
     * invalidateAll narrows the flags to 0x20. Bits 0 to 3 mark one LiveData each, bit 4 marks a
     * new view model, and bit 5 marks the full first pass.
     */
    private long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): viewModel.whatsapp
        flag 1 (0x2L): viewModel.phone
        flag 2 (0x4L): viewModel.status
        flag 3 (0x8L): viewModel.twitter
        flag 4 (0x10L): viewModel
        flag 5 (0x20L): null
    flag mapping end*/

    public ActivityFemaleVerifyBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 52 is the size of the view array: slots 0 through 51, matching the highest slot in
        // sViewsWithIds.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 52, sIncludes, sViewsWithIds));
    }
    private ActivityFemaleVerifyBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // 4 is the local field count: one observer slot each for whatsapp, phone, status and
        // twitter (ids 0 to 3 in updateLiveDataRegistration and onFieldChange).
        super(bindingComponent, root, 4
            , (android.widget.CheckBox) bindings[49]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[26]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[32]
            , (android.widget.EditText) bindings[14]
            , (android.widget.EditText) bindings[11]
            , (android.widget.EditText) bindings[8]
            , (android.widget.EditText) bindings[2]
            , (android.widget.EditText) bindings[21]
            , (android.widget.EditText) bindings[4]
            , (android.widget.EditText) bindings[3]
            , (android.widget.EditText) bindings[17]
            , (android.widget.GridView) bindings[47]
            , (android.widget.GridView) bindings[48]
            , (android.widget.ImageView) bindings[28]
            , (android.widget.ImageView) bindings[42]
            , (android.widget.ImageView) bindings[45]
            , (android.widget.ImageView) bindings[43]
            , (android.widget.LinearLayout) bindings[38]
            , (android.widget.LinearLayout) bindings[34]
            , (android.widget.LinearLayout) bindings[13]
            , (android.widget.LinearLayout) bindings[10]
            , (android.widget.LinearLayout) bindings[25]
            , (android.widget.LinearLayout) bindings[7]
            , (android.widget.LinearLayout) bindings[20]
            , (android.widget.LinearLayout) bindings[37]
            , (android.widget.LinearLayout) bindings[41]
            , (android.widget.LinearLayout) bindings[44]
            , (android.widget.LinearLayout) bindings[31]
            , (android.widget.LinearLayout) bindings[16]
            , (android.widget.RelativeLayout) bindings[6]
            , (android.widget.LinearLayout) bindings[5]
            , (android.view.View) bindings[1]
            , (android.widget.TextView) bindings[40]
            , (android.widget.TextView) bindings[27]
            , (android.widget.TextView) bindings[33]
            , (android.widget.TextView) bindings[29]
            , (android.widget.TextView) bindings[24]
            , (android.widget.TextView) bindings[22]
            , (android.widget.TextView) bindings[50]
            , (android.widget.TextView) bindings[51]
            , (android.widget.TextView) bindings[39]
            , (android.widget.TextView) bindings[46]
            , (android.widget.TextView) bindings[35]
            , (android.widget.TextView) bindings[18]
            , (android.view.View) bindings[9]
            , (android.view.View) bindings[12]
            , (android.view.View) bindings[15]
            , (android.view.View) bindings[19]
            , (android.view.View) bindings[23]
            , (android.view.View) bindings[36]
            , (android.view.View) bindings[30]
            );
        // Clears the tags that were used to find these views, so the tag property is free for
        // other use.
        this.etPhone.setTag(null);
        this.etTwitter.setTag(null);
        this.etWhatsapp.setTag(null);
        this.rootLayout = (android.widget.LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.statusBarView.setTag(null);
        // Attaches this binding to the root view, so it can later be looked up from that view.
        setRootTag(root);
        // Schedules the first executeBindings, which sees bit 0x20 and so runs every block.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigns rather than ORs, but nothing is lost: bit 5 lies inside every sub-mask
                // (0x31, 0x32, 0x34, 0x38), so 0x20 alone makes executeBindings refresh all four
                // values and the one-time setup.
                mDirtyFlags = 0x20L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any set bit, including one left from the constructor's all-ones start, means a pass
            // is still due.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // 35 is the variable id this layout uses for viewModel, the same id passed to
        // notifyPropertyChanged below. Any other id returns false, so callers can tell that the
        // variable does not belong to this layout.
        if (35 == variableId) {
            setViewModel((com.synenix.xy.viewModel.FemaleVerifyViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setViewModel(@Nullable com.synenix.xy.viewModel.FemaleVerifyViewModel ViewModel) {
        // The field is written before the flag is set, so a rebind triggered by the flag reads the
        // new model.
        this.mViewModel = ViewModel;
        synchronized(this) {
            // Bit 4 is in all four sub-masks of executeBindings, so a new model re-reads whatsapp,
            // phone, status and twitter and moves each observer to the new LiveData.
            mDirtyFlags |= 0x10L;
        }
        // Notifies observers of this binding that viewModel changed, then schedules a rebind even
        // if the same model was set again.
        notifyPropertyChanged(35);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // localFieldId is the slot given to updateLiveDataRegistration: 0 whatsapp, 1 phone, 2
        // status, 3 twitter. An unknown slot returns false, so no rebind is requested for it.
        switch (localFieldId) {
            case 0 :
                return onChangeViewModelWhatsapp((androidx.lifecycle.MutableLiveData<java.lang.String>) object, fieldId);
            case 1 :
                return onChangeViewModelPhone((androidx.lifecycle.MutableLiveData<java.lang.String>) object, fieldId);
            case 2 :
                return onChangeViewModelStatus((androidx.lifecycle.MutableLiveData<java.lang.Integer>) object, fieldId);
            case 3 :
                return onChangeViewModelTwitter((androidx.lifecycle.MutableLiveData<java.lang.String>) object, fieldId);
        }
        return false;
    }
    private boolean onChangeViewModelWhatsapp(androidx.lifecycle.MutableLiveData<java.lang.String> ViewModelWhatsapp, int fieldId) {
        // Only fieldId 0, the whole-value change that LiveData reports, sets the bit. Returning
        // true asks the base class to schedule a rebind; false ignores the event.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelPhone(androidx.lifecycle.MutableLiveData<java.lang.String> ViewModelPhone, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelStatus(androidx.lifecycle.MutableLiveData<java.lang.Integer> ViewModelStatus, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelTwitter(androidx.lifecycle.MutableLiveData<java.lang.String> ViewModelTwitter, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // The flags are copied and zeroed in one locked step, so a change that arrives during
            // this pass sets fresh bits and triggers another pass instead of being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        com.synenix.xy.viewModel.FemaleVerifyViewModel viewModel = mViewModel;
        // Defaults apply when the model or a LiveData is null: the texts stay null, the status is
        // 0 and viewModelCanEditBy stays false, so with no model all three fields end up disabled.
        int viewModelsStatusGetValue = 0;
        java.lang.String viewModelPhoneValue = null;
        java.lang.String viewModelWhatsappValue = null;
        java.lang.String viewModelTwitterValue = null;
        boolean viewModelCanEditBy = false;
        androidx.lifecycle.MutableLiveData<java.lang.String> viewModelWhatsapp = null;
        androidx.lifecycle.MutableLiveData<java.lang.String> viewModelPhone = null;
        androidx.lifecycle.MutableLiveData<java.lang.Integer> viewModelStatus = null;
        androidx.lifecycle.MutableLiveData<java.lang.String> viewModelTwitter = null;

        // 0x3f covers all six flag bits; if none is set, every view update below is skipped too,
        // because their masks are subsets of it.
        if ((dirtyFlags & 0x3fL) != 0) {


            // 0x31 is bits 0, 4 and 5: whatsapp changed, the model changed, or the first pass.
            if ((dirtyFlags & 0x31L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.whatsapp
                        viewModelWhatsapp = viewModel.getWhatsapp();
                    }
                    // Moves the slot 0 observer to the current LiveData; when the model is null
                    // this passes null, which drops the observer left on the old model's LiveData.
                    updateLiveDataRegistration(0, viewModelWhatsapp);


                if (viewModelWhatsapp != null) {
                    // read viewModel.whatsapp.getValue()
                    viewModelWhatsappValue = viewModelWhatsapp.getValue();
                }
            }
            // 0x32 is bits 1, 4 and 5, the same pattern for phone in slot 1.
            if ((dirtyFlags & 0x32L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.phone
                        viewModelPhone = viewModel.getPhone();
                    }
                    updateLiveDataRegistration(1, viewModelPhone);


                if (viewModelPhone != null) {
                    // read viewModel.phone.getValue()
                    viewModelPhoneValue = viewModelPhone.getValue();
                }
            }
            // 0x34 is bits 2, 4 and 5; the status is read only to compute the edit permission, and
            // no view shows it directly.
            if ((dirtyFlags & 0x34L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.status
                        viewModelStatus = viewModel.getStatus();
                    }
                    updateLiveDataRegistration(2, viewModelStatus);


                    // read androidx.databinding.ViewDataBinding.safeUnbox(viewModel.status.getValue())
                    viewModelsStatusGetValue = androidx.databinding.ViewDataBinding.safeUnbox(viewModelStatus != null ? viewModelStatus.getValue() : null);

                // canEditBy is evaluated only in this block, so the enabled state is recomputed
                // only when the status or the model changes.
                if (viewModel != null) {
                    // read viewModel.canEditBy(viewModel.status.getValue())
                    viewModelCanEditBy = viewModel.canEditBy(viewModelsStatusGetValue);
                }
            }
            // 0x38 is bits 3, 4 and 5, for twitter in slot 3.
            if ((dirtyFlags & 0x38L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.twitter
                        viewModelTwitter = viewModel.getTwitter();
                    }
                    updateLiveDataRegistration(3, viewModelTwitter);


                if (viewModelTwitter != null) {
                    // read viewModel.twitter.getValue()
                    viewModelTwitterValue = viewModelTwitter.getValue();
                }
            }
        }
        // One permission value drives all three fields, so they are always enabled or disabled
        // together.
        if ((dirtyFlags & 0x34L) != 0) {

            this.etPhone.setEnabled(viewModelCanEditBy);
            this.etTwitter.setEnabled(viewModelCanEditBy);
            this.etWhatsapp.setEnabled(viewModelCanEditBy);
        }
        if ((dirtyFlags & 0x32L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.etPhone, viewModelPhoneValue);
        }
        // Bit 5 is set only by invalidateAll, including the one from the constructor, so the
        // watchers are attached and the status bar height is set once per full invalidation, not
        // on every value change.
        if ((dirtyFlags & 0x20L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setTextWatcher(this.etPhone, (androidx.databinding.adapters.TextViewBindingAdapter.BeforeTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.OnTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.AfterTextChanged)null, etPhoneandroidTextAttrChanged);
            androidx.databinding.adapters.TextViewBindingAdapter.setTextWatcher(this.etTwitter, (androidx.databinding.adapters.TextViewBindingAdapter.BeforeTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.OnTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.AfterTextChanged)null, etTwitterandroidTextAttrChanged);
            androidx.databinding.adapters.TextViewBindingAdapter.setTextWatcher(this.etWhatsapp, (androidx.databinding.adapters.TextViewBindingAdapter.BeforeTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.OnTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.AfterTextChanged)null, etWhatsappandroidTextAttrChanged);
            com.synenix.xy.binding.CommonUtil.setStatusHeight(this.statusBarView, true, 0);
        }
        // The twitter text is written only when its own bit, the model bit or the first-pass bit
        // is set, so other fields' updates leave the cursor alone.
        if ((dirtyFlags & 0x38L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.etTwitter, viewModelTwitterValue);
        }
        // Same guard for whatsapp, mirroring the read block at 0x31.
        if ((dirtyFlags & 0x31L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.etWhatsapp, viewModelWhatsappValue);
        }
    }
}
