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
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.rl_bind_phone, 1);
        sViewsWithIds.put(R.id.tv_exp_next, 2);
        sViewsWithIds.put(R.id.iv_rank_level, 3);
        sViewsWithIds.put(R.id.rl_game, 4);
        sViewsWithIds.put(R.id.img_personal_user_photo, 5);
        sViewsWithIds.put(R.id.rl_parent_info, 6);
        sViewsWithIds.put(R.id.rl_parent_photos, 7);
        sViewsWithIds.put(R.id.rl_parent_settings, 8);
        sViewsWithIds.put(R.id.rl_balance, 9);
        sViewsWithIds.put(R.id.ll_identification, 10);
        sViewsWithIds.put(R.id.rl_mine_topic, 11);
        sViewsWithIds.put(R.id.rl_call_log_info, 12);
        sViewsWithIds.put(R.id.iv_close, 13);
        sViewsWithIds.put(R.id.rl_my_backpack, 14);
        sViewsWithIds.put(R.id.btn_bind_phone, 15);
        sViewsWithIds.put(R.id.rl_about_follower, 16);
        sViewsWithIds.put(R.id.view_visitors_click, 17);
        sViewsWithIds.put(R.id.rl_tuiguang, 18);
        sViewsWithIds.put(R.id.rl_beauty_setting, 19);
        sViewsWithIds.put(R.id.rl_mine_videos, 20);
        sViewsWithIds.put(R.id.ll_recharge_coin, 21);
        sViewsWithIds.put(R.id.rl_agency_center, 22);
        sViewsWithIds.put(R.id.rl_agency_detail_center, 23);
        sViewsWithIds.put(R.id.rl_agency_topup, 24);
        sViewsWithIds.put(R.id.rl_drive, 25);
        sViewsWithIds.put(R.id.rl_game_center, 26);
        sViewsWithIds.put(R.id.llyt_h5, 27);
        sViewsWithIds.put(R.id.tv_personal_nick, 28);
        sViewsWithIds.put(R.id.tv_personal_id, 29);
        sViewsWithIds.put(R.id.imageView5, 30);
        sViewsWithIds.put(R.id.tv_identification_status, 31);
        sViewsWithIds.put(R.id.iv_duke, 32);
        sViewsWithIds.put(R.id.view_circle, 33);
        sViewsWithIds.put(R.id.iv_crown, 34);
        sViewsWithIds.put(R.id.tv_identification_time, 35);
        sViewsWithIds.put(R.id.iv_guard, 36);
        sViewsWithIds.put(R.id.iv_fragment_mine_certified_1, 37);
        sViewsWithIds.put(R.id.iv_fragment_mine_certified_2, 38);
        sViewsWithIds.put(R.id.tv_avatar_status, 39);
        sViewsWithIds.put(R.id.gv_visitors, 40);
        sViewsWithIds.put(R.id.imgv_visitor_right, 41);
        sViewsWithIds.put(R.id.rlyt_visitor, 42);
        sViewsWithIds.put(R.id.tv_visitor_txt, 43);
        sViewsWithIds.put(R.id.status_bar_view, 44);
        sViewsWithIds.put(R.id.ivFragmentMineCertified1, 45);
        sViewsWithIds.put(R.id.ivFragmentMineCertified2, 46);
        sViewsWithIds.put(R.id.ivMinePhotos, 47);
        sViewsWithIds.put(R.id.ivRow, 48);
        sViewsWithIds.put(R.id.llyt1, 49);
        sViewsWithIds.put(R.id.llyt2, 50);
        sViewsWithIds.put(R.id.llyt3, 51);
        sViewsWithIds.put(R.id.rl1, 52);
        sViewsWithIds.put(R.id.rl_status_bar, 53);
        sViewsWithIds.put(R.id.tvTitle1, 54);
        sViewsWithIds.put(R.id.tvTitle2, 55);
        sViewsWithIds.put(R.id.tvValue, 56);
        sViewsWithIds.put(R.id.txFaceProcess, 57);
    }
    // views
    @NonNull
    private final android.widget.LinearLayout mboundView0;

    public FragmentMineBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 58, sIncludes, sViewsWithIds));
    }
    private FragmentMineBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (android.widget.Button) bindings[15]
            , (android.widget.GridView) bindings[40]
            , (android.widget.ImageView) bindings[30]
            , (android.widget.ImageView) bindings[5]
            , (android.widget.ImageView) bindings[41]
            , (android.widget.ImageView) bindings[13]
            , (android.widget.ImageView) bindings[34]
            , (android.widget.ImageView) bindings[32]
            , (android.widget.ImageView) bindings[45]
            , (android.widget.ImageView) bindings[46]
            , (android.widget.ImageView) bindings[36]
            , (android.widget.ImageView) bindings[47]
            , (android.widget.TextView) bindings[3]
            , (android.widget.ImageView) bindings[48]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[10]
            , (android.widget.RelativeLayout) bindings[21]
            , (android.widget.LinearLayout) bindings[49]
            , (android.widget.LinearLayout) bindings[50]
            , (android.widget.LinearLayout) bindings[51]
            , (android.widget.LinearLayout) bindings[27]
            , (android.widget.RelativeLayout) bindings[52]
            , (android.widget.RelativeLayout) bindings[16]
            , (android.widget.RelativeLayout) bindings[22]
            , (android.widget.RelativeLayout) bindings[23]
            , (android.widget.RelativeLayout) bindings[24]
            , (android.widget.RelativeLayout) bindings[9]
            , (android.widget.RelativeLayout) bindings[19]
            , (android.widget.RelativeLayout) bindings[1]
            , (android.widget.RelativeLayout) bindings[12]
            , (android.widget.RelativeLayout) bindings[25]
            , (android.widget.RelativeLayout) bindings[4]
            , (android.widget.RelativeLayout) bindings[26]
            , (android.widget.RelativeLayout) bindings[11]
            , (android.widget.RelativeLayout) bindings[20]
            , (android.widget.RelativeLayout) bindings[14]
            , (android.widget.RelativeLayout) bindings[6]
            , (android.widget.RelativeLayout) bindings[7]
            , (android.widget.RelativeLayout) bindings[8]
            , (android.widget.LinearLayout) bindings[53]
            , (android.widget.RelativeLayout) bindings[18]
            , (android.widget.RelativeLayout) bindings[42]
            , (android.view.View) bindings[44]
            , (android.widget.TextView) bindings[39]
            , (android.widget.TextView) bindings[2]
            , (android.widget.TextView) bindings[31]
            , (android.widget.TextView) bindings[35]
            , (android.widget.TextView) bindings[29]
            , (android.widget.TextView) bindings[28]
            , (android.widget.TextView) bindings[54]
            , (android.widget.TextView) bindings[55]
            , (android.widget.TextView) bindings[56]
            , (android.widget.TextView) bindings[43]
            , (android.widget.TextView) bindings[57]
            , (android.view.View) bindings[33]
            , (android.view.View) bindings[17]
            );
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x2L;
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
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(35);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
