/*
 * Gives typed access to the views of the chat screen's layout and to the two data-binding
 * variables that feed it: a ChatUser and a ChatViewModel. The public final fields hold view
 * references that the concrete binding passes to the constructor once, so they stay fixed for the
 * life of the binding. The static inflate and bind methods come in pairs: the short overloads
 * fetch DataBindingUtil's default component and hand off to the deprecated ones, which call
 * ViewDataBinding with R.layout.activity_chat. Callers first obtain an instance through those
 * factories and then call setChatUser and setViewModel; until then both getters return null.
 */
package com.synenix.xy.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.synenix.xy.R;
import com.synenix.xy.bean.ChatUser;
import com.synenix.xy.present.widget.PresentPanel;
import com.synenix.xy.present.widget.RedEnvelopeLayout;
import com.synenix.xy.viewModel.ChatViewModel;
import com.synenix.xy.widget.ImageCircleView;
import com.synenix.xy.widget.MarqueeAlarmView;
import com.synenix.xy.widget.NoticeView;
import com.synenix.xy.widget.RecordButton;
import com.synenix.xy.widget.RecordRectButton;
import com.opensource.svgaplayer.SVGAImageView;

/**
 * Abstract because the setters for the bindable variables have no body here, so every instance the
 * factories return is of a concrete subclass that supplies them.
 */
public abstract class ActivityChatBinding extends ViewDataBinding {
  @NonNull
  public final LinearLayout btnAudio;

  @NonNull
  public final ConstraintLayout btnChargePic;

  @NonNull
  public final TextView btnChatMsgSend;

  @NonNull
  public final LinearLayout btnModel;

  @NonNull
  public final LinearLayout btnPic;

  @NonNull
  public final RecordRectButton btnRecord;

  @NonNull
  public final RecordButton btnTalk;

  @NonNull
  public final ImageView btnTalkMsg;

  @NonNull
  public final RelativeLayout btnVideo;

  @NonNull
  public final EditText etChatActEditMsg;

  @NonNull
  public final EditText etModel1;

  @NonNull
  public final EditText etModel2;

  @NonNull
  public final EditText etModel3;

  @NonNull
  public final RelativeLayout flContent;

  @NonNull
  public final FrameLayout flTalkLayout;

  @NonNull
  public final FrameLayout flTalkLockLayout;

  @NonNull
  public final ImageView headerImgBtnBack;

  @NonNull
  public final TextView headerTvConfirm;

  @NonNull
  public final TextView headerTvTitle;

  @NonNull
  public final ImageView imgvVideo;

  @NonNull
  public final ImageView ivAcivityChatChatgePic;

  @NonNull
  public final ImageView ivActivityChatChargePicTips;

  @NonNull
  public final SVGAImageView ivActivityChatSayHi;

  @NonNull
  public final ImageView ivActivityChatSupreme;

  @NonNull
  public final ImageView ivActivityChatVoice;

  @NonNull
  public final ImageCircleView ivHeaderPhoto;

  @NonNull
  public final ImageView ivMore;

  @NonNull
  public final LinearLayout ivPresent;

  @NonNull
  public final RelativeLayout layoutChatBottom;

  @NonNull
  public final View layoutChatBottomOverlay;

  @NonNull
  public final View layoutPresentTrumpet;

  @NonNull
  public final LinearLayout llBottomTab;

  @NonNull
  public final LinearLayout llCharModel;

  @NonNull
  public final LinearLayout llChatGoldTip;

  @NonNull
  public final LinearLayout llChatModelText;

  /**
   * The field keeps the layout's short name as written, and other code reaches this view only
   * through it.
   */
  @NonNull
  public final MarqueeAlarmView mav;

  @NonNull
  public final NoticeView noticeView;

  @NonNull
  public final PresentPanel panel;

  @NonNull
  public final RecyclerView ptrChatList;

  @NonNull
  public final View ptrChatListOverlay;

  @NonNull
  public final RedEnvelopeLayout reActivityChat;

  @NonNull
  public final ConstraintLayout rlChatBottom;

  @NonNull
  public final ConstraintLayout rlHeader;

  @NonNull
  public final LinearLayout rlStatusBar;

  @NonNull
  public final HorizontalScrollView scrollView;

  @NonNull
  public final View statusBarView;

  @NonNull
  public final SVGAImageView svgaFree;

  @NonNull
  public final SVGAImageView svgaSuperGift;

  @NonNull
  public final SVGAImageView svgaUserFree1;

  @NonNull
  public final TextView tvActivityChatChatModel;

  @NonNull
  public final TextView tvActivityChatChatTemplateTips1;

  @NonNull
  public final TextView tvActivityChatChatTemplateTips2;

  @NonNull
  public final TextView tvActivityChatStatus;

  @NonNull
  public final TextView tvChatBalance;

  @NonNull
  public final TextView tvChatBuy;

  @NonNull
  public final TextView tvChatCoin;

  @NonNull
  public final TextView tvDesc2;

  @NonNull
  public final TextView tvDescription;

  @NonNull
  public final TextView tvModelText1;

  @NonNull
  public final TextView tvModelText2;

  @NonNull
  public final TextView tvModelText3;

  @NonNull
  public final TextView tvTalkTips;

  /**
   * Despite the tv prefix this field is an ImageView, so treat it as an image and not as text.
   */
  @NonNull
  public final ImageView tvb;

  @NonNull
  public final TextView tvs;

  @NonNull
  public final View vActivityChatSupremeCircle;

  @NonNull
  public final View viewOverlay;

  @Bindable
  protected ChatUser mChatUser;

  /**
   * Same rules as mChatUser: written by the subclass's setViewModel, read through getViewModel,
   * and null before the first set.
   */
  @Bindable
  protected ChatViewModel mViewModel;

  /**
   * The first three arguments belong to ViewDataBinding, and _localFieldCount tells the base class
   * how many observable local fields it must track; the rest arrive in the same order the fields
   * are declared.
   */
  protected ActivityChatBinding(Object _bindingComponent, View _root, int _localFieldCount,
      LinearLayout btnAudio, ConstraintLayout btnChargePic, TextView btnChatMsgSend,
      LinearLayout btnModel, LinearLayout btnPic, RecordRectButton btnRecord, RecordButton btnTalk,
      ImageView btnTalkMsg, RelativeLayout btnVideo, EditText etChatActEditMsg, EditText etModel1,
      EditText etModel2, EditText etModel3, RelativeLayout flContent, FrameLayout flTalkLayout,
      FrameLayout flTalkLockLayout, ImageView headerImgBtnBack, TextView headerTvConfirm,
      TextView headerTvTitle, ImageView imgvVideo, ImageView ivAcivityChatChatgePic,
      ImageView ivActivityChatChargePicTips, SVGAImageView ivActivityChatSayHi,
      ImageView ivActivityChatSupreme, ImageView ivActivityChatVoice, ImageCircleView ivHeaderPhoto,
      ImageView ivMore, LinearLayout ivPresent, RelativeLayout layoutChatBottom,
      View layoutChatBottomOverlay, View layoutPresentTrumpet, LinearLayout llBottomTab,
      LinearLayout llCharModel, LinearLayout llChatGoldTip, LinearLayout llChatModelText,
      MarqueeAlarmView mav, NoticeView noticeView, PresentPanel panel, RecyclerView ptrChatList,
      View ptrChatListOverlay, RedEnvelopeLayout reActivityChat, ConstraintLayout rlChatBottom,
      ConstraintLayout rlHeader, LinearLayout rlStatusBar, HorizontalScrollView scrollView,
      View statusBarView, SVGAImageView svgaFree, SVGAImageView svgaSuperGift,
      SVGAImageView svgaUserFree1, TextView tvActivityChatChatModel,
      TextView tvActivityChatChatTemplateTips1, TextView tvActivityChatChatTemplateTips2,
      TextView tvActivityChatStatus, TextView tvChatBalance, TextView tvChatBuy,
      TextView tvChatCoin, TextView tvDesc2, TextView tvDescription, TextView tvModelText1,
      TextView tvModelText2, TextView tvModelText3, TextView tvTalkTips, ImageView tvb,
      TextView tvs, View vActivityChatSupremeCircle, View viewOverlay) {
    // Java requires the super call first, and the base class has to take the root and component
    // before any field of this class is set.
    super(_bindingComponent, _root, _localFieldCount);
    // Each assignment stores a view once; because the fields are final, a caller can never point a
    // field at a different view after construction.
    this.btnAudio = btnAudio;
    this.btnChargePic = btnChargePic;
    this.btnChatMsgSend = btnChatMsgSend;
    this.btnModel = btnModel;
    this.btnPic = btnPic;
    this.btnRecord = btnRecord;
    this.btnTalk = btnTalk;
    this.btnTalkMsg = btnTalkMsg;
    this.btnVideo = btnVideo;
    this.etChatActEditMsg = etChatActEditMsg;
    this.etModel1 = etModel1;
    this.etModel2 = etModel2;
    this.etModel3 = etModel3;
    this.flContent = flContent;
    this.flTalkLayout = flTalkLayout;
    this.flTalkLockLayout = flTalkLockLayout;
    this.headerImgBtnBack = headerImgBtnBack;
    this.headerTvConfirm = headerTvConfirm;
    this.headerTvTitle = headerTvTitle;
    this.imgvVideo = imgvVideo;
    this.ivAcivityChatChatgePic = ivAcivityChatChatgePic;
    this.ivActivityChatChargePicTips = ivActivityChatChargePicTips;
    this.ivActivityChatSayHi = ivActivityChatSayHi;
    this.ivActivityChatSupreme = ivActivityChatSupreme;
    this.ivActivityChatVoice = ivActivityChatVoice;
    this.ivHeaderPhoto = ivHeaderPhoto;
    this.ivMore = ivMore;
    this.ivPresent = ivPresent;
    this.layoutChatBottom = layoutChatBottom;
    this.layoutChatBottomOverlay = layoutChatBottomOverlay;
    this.layoutPresentTrumpet = layoutPresentTrumpet;
    this.llBottomTab = llBottomTab;
    this.llCharModel = llCharModel;
    this.llChatGoldTip = llChatGoldTip;
    this.llChatModelText = llChatModelText;
    this.mav = mav;
    this.noticeView = noticeView;
    this.panel = panel;
    this.ptrChatList = ptrChatList;
    this.ptrChatListOverlay = ptrChatListOverlay;
    this.reActivityChat = reActivityChat;
    this.rlChatBottom = rlChatBottom;
    this.rlHeader = rlHeader;
    this.rlStatusBar = rlStatusBar;
    this.scrollView = scrollView;
    this.statusBarView = statusBarView;
    this.svgaFree = svgaFree;
    this.svgaSuperGift = svgaSuperGift;
    this.svgaUserFree1 = svgaUserFree1;
    this.tvActivityChatChatModel = tvActivityChatChatModel;
    this.tvActivityChatChatTemplateTips1 = tvActivityChatChatTemplateTips1;
    this.tvActivityChatChatTemplateTips2 = tvActivityChatChatTemplateTips2;
    this.tvActivityChatStatus = tvActivityChatStatus;
    this.tvChatBalance = tvChatBalance;
    this.tvChatBuy = tvChatBuy;
    this.tvChatCoin = tvChatCoin;
    this.tvDesc2 = tvDesc2;
    this.tvDescription = tvDescription;
    this.tvModelText1 = tvModelText1;
    this.tvModelText2 = tvModelText2;
    this.tvModelText3 = tvModelText3;
    this.tvTalkTips = tvTalkTips;
    this.tvb = tvb;
    this.tvs = tvs;
    this.vActivityChatSupremeCircle = vActivityChatSupremeCircle;
    this.viewOverlay = viewOverlay;
  }

  /**
   * The concrete subclass provides the body; passing null is allowed, and getChatUser returns
   * whatever that body has stored in mChatUser.
   */
  public abstract void setChatUser(@Nullable ChatUser chatUser);

  /**
   * Accepts null as well, so a screen can clear its view model; getViewModel then reports whatever
   * the subclass stored.
   */
  public abstract void setViewModel(@Nullable ChatViewModel viewModel);

  @Nullable
  public ChatUser getChatUser() {
    // Only reads the protected field and has no side effect, so it is safe to call before any
    // binding has run and then yields null.
    return mChatUser;
  }

  @Nullable
  public ChatViewModel getViewModel() {
    return mViewModel;
  }

  /**
   * Uses the component registered with DataBindingUtil.setDefaultComponent, or null if none was
   * set, so most callers never deal with components at all.
   */
  @NonNull
  public static ActivityChatBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    // Delegates to the deprecated four-argument overload so the inflation logic sits in one place.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * For screens with no parent: the chain runs inflate(inflater) to inflate(inflater, component)
   * and then to inflateInternal with root null and attachToRoot false, so the view is left
   * unattached.
   */
  @NonNull
  public static ActivityChatBinding inflate(@NonNull LayoutInflater inflater) {
    // The two-argument overload it calls fixes the parent to null and attachToRoot to false.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  public static ActivityChatBinding bind(@NonNull View view) {
    // Uses the same default component as the inflate overloads, so bound and inflated instances
    // behave alike.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * With attachToRoot true the inflated tree is added to root; with false, root is used only for
   * layout parameters.
   */
  @Deprecated
  @NonNull
  public static ActivityChatBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // The layout id is hard-coded, so this method can only inflate activity_chat; the type
    // argument makes the base method's result an ActivityChatBinding.
    return ViewDataBinding.<ActivityChatBinding>inflateInternal(inflater, R.layout.activity_chat, root, attachToRoot, component);
  }

  @Deprecated
  @NonNull
  public static ActivityChatBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Same call as the four-argument overload but with no parent, so layout parameters come only
    // from the layout file.
    return ViewDataBinding.<ActivityChatBinding>inflateInternal(inflater, R.layout.activity_chat, null, false, component);
  }

  /**
   * Explicit-component form of bind, reached from the one-argument overload.
   */
  @Deprecated
  public static ActivityChatBinding bind(@NonNull View view, @Nullable Object component) {
    // The protected static ViewDataBinding.bind returns the general type, so the cast narrows it
    // to this binding for activity_chat.
    return (ActivityChatBinding)bind(component, view, R.layout.activity_chat);
  }
}
