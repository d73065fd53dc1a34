/*
 * Fills two text views of the fragment_mine screen from a MineViewModel: the gift count of the
 * current user, and the install progress text, whose visibility follows the isInstall flag. The
 * view model's userInfo, isInstall and installProcess LiveData are observed in slots 0, 1 and 2. A
 * change to one of them, a new view model or invalidateAll sets a bit in mDirtyFlags, and
 * executeBindings reads the bits to decide which values to read again and which views to update.
 * Bits 0x1, 0x2 and 0x4 belong to the three LiveData, 0x8 to the view model and 0x10 to a full
 * refresh.
 */
package com.synenix.xy.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.synenix.xy.R;

public class FragmentMineBindingImpl extends FragmentMineBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Indexes 0 to 2 are absent here: 0 is the root ScrollView, and 1 and 2 are not looked up
        // by id; all other views take the fixed indexes 3 to 57, which is why mapBindings gets a
        // size of 58.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.rl_bind_phone, 3);
        sViewsWithIds.put(R.id.tv_exp_next, 4);
        sViewsWithIds.put(R.id.iv_rank_level, 5);
        sViewsWithIds.put(R.id.rl_game, 6);
        sViewsWithIds.put(R.id.img_personal_user_photo, 7);
        sViewsWithIds.put(R.id.rl_parent_info, 8);
        sViewsWithIds.put(R.id.rl_parent_photos, 9);
        sViewsWithIds.put(R.id.rl_parent_settings, 10);
        sViewsWithIds.put(R.id.rl_balance, 11);
        sViewsWithIds.put(R.id.ll_identification, 12);
        sViewsWithIds.put(R.id.rl_mine_topic, 13);
        sViewsWithIds.put(R.id.rl_call_log_info, 14);
        sViewsWithIds.put(R.id.iv_close, 15);
        sViewsWithIds.put(R.id.rl_my_backpack, 16);
        sViewsWithIds.put(R.id.btn_bind_phone, 17);
        sViewsWithIds.put(R.id.rl_about_follower, 18);
        sViewsWithIds.put(R.id.view_visitors_click, 19);
        sViewsWithIds.put(R.id.rl_tuiguang, 20);
        sViewsWithIds.put(R.id.rl_beauty_setting, 21);
        sViewsWithIds.put(R.id.rl_mine_videos, 22);
        sViewsWithIds.put(R.id.ll_recharge_coin, 23);
        sViewsWithIds.put(R.id.rl_agency_center, 24);
        sViewsWithIds.put(R.id.rl_agency_detail_center, 25);
        sViewsWithIds.put(R.id.rl_agency_topup, 26);
        sViewsWithIds.put(R.id.rl_drive, 27);
        sViewsWithIds.put(R.id.rl_game_center, 28);
        sViewsWithIds.put(R.id.llyt_h5, 29);
        sViewsWithIds.put(R.id.tv_personal_nick, 30);
        sViewsWithIds.put(R.id.tv_personal_id, 31);
        sViewsWithIds.put(R.id.imageView5, 32);
        sViewsWithIds.put(R.id.tv_identification_status, 33);
        sViewsWithIds.put(R.id.iv_duke, 34);
        sViewsWithIds.put(R.id.view_circle, 35);
        sViewsWithIds.put(R.id.iv_crown, 36);
        sViewsWithIds.put(R.id.tv_identification_time, 37);
        sViewsWithIds.put(R.id.iv_guard, 38);
        sViewsWithIds.put(R.id.iv_fragment_mine_certified_1, 39);
        sViewsWithIds.put(R.id.iv_fragment_mine_certified_2, 40);
        sViewsWithIds.put(R.id.tv_avatar_status, 41);
        sViewsWithIds.put(R.id.gv_visitors, 42);
        sViewsWithIds.put(R.id.imgv_visitor_right, 43);
        sViewsWithIds.put(R.id.rlyt_visitor, 44);
        sViewsWithIds.put(R.id.tv_visitor_txt, 45);
        sViewsWithIds.put(R.id.status_bar_view, 46);
        sViewsWithIds.put(R.id.ivFragmentMineCertified1, 47);
        sViewsWithIds.put(R.id.ivFragmentMineCertified2, 48);
        sViewsWithIds.put(R.id.ivMinePhotos, 49);
        sViewsWithIds.put(R.id.ivRow, 50);
        sViewsWithIds.put(R.id.llyt1, 51);
        sViewsWithIds.put(R.id.llyt2, 52);
        sViewsWithIds.put(R.id.llyt3, 53);
        sViewsWithIds.put(R.id.rl1, 54);
        sViewsWithIds.put(R.id.rl_status_bar, 55);
        sViewsWithIds.put(R.id.tvTitle1, 56);
        sViewsWithIds.put(R.id.tvTitle2, 57);
    }
    // views
    @NonNull
    private final android.widget.ScrollView mboundView0;

    public FragmentMineBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 58, sIncludes, sViewsWithIds));
    }
    private FragmentMineBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 3 is the number of observed LiveData slots; each argument takes the index
        // sViewsWithIds gave its view, and the argument order must match the superclass
        // constructor, or views land in the wrong fields.
        super(bindingComponent, root, 3
            , (android.widget.Button) bindings[17]
            , (android.widget.GridView) bindings[42]
            , (android.widget.ImageView) bindings[32]
            , (android.widget.ImageView) bindings[7]
            , (android.widget.ImageView) bindings[43]
            , (android.widget.ImageView) bindings[15]
            , (android.widget.ImageView) bindings[36]
            , (android.widget.ImageView) bindings[34]
            , (android.widget.ImageView) bindings[47]
            , (android.widget.ImageView) bindings[48]
            , (android.widget.ImageView) bindings[38]
            , (android.widget.ImageView) bindings[49]
            , (android.widget.TextView) bindings[5]
            , (android.widget.ImageView) bindings[50]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[12]
            , (android.widget.RelativeLayout) bindings[23]
            , (android.widget.LinearLayout) bindings[51]
            , (android.widget.LinearLayout) bindings[52]
            , (android.widget.LinearLayout) bindings[53]
            , (android.widget.LinearLayout) bindings[29]
            , (android.widget.RelativeLayout) bindings[54]
            , (android.widget.RelativeLayout) bindings[18]
            , (android.widget.RelativeLayout) bindings[24]
            , (android.widget.RelativeLayout) bindings[25]
            , (android.widget.RelativeLayout) bindings[26]
            , (android.widget.RelativeLayout) bindings[11]
            , (android.widget.RelativeLayout) bindings[21]
            , (android.widget.RelativeLayout) bindings[3]
            , (android.widget.RelativeLayout) bindings[14]
            , (android.widget.RelativeLayout) bindings[27]
            , (android.widget.RelativeLayout) bindings[6]
            , (android.widget.RelativeLayout) bindings[28]
            , (android.widget.RelativeLayout) bindings[13]
            , (android.widget.RelativeLayout) bindings[22]
            , (android.widget.RelativeLayout) bindings[16]
            , (android.widget.RelativeLayout) bindings[8]
            , (android.widget.RelativeLayout) bindings[9]
            , (android.widget.RelativeLayout) bindings[10]
            , (android.widget.LinearLayout) bindings[55]
            , (android.widget.RelativeLayout) bindings[20]
            , (android.widget.RelativeLayout) bindings[44]
            , (android.view.View) bindings[46]
            , (android.widget.TextView) bindings[41]
            , (android.widget.TextView) bindings[4]
            , (android.widget.TextView) bindings[33]
            , (android.widget.TextView) bindings[37]
            , (android.widget.TextView) bindings[31]
            , (android.widget.TextView) bindings[30]
            , (android.widget.TextView) bindings[56]
            , (android.widget.TextView) bindings[57]
            , (android.widget.TextView) bindings[1]
            , (android.widget.TextView) bindings[45]
            , (android.widget.TextView) bindings[2]
            , (android.view.View) bindings[35]
            , (android.view.View) bindings[19]
            );
        this.mboundView0 = (android.widget.ScrollView) bindings[0];
        // Clears the tags on the root and on the two views that executeBindings writes to, once
        // mapBindings has located them.
        this.mboundView0.setTag(null);
        this.tvValue.setTag(null);
        this.txFaceProcess.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Only bit 0x10 is set here, yet every mask in executeBindings contains it, so a
                // full refresh re-reads all three LiveData and updates both views.
                mDirtyFlags = 0x10L;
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
        // Accepts only id 35 and hands the object to setViewModel; any other id returns false and
        // changes nothing.
        if (35 == variableId) {
            setViewModel((com.synenix.xy.viewModel.MineViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setViewModel(@Nullable com.synenix.xy.viewModel.MineViewModel ViewModel) {
        this.mViewModel = ViewModel;
        synchronized(this) {
            // Bit 0x8 is part of the 0x19, 0x1a and 0x1c masks, so a new view model re-registers
            // all three observers and rewrites every bound view.
            mDirtyFlags |= 0x8L;
        }
        notifyPropertyChanged(35);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // The slot numbers match the first argument of the updateLiveDataRegistration calls in
        // executeBindings; an unknown slot is ignored and returns false.
        switch (localFieldId) {
            case 0 :
                return onChangeViewModelUserInfo((androidx.lifecycle.MutableLiveData<com.weltatix.libfunction.beans.User>) object, fieldId);
            case 1 :
                return onChangeViewModelIsInstall((androidx.lifecycle.MutableLiveData<java.lang.Boolean>) object, fieldId);
            case 2 :
                return onChangeViewModelInstallProcess((androidx.lifecycle.MutableLiveData<java.lang.String>) object, fieldId);
        }
        return false;
    }
    private boolean onChangeViewModelUserInfo(androidx.lifecycle.MutableLiveData<com.weltatix.libfunction.beans.User> ViewModelUserInfo, int fieldId) {
        // Only field id 0 marks userInfo dirty and returns true; other field ids return false and
        // leave the flags untouched.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelIsInstall(androidx.lifecycle.MutableLiveData<java.lang.Boolean> ViewModelIsInstall, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelInstallProcess(androidx.lifecycle.MutableLiveData<java.lang.String> ViewModelInstallProcess, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Copying and zeroing the flags inside one lock means a change reported during this pass
        // keeps its bit for the next pass.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        com.synenix.xy.viewModel.MineViewModel viewModel = mViewModel;
        androidx.lifecycle.MutableLiveData<com.weltatix.libfunction.beans.User> viewModelUserInfo = null;
        com.weltatix.libfunction.beans.User viewModelUserInfoGetValue = null;
        // These defaults hold whenever the chain breaks: with no view model, no userInfo LiveData
        // or no User value, the gift count stays 0 and is shown as "0".
        int viewModelUserInfoGiftCount = 0;
        androidx.lifecycle.MutableLiveData<java.lang.Boolean> viewModelIsInstall = null;
        boolean androidxDatabindingViewDataBindingSafeUnboxViewModelIsInstallGetValue = false;
        int viewModelIsInstallViewGONEViewVISIBLE = 0;
        androidx.lifecycle.MutableLiveData<java.lang.String> viewModelInstallProcess = null;
        java.lang.String viewModelInstallProcessGetValue = null;

        if ((dirtyFlags & 0x1fL) != 0) {


            // 0x19 is the userInfo bit plus the view-model and full-refresh bits; a change to
            // isInstall or installProcess alone skips this block.
            if ((dirtyFlags & 0x19L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.userInfo
                        viewModelUserInfo = viewModel.getUserInfo();
                    }
                    // When there is no view model this registers null, which drops the observer
                    // left in slot 0 by an earlier view model.
                    updateLiveDataRegistration(0, viewModelUserInfo);


                    if (viewModelUserInfo != null) {
                        // read viewModel.userInfo.getValue()
                        viewModelUserInfoGetValue = viewModelUserInfo.getValue();
                    }


                    if (viewModelUserInfoGetValue != null) {
                        // read viewModel.userInfo.getValue().giftCount
                        viewModelUserInfoGiftCount = viewModelUserInfoGetValue.getGiftCount();
                    }
            }
            // 0x1a is the isInstall bit plus 0x18; inside, safeUnbox turns a null or missing value
            // into false, so only a true value gives GONE and anything else gives VISIBLE.
            if ((dirtyFlags & 0x1aL) != 0) {

                    if (viewModel != null) {
                        // read viewModel.isInstall
                        viewModelIsInstall = viewModel.isInstall();
                    }
                    updateLiveDataRegistration(1, viewModelIsInstall);


                    // read androidx.databinding.ViewDataBinding.safeUnbox(viewModel.isInstall.getValue())
                    androidxDatabindingViewDataBindingSafeUnboxViewModelIsInstallGetValue = androidx.databinding.ViewDataBinding.safeUnbox(viewModelIsInstall != null ? viewModelIsInstall.getValue() : null);
                    // read viewModel.isInstall.getValue() ? View.GONE : View.VISIBLE
                    viewModelIsInstallViewGONEViewVISIBLE = androidxDatabindingViewDataBindingSafeUnboxViewModelIsInstallGetValue ? android.view.View.GONE : android.view.View.VISIBLE;
            }
            // Example: installProcess changes and sets 0x4; 0x4 & 0x1f and 0x4 & 0x1c are nonzero
            // but 0x4 & 0x19 and 0x4 & 0x1a are zero, so only this block reads a value and only
            // the text of txFaceProcess is reset.
            if ((dirtyFlags & 0x1cL) != 0) {

                    if (viewModel != null) {
                        // read viewModel.installProcess
                        viewModelInstallProcess = viewModel.getInstallProcess();
                    }
                    updateLiveDataRegistration(2, viewModelInstallProcess);


                    // viewModelInstallProcessGetValue stays null when the view model or its
                    // LiveData is missing, and that null is what setText receives below.
                    if (viewModelInstallProcess != null) {
                        // read viewModel.installProcess.getValue()
                        viewModelInstallProcessGetValue = viewModelInstallProcess.getValue();
                    }
            }
        }
        // batch finished
        if ((dirtyFlags & 0x19L) != 0) {

            // the user's gold, in the recharge row
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvValue, java.lang.String.valueOf(viewModelUserInfoGiftCount));
        }
        // Text and visibility of txFaceProcess use separate masks, so a new isInstall value
        // changes only visibility and leaves the text as it was.
        if ((dirtyFlags & 0x1cL) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.txFaceProcess, viewModelInstallProcessGetValue);
        }
        // Uses the value computed in the 0x1a block above; that block always ran in the same pass,
        // because its mask is the same.
        if ((dirtyFlags & 0x1aL) != 0) {

            // the install progress shows only while a feature module installs
            this.txFaceProcess.setVisibility(viewModelIsInstallViewGONEViewVISIBLE);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
