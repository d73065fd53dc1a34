/*
 * Binds a chat screen layout to a ChatUser and a ChatViewModel, keeping view references and
 * updating three views when observed data changes. Setters and field-change callbacks only set
 * bits in mDirtyFlags and request a rebind; executeBindings later takes and clears those bits,
 * reads the view model's user and sending-state LiveData, and writes the gift-count text, its
 * visibility and the send button's enabled state. Each bit selects which values are re-read, so a
 * change to sendingMsg alone leaves the coin views untouched.
 */
package com.synenix.xy.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.synenix.xy.R;
import com.synenix.xy.bean.ChatUser;
import com.synenix.xy.viewModel.ChatViewModel;

public class ActivityChatBindingImpl extends ActivityChatBinding  {

    /**
     * No included sub-layouts are bound, so mapBindings is given null here.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    /**
     * Maps each layout view ID to its slot in the 67-entry bindings array, filling slots 4 to 66;
     * slots 0 to 3 are not listed because those views are found through their layout tags instead.
     */
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.layout_present_trumpet, 4);
        sViewsWithIds.put(R.id.rl_status_bar, 5);
        sViewsWithIds.put(com.zenvoza.meet.R.id.status_bar_view, 6);
        sViewsWithIds.put(com.weltatix.game.R.id.rl_header, 7);
        sViewsWithIds.put(com.zenvoza.meet.R.id.tv_activity_chat_status, 8);
        sViewsWithIds.put(com.weltatix.game.R.id.header_img_btn_back, 9);
        sViewsWithIds.put(com.zenvoza.meet.R.id.header_tv_title, 10);
        sViewsWithIds.put(com.zenvoza.meet.R.id.header_tv_confirm, 11);
        sViewsWithIds.put(com.zenvoza.meet.R.id.iv_more, 12);
        sViewsWithIds.put(com.zenvoza.meet.R.id.iv_header_photo, 13);
        sViewsWithIds.put(com.zenvoza.meet.R.id.v_activity_chat_supreme_circle, 14);
        sViewsWithIds.put(com.zenvoza.meet.R.id.iv_activity_chat_supreme, 15);
        sViewsWithIds.put(com.zenvoza.meet.R.id.ptr_chat_list, 16);
        sViewsWithIds.put(R.id.ptr_chat_list_overlay, 17);
        sViewsWithIds.put(R.id.mav, 18);
        sViewsWithIds.put(R.id.re_activity_chat, 19);
        sViewsWithIds.put(com.zenvoza.meet.R.id.svga_super_gift, 20);
        sViewsWithIds.put(R.id.scroll_view, 21);
        sViewsWithIds.put(com.zenvoza.meet.R.id.ll_chat_model_text, 22);
        sViewsWithIds.put(com.zenvoza.meet.R.id.tv_model_text1, 23);
        sViewsWithIds.put(com.zenvoza.meet.R.id.tv_model_text2, 24);
        sViewsWithIds.put(com.zenvoza.meet.R.id.tv_model_text3, 25);
        sViewsWithIds.put(com.zenvoza.meet.R.id.iv_activity_chat_charge_pic_tips, 26);
        sViewsWithIds.put(com.zenvoza.meet.R.id.iv_activity_chat_say_hi, 27);
        sViewsWithIds.put(com.zenvoza.meet.R.id.notice_view, 28);
        sViewsWithIds.put(com.zenvoza.meet.R.id.ll_chat_gold_tip, 29);
        sViewsWithIds.put(R.id.tv_description, 30);
        sViewsWithIds.put(R.id.tv_desc2, 31);
        sViewsWithIds.put(com.zenvoza.meet.R.id.tv_chat_balance, 32);
        sViewsWithIds.put(R.id.tv_chat_buy, 33);
        sViewsWithIds.put(com.zenvoza.meet.R.id.view_overlay, 34);
        sViewsWithIds.put(com.zenvoza.meet.R.id.layout_chat_bottom, 35);
        sViewsWithIds.put(com.zenvoza.meet.R.id.rl_chat_bottom, 36);
        sViewsWithIds.put(com.zenvoza.meet.R.id.btn_talk_msg, 37);
        sViewsWithIds.put(com.zenvoza.meet.R.id.et_chat_act_edit_msg, 38);
        sViewsWithIds.put(com.zenvoza.meet.R.id.btn_record, 39);
        sViewsWithIds.put(com.zenvoza.meet.R.id.iv_activity_chat_voice, 40);
        sViewsWithIds.put(R.id.layout_chat_bottom_overlay, 41);
        sViewsWithIds.put(R.id.ll_bottom_tab, 42);
        sViewsWithIds.put(R.id.btn_video, 43);
        sViewsWithIds.put(R.id.imgv_video, 44);
        sViewsWithIds.put(com.zenvoza.meet.R.id.svga_free, 45);
        sViewsWithIds.put(com.zenvoza.meet.R.id.svga_user_free1, 46);
        sViewsWithIds.put(R.id.btn_audio, 47);
        sViewsWithIds.put(com.zenvoza.meet.R.id.btn_pic, 48);
        sViewsWithIds.put(com.zenvoza.meet.R.id.btn_charge_pic, 49);
        sViewsWithIds.put(R.id.iv_acivity_chat_chatge_pic, 50);
        sViewsWithIds.put(com.zenvoza.meet.R.id.iv_present, 51);
        sViewsWithIds.put(com.zenvoza.meet.R.id.btn_model, 52);
        sViewsWithIds.put(R.id.fl_talk_layout, 53);
        sViewsWithIds.put(com.zenvoza.meet.R.id.tv_talk_tips, 54);
        sViewsWithIds.put(R.id.btn_talk, 55);
        sViewsWithIds.put(R.id.fl_talk_lock_layout, 56);
        sViewsWithIds.put(com.zenvoza.meet.R.id.ll_char_model, 57);
        sViewsWithIds.put(R.id.tvb, 58);
        sViewsWithIds.put(com.zenvoza.meet.R.id.tv_activity_chat_chat_model, 59);
        sViewsWithIds.put(com.zenvoza.meet.R.id.tvs, 60);
        sViewsWithIds.put(com.zenvoza.meet.R.id.tv_activity_chat_chat_template_tips1, 61);
        sViewsWithIds.put(com.zenvoza.meet.R.id.et_model_1, 62);
        sViewsWithIds.put(com.zenvoza.meet.R.id.et_model_2, 63);
        sViewsWithIds.put(com.zenvoza.meet.R.id.et_model_3, 64);
        sViewsWithIds.put(com.zenvoza.meet.R.id.tv_activity_chat_chat_template_tips2, 65);
        sViewsWithIds.put(com.zenvoza.meet.R.id.panel, 66);
    }
    /**
     * The layout's root view, taken from slot 0 of the bindings array.
     */
    @NonNull
    private final android.widget.RelativeLayout rootLayout;

    /**
     * mapBindings walks the root's view tree once and fills a 67-slot array using the tag and ID
     * tables above; the private constructor then casts each slot to its view type.
     */
    public ActivityChatBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 67, sIncludes, sViewsWithIds));
    }
    private ActivityChatBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 3 is the number of observed local fields: the user value, the user LiveData and the
        // sending-state LiveData, numbered 0 to 2 as in onFieldChange.
        super(bindingComponent, root, 3
            , (android.widget.LinearLayout) bindings[47]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[49]
            , (android.widget.TextView) bindings[3]
            , (android.widget.LinearLayout) bindings[52]
            , (android.widget.LinearLayout) bindings[48]
            , (com.synenix.xy.widget.RecordRectButton) bindings[39]
            , (com.synenix.xy.widget.RecordButton) bindings[55]
            , (android.widget.ImageView) bindings[37]
            , (android.widget.RelativeLayout) bindings[43]
            , (android.widget.EditText) bindings[38]
            , (android.widget.EditText) bindings[62]
            , (android.widget.EditText) bindings[63]
            , (android.widget.EditText) bindings[64]
            , (android.widget.RelativeLayout) bindings[1]
            , (android.widget.FrameLayout) bindings[53]
            , (android.widget.FrameLayout) bindings[56]
            , (android.widget.ImageView) bindings[9]
            , (android.widget.TextView) bindings[11]
            , (android.widget.TextView) bindings[10]
            , (android.widget.ImageView) bindings[44]
            , (android.widget.ImageView) bindings[50]
            , (android.widget.ImageView) bindings[26]
            , (com.opensource.svgaplayer.SVGAImageView) bindings[27]
            , (android.widget.ImageView) bindings[15]
            , (android.widget.ImageView) bindings[40]
            , (com.synenix.xy.widget.ImageCircleView) bindings[13]
            , (android.widget.ImageView) bindings[12]
            , (android.widget.LinearLayout) bindings[51]
            , (android.widget.RelativeLayout) bindings[35]
            , (android.view.View) bindings[41]
            , (android.view.View) bindings[4]
            , (android.widget.LinearLayout) bindings[42]
            , (android.widget.LinearLayout) bindings[57]
            , (android.widget.LinearLayout) bindings[29]
            , (android.widget.LinearLayout) bindings[22]
            , (com.synenix.xy.widget.MarqueeAlarmView) bindings[18]
            , (com.synenix.xy.widget.NoticeView) bindings[28]
            , (com.synenix.xy.present.widget.PresentPanel) bindings[66]
            , (androidx.recyclerview.widget.RecyclerView) bindings[16]
            , (android.view.View) bindings[17]
            , (com.synenix.xy.present.widget.RedEnvelopeLayout) bindings[19]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[36]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[7]
            , (android.widget.LinearLayout) bindings[5]
            , (android.widget.HorizontalScrollView) bindings[21]
            , (android.view.View) bindings[6]
            , (com.opensource.svgaplayer.SVGAImageView) bindings[45]
            , (com.opensource.svgaplayer.SVGAImageView) bindings[20]
            , (com.opensource.svgaplayer.SVGAImageView) bindings[46]
            , (android.widget.TextView) bindings[59]
            , (android.widget.TextView) bindings[61]
            , (android.widget.TextView) bindings[65]
            , (android.widget.TextView) bindings[8]
            , (android.widget.TextView) bindings[32]
            , (android.widget.TextView) bindings[33]
            , (android.widget.TextView) bindings[2]
            , (android.widget.TextView) bindings[31]
            , (android.widget.TextView) bindings[30]
            , (android.widget.TextView) bindings[23]
            , (android.widget.TextView) bindings[24]
            , (android.widget.TextView) bindings[25]
            , (android.widget.TextView) bindings[54]
            , (android.widget.ImageView) bindings[58]
            , (android.widget.TextView) bindings[60]
            , (android.view.View) bindings[14]
            , (android.view.View) bindings[34]
            );
        // Clears the tags used to find these views during mapping.
        this.btnChatMsgSend.setTag(null);
        this.flContent.setTag(null);
        this.rootLayout = (android.widget.RelativeLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.tvChatCoin.setTag(null);
        // Links the root view to this binding so it can be looked up from the view later.
        setRootTag(root);
        // Marks everything dirty so the first executeBindings pass writes all three bound views.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigns rather than ORs, replacing any earlier bits with the single
                // invalidate-all bit 0x20, which every mask tested in executeBindings includes.
                mDirtyFlags = 0x20L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        // Reads the flags under the same lock the setters use, so a bit set on another thread is
        // seen.
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // Returns true only for the two known variable IDs, 1 and 35; any other ID leaves state
        // unchanged and reports false.
        boolean variableSet = true;
        if (1 == variableId) {
            setChatUser((ChatUser) variable);
        }
        else if (35 == variableId) {
            setViewModel((ChatViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setChatUser(@Nullable ChatUser ChatUser) {
        this.mChatUser = ChatUser;
        synchronized(this) {
            // Bit 0x8 falls inside mask 0x3b but not 0x33, so a new chat user re-evaluates coin
            // visibility but does not recompute the gift-count text.
            mDirtyFlags |= 0x8L;
        }
        notifyPropertyChanged(1);
        super.requestRebind();
    }
    @Override
    public void setViewModel(@Nullable ChatViewModel ViewModel) {
        this.mViewModel = ViewModel;
        synchronized(this) {
            // Bit 0x10 is in every mask tested by executeBindings, so a new view model refreshes
            // all three bound views.
            mDirtyFlags |= 0x10L;
        }
        notifyPropertyChanged(35);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Routes a change from an observed object to the handler for its local field slot; unknown
        // slots return false, which requests no rebind.
        switch (localFieldId) {
            case 0 :
                return onUserChanged((com.weltatix.libfunction.beans.User) object, fieldId);
            case 1 :
                return onUserLiveDataChanged((androidx.lifecycle.MutableLiveData<com.weltatix.libfunction.beans.User>) object, fieldId);
            case 2 :
                return onSendingMsgChanged((androidx.lifecycle.MutableLiveData<java.lang.Boolean>) object, fieldId);
        }
        return false;
    }
    private boolean onUserChanged(com.weltatix.libfunction.beans.User User, int fieldId) {
        // Only field ID 0, meaning the whole object changed, marks the user value dirty; changes
        // reported for other field IDs are ignored.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onUserLiveDataChanged(androidx.lifecycle.MutableLiveData<com.weltatix.libfunction.beans.User> UserLiveData, int fieldId) {
        // Field ID 0 is the change reported when the LiveData's value changes; bit 0x2 triggers
        // the same re-read as a new user value.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    private boolean onSendingMsgChanged(androidx.lifecycle.MutableLiveData<java.lang.Boolean> SendingMsg, int fieldId) {
        // Bit 0x4 only re-evaluates the send button's enabled state.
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
        // Copies and clears the flags under the lock, so any change arriving during this pass sets
        // fresh bits and schedules another pass instead of being lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // These defaults are what the views receive when the view model, a LiveData or its value
        // is null: gift count 0 becomes the text "0", sex 0 hides the coin view, and a null
        // sending state unboxes to false, so the button is enabled.
        boolean viewModelUserGetSexCons = false;
        boolean chatUserMIdPositive = false;
        boolean showChatCoin = false;
        int tvChatCoinVisibility = 0;
        java.lang.String javaLangStringValueOfViewModelUserGetGiftCount = null;
        boolean androidxDatabindingViewDataBindingSafeUnboxViewModelSendingMsgGetValue = false;
        androidx.lifecycle.LiveData<com.weltatix.libfunction.beans.User> viewModelUserLiveData = null;
        com.weltatix.libfunction.beans.User viewModelUserLiveDataGetValue = null;
        androidx.lifecycle.LiveData<java.lang.Boolean> viewModelSendingMsg = null;
        java.lang.Boolean viewModelSendingMsgGetValue = null;
        com.synenix.xy.bean.ChatUser chatUser = mChatUser;
        com.synenix.xy.viewModel.ChatViewModel viewModel = mViewModel;
        int viewModelUserGetGiftCount = 0;
        int viewModelUserGetSex = 0;
        int chatUserMId = 0;

        // 0x3f covers the six base bits; the derived bits 0x40 to 0x200 are only set on the local
        // copy below.
        if ((dirtyFlags & 0x3fL) != 0) {

            // 0x3b is every base bit except sendingMsg (0x4), that is, anything that can change
            // the user value, the chat user or the view model.
            if ((dirtyFlags & 0x3bL) != 0) {
                if (viewModel != null) {
                    // read viewModel.user
                    viewModelUserLiveData = viewModel.getUser();
                }
                // Re-registers the observer on whichever LiveData the view model returns now, so
                // later value changes arrive at onFieldChange slot 1; a null LiveData drops the
                // old registration.
                updateLiveDataRegistration(1, viewModelUserLiveData);

                if (viewModelUserLiveData != null) {
                    // read viewModel.user.getValue()
                    viewModelUserLiveDataGetValue = viewModelUserLiveData.getValue();
                }
                // Observes the current user value in slot 0 so changes inside it arrive at
                // onUserChanged.
                updateRegistration(0, viewModelUserLiveDataGetValue);
                // 0x33 leaves out chatUser (0x8), since the gift text depends only on the view
                // model's user.
                if ((dirtyFlags & 0x33L) != 0) {
                    if (viewModelUserLiveDataGetValue != null) {
                        // read viewModel.user.getValue().getGiftCount()
                        viewModelUserGetGiftCount = viewModelUserLiveDataGetValue.getGiftCount();
                    }

                    // read String.valueOf(viewModel.user.getValue().getGiftCount())
                    javaLangStringValueOfViewModelUserGetGiftCount = java.lang.String.valueOf(viewModelUserGetGiftCount);
                }

                if (viewModelUserLiveDataGetValue != null) {
                    // read viewModel.user.getValue().getSex()
                    viewModelUserGetSex = viewModelUserLiveDataGetValue.getSex();
                }

                // read viewModel.user.getValue().getSex() == 1
                viewModelUserGetSexCons = (viewModelUserGetSex) == (1);
                // Records the sex result as bit 0x200 or 0x100 in the local flags; only 0x200 is
                // tested below, to decide whether chatUser.mId is read.
                if (viewModelUserGetSexCons) {
                        dirtyFlags |= 0x200L;
                }
                else {
                        dirtyFlags |= 0x100L;
                }
            }
            // 0x34 is sendingMsg, view model or invalidate-all.
            if ((dirtyFlags & 0x34L) != 0) {

                if (viewModel != null) {
                    // read viewModel.sendingMsg
                    viewModelSendingMsg = viewModel.getSendingMsg();
                }
                // Keeps the observer on the current sending-state LiveData in slot 2, dropping it
                // when null.
                updateLiveDataRegistration(2, viewModelSendingMsg);

                if (viewModelSendingMsg != null) {
                    // read viewModel.sendingMsg.getValue()
                    viewModelSendingMsgGetValue = viewModelSendingMsg.getValue();
                }

                // read safeUnbox(Boolean.valueOf(!viewModel.sendingMsg.getValue()))
                androidxDatabindingViewDataBindingSafeUnboxViewModelSendingMsgGetValue = androidx.databinding.ViewDataBinding.safeUnbox(java.lang.Boolean.valueOf(!androidx.databinding.ViewDataBinding.safeUnbox(viewModelSendingMsgGetValue)));
            }
        }
        // chatUser.mId is read only when sex equals 1; otherwise chatUserMIdPositive keeps its
        // false default, which gives the same result since the AND below is already false.
        if ((dirtyFlags & 0x200L) != 0) {

                if (chatUser != null) {
                    // read chatUser.mId
                    chatUserMId = chatUser.mId;
                }

                // read chatUser.mId > 0
                chatUserMIdPositive = (chatUserMId) > (0);
        }

        // Example: sex 1 and chatUser.mId 42 give showChatCoin true and VISIBLE; sex 2, or mId 0
        // or a null chatUser, give GONE.
        if ((dirtyFlags & 0x3bL) != 0) {

            showChatCoin = ((viewModelUserGetSexCons) && (chatUserMIdPositive));
            if (showChatCoin) {
                    dirtyFlags |= 0x80L;
            }
            else {
                    dirtyFlags |= 0x40L;
            }
            tvChatCoinVisibility = showChatCoin ? android.view.View.VISIBLE : android.view.View.GONE;
        }

            if ((dirtyFlags & 0x34L) != 0) {

                // Enabled is the negation of sendingMsg: true disables the button, while false or
                // null enables it.
                this.btnChatMsgSend.setEnabled(androidxDatabindingViewDataBindingSafeUnboxViewModelSendingMsgGetValue);
            }
            if ((dirtyFlags & 0x33L) != 0) {

                // With a gift count of 7 this writes "7"; a null user writes "0".
                androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvChatCoin, javaLangStringValueOfViewModelUserGetGiftCount);
            }
            if ((dirtyFlags & 0x3bL) != 0) {

                this.tvChatCoin.setVisibility(tvChatCoinVisibility);
            }
    }
    /**
     * Starts with every bit set, but the constructor's invalidateAll replaces it with 0x20 before
     * any binding runs; bits 0x1 to 0x20 persist between passes, while 0x40 to 0x200 only ever
     * appear in executeBindings' local copy.
     */
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        0x1L: viewModel.user value
        0x2L: viewModel.user
        0x4L: viewModel.sendingMsg
        0x8L: chatUser
        0x10L: viewModel
        0x20L: invalidate all
        0x40L: coin count hidden
        0x80L: coin count shown
        0x100L: viewModel.user.getValue().getSex() != 1
        0x200L: viewModel.user.getValue().getSex() == 1
    flag mapping end*/
}
