/*
 * Declares the binding for the fragment_mine layout: one public final reference per bound view, a
 * bindable MineViewModel field, and static factories that inflate the layout or bind an existing
 * view. The constructor only stores the views it is handed, and a concrete subclass implements
 * setViewModel. inflate and bind go through ViewDataBinding with the layout id, so callers get the
 * abstract type back with every view field already filled.
 */
package com.synenix.xy.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.GridView;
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

import com.synenix.xy.R;
import com.synenix.xy.viewModel.MineViewModel;

public abstract class FragmentMineBinding extends ViewDataBinding {
  @NonNull
  public final Button btnBindPhone;

  /**
   * A GridView, so its cells come from whatever adapter code outside this binding attaches.
   */
  @NonNull
  public final GridView gvVisitors;

  @NonNull
  public final ImageView imageView5;

  @NonNull
  public final ImageView imgPersonalUserPhoto;

  @NonNull
  public final ImageView imgvVisitorRight;

  @NonNull
  public final ImageView ivClose;

  @NonNull
  public final ImageView ivCrown;

  @NonNull
  public final ImageView ivDuke;

  @NonNull
  public final ImageView ivFragmentMineCertified1;

  @NonNull
  public final ImageView ivFragmentMineCertified2;

  @NonNull
  public final ImageView ivGuard;

  @NonNull
  public final ImageView ivMinePhotos;

  /**
   * Typed as TextView, unlike the ImageView fields around it, so text setters apply to it and
   * image setters do not.
   */
  @NonNull
  public final TextView ivRankLevel;

  @NonNull
  public final ImageView ivRow;

  /**
   * A ConstraintLayout, while llRechargeCoin below is a RelativeLayout; casts and layout params
   * must follow these declared types.
   */
  @NonNull
  public final ConstraintLayout llIdentification;

  @NonNull
  public final RelativeLayout llRechargeCoin;

  @NonNull
  public final LinearLayout llyt1;

  @NonNull
  public final LinearLayout llyt2;

  @NonNull
  public final LinearLayout llyt3;

  @NonNull
  public final LinearLayout llytH5;

  @NonNull
  public final RelativeLayout rl1;

  @NonNull
  public final RelativeLayout rlAboutFollower;

  @NonNull
  public final RelativeLayout rlAgencyCenter;

  @NonNull
  public final RelativeLayout rlAgencyDetailCenter;

  @NonNull
  public final RelativeLayout rlAgencyTopup;

  @NonNull
  public final RelativeLayout rlBalance;

  @NonNull
  public final RelativeLayout rlBeautySetting;

  @NonNull
  public final RelativeLayout rlBindPhone;

  @NonNull
  public final RelativeLayout rlCallLogInfo;

  @NonNull
  public final RelativeLayout rlDrive;

  @NonNull
  public final RelativeLayout rlGame;

  @NonNull
  public final RelativeLayout rlGameCenter;

  @NonNull
  public final RelativeLayout rlMineTopic;

  @NonNull
  public final RelativeLayout rlMineVideos;

  @NonNull
  public final RelativeLayout rlMyBackpack;

  @NonNull
  public final RelativeLayout rlParentInfo;

  @NonNull
  public final RelativeLayout rlParentPhotos;

  @NonNull
  public final RelativeLayout rlParentSettings;

  /**
   * rlStatusBar is a LinearLayout, not a RelativeLayout like the other rl fields, so layout params
   * for its children must be LinearLayout ones.
   */
  @NonNull
  public final LinearLayout rlStatusBar;

  @NonNull
  public final RelativeLayout rlTuiguang;

  @NonNull
  public final RelativeLayout rlytVisitor;

  /**
   * statusBarView, viewCircle and viewVisitorsClick are plain View, so only generic View calls
   * such as visibility, sizing and click listeners work without a cast.
   */
  @NonNull
  public final View statusBarView;

  @NonNull
  public final TextView tvAvatarStatus;

  @NonNull
  public final TextView tvExpNext;

  @NonNull
  public final TextView tvIdentificationStatus;

  @NonNull
  public final TextView tvIdentificationTime;

  @NonNull
  public final TextView tvPersonalId;

  @NonNull
  public final TextView tvPersonalNick;

  @NonNull
  public final TextView tvTitle1;

  @NonNull
  public final TextView tvTitle2;

  @NonNull
  public final TextView tvValue;

  @NonNull
  public final TextView tvVisitorTxt;

  @NonNull
  public final TextView txFaceProcess;

  @NonNull
  public final View viewCircle;

  @NonNull
  public final View viewVisitorsClick;

  @Bindable
  protected MineViewModel mViewModel;

  /**
   * _localFieldCount tells ViewDataBinding how many observable slots the subclass will register;
   * the view parameters arrive in the same order as the field declarations above.
   */
  protected FragmentMineBinding(Object _bindingComponent, View _root, int _localFieldCount,
      Button btnBindPhone, GridView gvVisitors, ImageView imageView5, ImageView imgPersonalUserPhoto,
      ImageView imgvVisitorRight, ImageView ivClose, ImageView ivCrown, ImageView ivDuke,
      ImageView ivFragmentMineCertified1, ImageView ivFragmentMineCertified2, ImageView ivGuard,
      ImageView ivMinePhotos, TextView ivRankLevel, ImageView ivRow,
      ConstraintLayout llIdentification, RelativeLayout llRechargeCoin, LinearLayout llyt1,
      LinearLayout llyt2, LinearLayout llyt3, LinearLayout llytH5, RelativeLayout rl1,
      RelativeLayout rlAboutFollower, RelativeLayout rlAgencyCenter,
      RelativeLayout rlAgencyDetailCenter, RelativeLayout rlAgencyTopup, RelativeLayout rlBalance,
      RelativeLayout rlBeautySetting, RelativeLayout rlBindPhone, RelativeLayout rlCallLogInfo,
      RelativeLayout rlDrive, RelativeLayout rlGame, RelativeLayout rlGameCenter,
      RelativeLayout rlMineTopic, RelativeLayout rlMineVideos, RelativeLayout rlMyBackpack,
      RelativeLayout rlParentInfo, RelativeLayout rlParentPhotos, RelativeLayout rlParentSettings,
      LinearLayout rlStatusBar, RelativeLayout rlTuiguang, RelativeLayout rlytVisitor,
      View statusBarView, TextView tvAvatarStatus, TextView tvExpNext,
      TextView tvIdentificationStatus, TextView tvIdentificationTime, TextView tvPersonalId,
      TextView tvPersonalNick, TextView tvTitle1, TextView tvTitle2, TextView tvValue,
      TextView tvVisitorTxt, TextView txFaceProcess, View viewCircle, View viewVisitorsClick) {
    // The base class is set up first; the assignments that follow only copy each view reference,
    // with no checks.
    super(_bindingComponent, _root, _localFieldCount);
    this.btnBindPhone = btnBindPhone;
    this.gvVisitors = gvVisitors;
    this.imageView5 = imageView5;
    this.imgPersonalUserPhoto = imgPersonalUserPhoto;
    this.imgvVisitorRight = imgvVisitorRight;
    this.ivClose = ivClose;
    this.ivCrown = ivCrown;
    this.ivDuke = ivDuke;
    this.ivFragmentMineCertified1 = ivFragmentMineCertified1;
    this.ivFragmentMineCertified2 = ivFragmentMineCertified2;
    this.ivGuard = ivGuard;
    this.ivMinePhotos = ivMinePhotos;
    this.ivRankLevel = ivRankLevel;
    this.ivRow = ivRow;
    this.llIdentification = llIdentification;
    this.llRechargeCoin = llRechargeCoin;
    this.llyt1 = llyt1;
    this.llyt2 = llyt2;
    this.llyt3 = llyt3;
    this.llytH5 = llytH5;
    this.rl1 = rl1;
    this.rlAboutFollower = rlAboutFollower;
    this.rlAgencyCenter = rlAgencyCenter;
    this.rlAgencyDetailCenter = rlAgencyDetailCenter;
    this.rlAgencyTopup = rlAgencyTopup;
    this.rlBalance = rlBalance;
    this.rlBeautySetting = rlBeautySetting;
    this.rlBindPhone = rlBindPhone;
    this.rlCallLogInfo = rlCallLogInfo;
    this.rlDrive = rlDrive;
    this.rlGame = rlGame;
    this.rlGameCenter = rlGameCenter;
    this.rlMineTopic = rlMineTopic;
    this.rlMineVideos = rlMineVideos;
    this.rlMyBackpack = rlMyBackpack;
    this.rlParentInfo = rlParentInfo;
    this.rlParentPhotos = rlParentPhotos;
    this.rlParentSettings = rlParentSettings;
    this.rlStatusBar = rlStatusBar;
    this.rlTuiguang = rlTuiguang;
    this.rlytVisitor = rlytVisitor;
    this.statusBarView = statusBarView;
    this.tvAvatarStatus = tvAvatarStatus;
    this.tvExpNext = tvExpNext;
    this.tvIdentificationStatus = tvIdentificationStatus;
    this.tvIdentificationTime = tvIdentificationTime;
    this.tvPersonalId = tvPersonalId;
    this.tvPersonalNick = tvPersonalNick;
    this.tvTitle1 = tvTitle1;
    this.tvTitle2 = tvTitle2;
    this.tvValue = tvValue;
    this.tvVisitorTxt = tvVisitorTxt;
    this.txFaceProcess = txFaceProcess;
    this.viewCircle = viewCircle;
    this.viewVisitorsClick = viewVisitorsClick;
  }

  /**
   * Each subclass supplies this; getViewModel below only returns the stored field and triggers no
   * rebind.
   */
  public abstract void setViewModel(@Nullable MineViewModel viewModel);

  @Nullable
  public MineViewModel getViewModel() {
    return mViewModel;
  }

  @NonNull
  public static FragmentMineBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    // Passes the app-wide default component from DataBindingUtil, which is null unless one has
    // been set.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static FragmentMineBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot, @Nullable Object component) {
    // root supplies layout params for the inflated view even when attachToRoot is false; with
    // attachToRoot true the view is also added to root.
    return ViewDataBinding.<FragmentMineBinding>inflateInternal(inflater, R.layout.fragment_mine, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentMineBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static FragmentMineBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // With no parent, the root element's layout_ attributes are ignored, so the caller must set
    // layout params when it adds the view somewhere.
    return ViewDataBinding.<FragmentMineBinding>inflateInternal(inflater, R.layout.fragment_mine, null, false, component);
  }

  public static FragmentMineBinding bind(@NonNull View view) {
    // Wraps a view already inflated from fragment_mine instead of inflating a new hierarchy.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentMineBinding bind(@NonNull View view, @Nullable Object component) {
    // The base bind returns the general ViewDataBinding type, and the cast relies on
    // R.layout.fragment_mine resolving to this binding's subclass.
    return (FragmentMineBinding)bind(component, view, R.layout.fragment_mine);
  }
}
