/*
 * Connects a profile screen's views to a PersonalViewModel and keeps its contact rows in step with
 * the User held in the view model's userInfo LiveData. The static id table gives each view a slot
 * in the array that mapBindings fills, and the private constructor hands those slots to the
 * parent's public view fields. setViewModel, invalidateAll and the two change callbacks only set
 * bits in mDirtyFlags and ask for a rebind. executeBindings later takes and clears those bits
 * under the lock, walks viewModel → userInfo → User again, and writes visibility, check status and
 * text to the contact views.
 */
package com.synenix.xy.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.synenix.xy.R;

public class ActivityPersonalBindingImpl extends ActivityPersonalBinding  {

    /**
     * Null because the layout has no included layouts for mapBindings to resolve.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Each entry maps a view resource id to its index in the bindings array; indices 5 to 75
        // appear here, while slots 0 to 4 are not listed in this table.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.rl_status_bar, 5);
        sViewsWithIds.put(com.zenvoza.meet.R.id.status_bar_view, 6);
        sViewsWithIds.put(com.zenvoza.meet.R.id.scroll_view_per, 7);
        sViewsWithIds.put(com.zenvoza.meet.R.id.rl_top, 8);
        sViewsWithIds.put(com.zenvoza.meet.R.id.img_my_photo, 9);
        sViewsWithIds.put(com.zenvoza.meet.R.id.tv_my_uid, 10);
        sViewsWithIds.put(com.zenvoza.meet.R.id.iv_rank_level, 11);
        sViewsWithIds.put(com.zenvoza.meet.R.id.tv_base_sex, 12);
        sViewsWithIds.put(com.zenvoza.meet.R.id.tv_base_height, 13);
        sViewsWithIds.put(com.zenvoza.meet.R.id.tv_base_age, 14);
        sViewsWithIds.put(R.id.ll_signature, 15);
        sViewsWithIds.put(com.zenvoza.meet.R.id.tv_signature, 16);
        sViewsWithIds.put(R.id.tvMyInterest, 17);
        sViewsWithIds.put(com.zenvoza.meet.R.id.tvInterest, 18);
        sViewsWithIds.put(com.zenvoza.meet.R.id.tv_info_needed, 19);
        sViewsWithIds.put(R.id.rl_info_nick, 20);
        sViewsWithIds.put(R.id.tv_info_nick_txt, 21);
        sViewsWithIds.put(com.zenvoza.meet.R.id.tv_info_nick, 22);
        sViewsWithIds.put(R.id.rl_info_sex, 23);
        sViewsWithIds.put(R.id.tv_info_sex_txt, 24);
        sViewsWithIds.put(com.zenvoza.meet.R.id.tv_info_sex, 25);
        sViewsWithIds.put(com.zenvoza.meet.R.id.rl_details_birthday, 26);
        sViewsWithIds.put(R.id.tv_details_birthday_txt, 27);
        sViewsWithIds.put(com.zenvoza.meet.R.id.tv_details_birthday, 28);
        sViewsWithIds.put(R.id.rl_living_place, 29);
        sViewsWithIds.put(R.id.tv_info_living_place_txt, 30);
        sViewsWithIds.put(com.zenvoza.meet.R.id.tv_info_living_place, 31);
        sViewsWithIds.put(R.id.rl_info_height, 32);
        sViewsWithIds.put(R.id.tv_info_height_txt, 33);
        sViewsWithIds.put(com.zenvoza.meet.R.id.tv_info_height, 34);
        sViewsWithIds.put(R.id.rl_details_weight, 35);
        sViewsWithIds.put(R.id.tv_details_weight_txt, 36);
        sViewsWithIds.put(com.zenvoza.meet.R.id.tv_details_weight, 37);
        sViewsWithIds.put(com.zenvoza.meet.R.id.rl_details_bust, 38);
        sViewsWithIds.put(R.id.tv_details_bust_txt, 39);
        sViewsWithIds.put(com.zenvoza.meet.R.id.tv_details_bust, 40);
        sViewsWithIds.put(R.id.rl_details_constellation, 41);
        sViewsWithIds.put(R.id.tv_details_constellation_txt, 42);
        sViewsWithIds.put(com.zenvoza.meet.R.id.tv_details_constellation, 43);
        sViewsWithIds.put(com.zenvoza.meet.R.id.tv_contact_needed, 44);
        sViewsWithIds.put(R.id.rl_whatsapp, 45);
        sViewsWithIds.put(R.id.tv_whatsapp, 46);
        sViewsWithIds.put(com.zenvoza.meet.R.id.tv_contact_whatsapp_txt, 47);
        sViewsWithIds.put(R.id.rl_twitter, 48);
        sViewsWithIds.put(R.id.tv_twitter, 49);
        sViewsWithIds.put(com.zenvoza.meet.R.id.tv_contact_twitter_txt, 50);
        sViewsWithIds.put(R.id.rl_facebook, 51);
        sViewsWithIds.put(R.id.tv_facebook, 52);
        sViewsWithIds.put(R.id.rl_phone, 53);
        sViewsWithIds.put(R.id.tv_p, 54);
        sViewsWithIds.put(com.zenvoza.meet.R.id.tv_contact_phone_txt, 55);
        sViewsWithIds.put(com.zenvoza.meet.R.id.tv_contact_phone, 56);
        sViewsWithIds.put(com.zenvoza.meet.R.id.tv_details_needed, 57);
        sViewsWithIds.put(R.id.rl_details_education, 58);
        sViewsWithIds.put(R.id.tv_details_education_txt, 59);
        sViewsWithIds.put(com.zenvoza.meet.R.id.tv_details_education, 60);
        sViewsWithIds.put(R.id.rl_details_profession, 61);
        sViewsWithIds.put(R.id.tv_details_profession_txt, 62);
        sViewsWithIds.put(com.zenvoza.meet.R.id.tv_details_profession, 63);
        sViewsWithIds.put(R.id.rl_info_income, 64);
        sViewsWithIds.put(R.id.tv_info_income_txt, 65);
        sViewsWithIds.put(com.zenvoza.meet.R.id.tv_info_income, 66);
        sViewsWithIds.put(R.id.rl_info_married, 67);
        sViewsWithIds.put(R.id.tv_info_married_txt, 68);
        sViewsWithIds.put(com.zenvoza.meet.R.id.tv_info_married, 69);
        sViewsWithIds.put(com.weltatix.game.R.id.rl_header, 70);
        sViewsWithIds.put(com.zenvoza.meet.R.id.view_header_bg, 71);
        sViewsWithIds.put(com.zenvoza.meet.R.id.rl_header_content, 72);
        sViewsWithIds.put(com.weltatix.game.R.id.header_img_btn_back, 73);
        sViewsWithIds.put(com.zenvoza.meet.R.id.header_tv_confirm, 74);
        sViewsWithIds.put(com.zenvoza.meet.R.id.tv_personal_nick, 75);
    }
    // views
    @NonNull
    private final android.widget.RelativeLayout rootLayout;

    /**
     * mapBindings walks the view tree under root and returns a 76-slot array, one slot for each
     * index 0 to 75, so the size must stay above the largest index in sViewsWithIds.
     */
    public ActivityPersonalBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 76, sIncludes, sViewsWithIds));
    }
    /**
     * The 2 is the number of observed local fields, matching slot 0 (the userInfo LiveData) and
     * slot 1 (its User) registered in executeBindings. The arguments must follow the parent
     * constructor's parameter order, not index order, and each cast must match the view type in
     * the layout or construction throws ClassCastException.
     */
    private ActivityPersonalBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 2
            , (android.widget.ImageView) bindings[73]
            , (android.widget.TextView) bindings[74]
            , (android.widget.ImageView) bindings[9]
            , (android.widget.TextView) bindings[11]
            , (android.widget.LinearLayout) bindings[15]
            , (android.widget.RelativeLayout) bindings[26]
            , (android.widget.RelativeLayout) bindings[38]
            , (android.widget.RelativeLayout) bindings[41]
            , (android.widget.RelativeLayout) bindings[58]
            , (android.widget.RelativeLayout) bindings[61]
            , (android.widget.RelativeLayout) bindings[35]
            , (android.widget.RelativeLayout) bindings[51]
            , (android.widget.RelativeLayout) bindings[70]
            , (android.widget.RelativeLayout) bindings[72]
            , (android.widget.RelativeLayout) bindings[32]
            , (android.widget.RelativeLayout) bindings[64]
            , (android.widget.RelativeLayout) bindings[67]
            , (android.widget.RelativeLayout) bindings[20]
            , (android.widget.RelativeLayout) bindings[23]
            , (android.widget.RelativeLayout) bindings[29]
            , (android.widget.RelativeLayout) bindings[53]
            , (android.widget.LinearLayout) bindings[5]
            , (android.widget.RelativeLayout) bindings[8]
            , (android.widget.RelativeLayout) bindings[48]
            , (android.widget.RelativeLayout) bindings[45]
            , (androidx.core.widget.NestedScrollView) bindings[7]
            , (android.view.View) bindings[6]
            , (android.widget.TextView) bindings[14]
            , (android.widget.TextView) bindings[13]
            , (android.widget.TextView) bindings[12]
            , (android.widget.TextView) bindings[4]
            , (android.widget.TextView) bindings[3]
            , (android.widget.TextView) bindings[44]
            , (android.widget.TextView) bindings[56]
            , (android.widget.TextView) bindings[55]
            , (android.widget.TextView) bindings[2]
            , (android.widget.TextView) bindings[50]
            , (android.widget.TextView) bindings[1]
            , (android.widget.TextView) bindings[47]
            , (android.widget.TextView) bindings[28]
            , (android.widget.TextView) bindings[27]
            , (android.widget.TextView) bindings[40]
            , (android.widget.TextView) bindings[39]
            , (android.widget.TextView) bindings[43]
            , (android.widget.TextView) bindings[42]
            , (android.widget.TextView) bindings[60]
            , (android.widget.TextView) bindings[59]
            , (android.widget.TextView) bindings[57]
            , (android.widget.TextView) bindings[63]
            , (android.widget.TextView) bindings[62]
            , (android.widget.TextView) bindings[37]
            , (android.widget.TextView) bindings[36]
            , (android.widget.TextView) bindings[52]
            , (android.widget.TextView) bindings[34]
            , (android.widget.TextView) bindings[33]
            , (android.widget.TextView) bindings[66]
            , (android.widget.TextView) bindings[65]
            , (android.widget.TextView) bindings[31]
            , (android.widget.TextView) bindings[30]
            , (android.widget.TextView) bindings[69]
            , (android.widget.TextView) bindings[68]
            , (android.widget.TextView) bindings[19]
            , (android.widget.TextView) bindings[22]
            , (android.widget.TextView) bindings[21]
            , (android.widget.TextView) bindings[25]
            , (android.widget.TextView) bindings[24]
            , (android.widget.TextView) bindings[18]
            , (android.widget.TextView) bindings[17]
            , (android.widget.TextView) bindings[10]
            , (android.widget.TextView) bindings[54]
            , (android.widget.TextView) bindings[75]
            , (android.widget.TextView) bindings[16]
            , (android.widget.TextView) bindings[49]
            , (android.widget.TextView) bindings[46]
            , (android.view.View) bindings[71]
            );
        // Slot 0 is always the layout's root view.
        this.rootLayout = (android.widget.RelativeLayout) bindings[0];
        // Clearing the tags once the views are mapped leaves them free for other code, and
        // setRootTag records this binding on root so later lookups of that view return it.
        this.rootLayout.setTag(null);
        this.tvContactFacebook.setTag(null);
        this.tvContactFacebookTxt.setTag(null);
        this.tvContactTwitter.setTag(null);
        this.tvContactWhatsapp.setTag(null);
        setRootTag(root);
        // Marks everything dirty so the first executeBindings fills all bound views.
        invalidateAll();
    }

    /**
     * Replaces the flags with bit 0x8, which stands for no expression; any bit inside the 0xf mask
     * makes executeBindings recompute the whole pass, so this one bit forces a full refresh.
     */
    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x8L;
        }
        requestRebind();
    }

    /**
     * Returns true while any bit is set. The field starts as all ones, so this is true even before
     * the constructor's invalidateAll runs.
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
     * Returns false for any other id, so a caller can tell the variable does not belong to this
     * layout.
     */
    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // 35: id of the "viewModel" binding variable
        if (35 == variableId) {
            setViewModel((com.synenix.xy.viewModel.PersonalViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    /**
     * The model is stored before bit 0x4 is set, so the pass that the rebind request triggers
     * reads the new model. notifyPropertyChanged(35) informs listeners on this binding that the
     * viewModel property changed.
     */
    @Override
    public void setViewModel(@Nullable com.synenix.xy.viewModel.PersonalViewModel ViewModel) {
        this.mViewModel = ViewModel;
        synchronized(this) {
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(35);
        super.requestRebind();
    }

    /**
     * localFieldId is the slot used when registering in executeBindings: 0 is the LiveData and 1
     * is the User. Returning true means a dirty bit was set and a rebind follows.
     */
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onUserInfoLiveDataChanged((androidx.lifecycle.MutableLiveData<com.weltatix.libfunction.beans.User>) object, fieldId);
            case 1 :
                return onUserChanged((com.weltatix.libfunction.beans.User) object, fieldId);
        }
        return false;
    }
    /**
     * Only fieldId 0 sets bit 0x1; any other field id returns false, so no rebind is requested for
     * it.
     */
    private boolean onUserInfoLiveDataChanged(androidx.lifecycle.MutableLiveData<com.weltatix.libfunction.beans.User> UserInfo, int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized(this) {
                        mDirtyFlags |= 0x1L;
                }
                return true;
            }
        }
        return false;
    }
    /**
     * Same rule for the User object: fieldId 0 sets bit 0x2, and any other field id is ignored.
     */
    private boolean onUserChanged(com.weltatix.libfunction.beans.User User, int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized(this) {
                        mDirtyFlags |= 0x2L;
                }
                return true;
            }
        }
        return false;
    }

    /**
     * The flags are copied and cleared in one locked step, so a change that arrives during this
     * pass sets fresh bits and causes another pass instead of being lost.
     */
    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // These defaults are what the views receive when the chain breaks: a null view model,
        // LiveData or User leaves lengths at 0, statuses at 0 and strings null, which hides all
        // three contact views.
        int viewModelUserTwitterStatus = 0;
        int viewModelUserWhatsappStatus = 0;
        java.lang.String viewModelUserTwitter = null;
        java.lang.String viewModelUserFacebook = null;
        com.synenix.xy.viewModel.PersonalViewModel viewModel = mViewModel;
        int viewModelUserTwitterLength = 0;
        boolean viewModelUserTwitterIsNotEmpty = false;
        boolean viewModelUserWhatsAppIsNotEmpty = false;
        int viewModelUserWhatsAppLength = 0;
        java.lang.String viewModelUserWhatsApp = null;
        int viewModelUserFacebookLength = 0;
        int viewModelUserFacebookStatus = 0;
        int viewModelUserFacebookVisibility = 0;
        boolean viewModelUserFacebookIsNotEmpty = false;
        androidx.lifecycle.LiveData<com.weltatix.libfunction.beans.User> viewModelUserInfo = null;
        int viewModelUserTwitterVisibility = 0;
        com.weltatix.libfunction.beans.User viewModelUserInfoValue = null;
        int viewModelUserWhatsAppVisibility = 0;

        // The 0xf mask covers bits 0 to 3, so a change to the model, the LiveData or the User
        // recomputes every value below.
        if ((dirtyFlags & 0xfL) != 0) {


                if (viewModel != null) {
                    // read viewModel.userInfo
                    viewModelUserInfo = viewModel.getUserInfo();
                }
                // Runs on every pass, so replacing the view model moves the observer to the new
                // LiveData, and a null value drops the old registration.
                updateLiveDataRegistration(0, viewModelUserInfo);


                if (viewModelUserInfo != null) {
                    // read viewModel.userInfo.getValue()
                    viewModelUserInfoValue = viewModelUserInfo.getValue();
                }
                // Registering the current User in slot 1 routes its changes to onUserChanged; with
                // a null value nothing is observed in that slot.
                updateRegistration(1, viewModelUserInfoValue);


                if (viewModelUserInfoValue != null) {
                    // read viewModel.userInfo.twitter
                    viewModelUserTwitter = viewModelUserInfoValue.getTwitter();
                    // read viewModel.userInfo.twitter_status
                    viewModelUserTwitterStatus = viewModelUserInfoValue.getTwitter_status();
                    // read viewModel.userInfo.facebook_status
                    viewModelUserFacebookStatus = viewModelUserInfoValue.getFacebook_status();
                    // read viewModel.userInfo.whatsApp
                    viewModelUserWhatsApp = viewModelUserInfoValue.getWhatsApp();
                    // read viewModel.userInfo.whatsapp_status
                    viewModelUserWhatsappStatus = viewModelUserInfoValue.getWhatsapp_status();
                    // read viewModel.userInfo.facebook
                    viewModelUserFacebook = viewModelUserInfoValue.getFacebook();
                }


                // Null and empty strings both end at length 0. Example: twitter "abc" gives length
                // 3, so not empty; twitter null or "" gives 0, so empty.
                if (viewModelUserTwitter != null) {
                    viewModelUserTwitterLength = viewModelUserTwitter.length();
                }
                if (viewModelUserWhatsApp != null) {
                    viewModelUserWhatsAppLength = viewModelUserWhatsApp.length();
                }
                if (viewModelUserFacebook != null) {
                    viewModelUserFacebookLength = viewModelUserFacebook.length();
                }


                // read viewModel.userInfo.twitter.length() > 0
                viewModelUserTwitterIsNotEmpty = viewModelUserTwitterLength > 0;
                // read viewModel.userInfo.whatsApp.length() > 0
                viewModelUserWhatsAppIsNotEmpty = viewModelUserWhatsAppLength > 0;
                // read viewModel.userInfo.facebook.length() > 0
                viewModelUserFacebookIsNotEmpty = viewModelUserFacebookLength > 0;
            if((dirtyFlags & 0xfL) != 0) {
                if(viewModelUserTwitterIsNotEmpty) {
                        dirtyFlags |= 0x200L;
                }
                else {
                        dirtyFlags |= 0x100L;
                }
            }
            if((dirtyFlags & 0xfL) != 0) {
                if(viewModelUserWhatsAppIsNotEmpty) {
                        dirtyFlags |= 0x20L;
                }
                else {
                        dirtyFlags |= 0x10L;
                }
            }
            if((dirtyFlags & 0xfL) != 0) {
                if(viewModelUserFacebookIsNotEmpty) {
                        dirtyFlags |= 0x80L;
                }
                else {
                        dirtyFlags |= 0x40L;
                }
            }


                // Empty contacts use GONE, which frees the row's space rather than leaving a blank
                // gap. Example: facebook "x" gives VISIBLE, and facebook "" gives GONE.
                viewModelUserTwitterVisibility = ((viewModelUserTwitterIsNotEmpty) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
                viewModelUserWhatsAppVisibility = ((viewModelUserWhatsAppIsNotEmpty) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
                viewModelUserFacebookVisibility = ((viewModelUserFacebookIsNotEmpty) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
        }

        // Only viewModelUserFacebook is written as text; the twitter and whatsApp strings are used
        // only to decide their views' visibility.
        if ((dirtyFlags & 0xfL) != 0) {

            this.tvContactFacebook.setVisibility(viewModelUserFacebookVisibility);
            // The status from the User goes to CommonUtil.setCheckStatus even when the view has
            // just been set to GONE.
            com.synenix.xy.binding.CommonUtil.setCheckStatus(this.tvContactFacebook, viewModelUserFacebookStatus);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvContactFacebookTxt, viewModelUserFacebook);
            this.tvContactTwitter.setVisibility(viewModelUserTwitterVisibility);
            com.synenix.xy.binding.CommonUtil.setCheckStatus(this.tvContactTwitter, viewModelUserTwitterStatus);
            this.tvContactWhatsapp.setVisibility(viewModelUserWhatsAppVisibility);
            com.synenix.xy.binding.CommonUtil.setCheckStatus(this.tvContactWhatsapp, viewModelUserWhatsappStatus);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): viewModel.userInfo
        flag 1 (0x2L): viewModel.userInfo.getValue()
        flag 2 (0x4L): viewModel
        flag 3 (0x8L): null
        flag 4 (0x10L): viewModel.userInfo.whatsApp is empty
        flag 5 (0x20L): viewModel.userInfo.whatsApp is not empty
        flag 6 (0x40L): viewModel.userInfo.facebook is empty
        flag 7 (0x80L): viewModel.userInfo.facebook is not empty
        flag 8 (0x100L): viewModel.userInfo.twitter is empty
        flag 9 (0x200L): viewModel.userInfo.twitter is not empty
    flag mapping end*/
}
