/*
 * Declares typed fields for the live-playing layout's views, including four ViewStubProxy fields
 * whose stubs are inflated only on demand. It also holds two @Bindable variables, mCtx and mVm,
 * which only the Impl subclass assigns through setCtx and setVm. getCtx and getVm return whatever
 * was last set, or null before any set. The static inflate and bind overloads reach
 * inflateInternal or the base bind with this layout id, using the default component when none is
 * given.
 */
package com.weltatix.libbase.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.ViewStubProxy;

import com.weltatix.libbase.R;
import com.weltatix.libbase.activitys.LiveWeltatixActivity;
import com.weltatix.libbase.viewmodels.LiveWeltatixViewModel;
import com.weltatix.libbase.views.PlayingPagerLayout;
import com.weltatix.libbase.views.slideview.SlideContentWeltatixLayout;
import com.weltatix.libbase.views.slideview.SlidingWeltatixLayout;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

/**
 * Typed access to the views of R.layout.activity_weltatix_live_playing. The view fields are final
 * and set once in the constructor. The two layout variables, ctx and vm, change only through the
 * abstract setters.
 */
public abstract class ActivityWeltatixLivePlayingBinding extends ViewDataBinding {
  /**
   * Typed as plain View, so menu-specific methods need a cast; the Impl fills it from slot 3.
   */
  @NonNull
  public final View clMenu;

  /**
   * Its id, R.id.dino_control_scl, is what the Impl passes to dinoSlidingLayout.setContentView on
   * the first binding pass.
   */
  @NonNull
  public final SlideContentWeltatixLayout dinoControlScl;

  @NonNull
  public final SlidingWeltatixLayout dinoSlidingLayout;

  @NonNull
  public final ConstraintLayout dinoSteadyScl;

  @NonNull
  public final PlayingPagerLayout flDinoPlayingPager;

  @NonNull
  public final ImageView imgvBack;

  @NonNull
  public final ImageView imgvGameFlag;

  /**
   * The root of the tree: the Impl fills it from slot 0.
   */
  @NonNull
  public final SmartRefreshLayout smartDinoRefreshLayout;

  @NonNull
  public final View vCommonStatusBar;

  /**
   * Wraps a ViewStub; until the stub is inflated, getBinding() on the proxy returns null, which
   * the Impl checks before running its bindings.
   */
  @NonNull
  public final ViewStubProxy vsGopherGame;

  @NonNull
  public final ViewStubProxy vsPokerGame;

  @NonNull
  public final ViewStubProxy vsPokerMaxGame;

  @NonNull
  public final ViewStubProxy vsPokerPlusGame;

  @Bindable
  protected LiveWeltatixActivity mCtx;

  /**
   * Written by the Impl's setVm and matched in setVariable through BR.vm.
   */
  @Bindable
  protected LiveWeltatixViewModel mVm;

  /**
   * The Impl passes a _localFieldCount of 1, reserving one observable slot, which its
   * onFieldChange maps to vm.
   */
  protected ActivityWeltatixLivePlayingBinding(Object _bindingComponent, View _root, int _localFieldCount,
      View clMenu, SlideContentWeltatixLayout dinoControlScl, SlidingWeltatixLayout dinoSlidingLayout,
      ConstraintLayout dinoSteadyScl, PlayingPagerLayout flDinoPlayingPager, ImageView imgvBack,
      ImageView imgvGameFlag, SmartRefreshLayout smartDinoRefreshLayout, View vCommonStatusBar,
      ViewStubProxy vsGopherGame, ViewStubProxy vsPokerGame, ViewStubProxy vsPokerMaxGame,
      ViewStubProxy vsPokerPlusGame) {
    super(_bindingComponent, _root, _localFieldCount);
    this.clMenu = clMenu;
    this.dinoControlScl = dinoControlScl;
    this.dinoSlidingLayout = dinoSlidingLayout;
    this.dinoSteadyScl = dinoSteadyScl;
    this.flDinoPlayingPager = flDinoPlayingPager;
    this.imgvBack = imgvBack;
    this.imgvGameFlag = imgvGameFlag;
    this.smartDinoRefreshLayout = smartDinoRefreshLayout;
    this.vCommonStatusBar = vCommonStatusBar;
    this.vsGopherGame = vsGopherGame;
    this.vsPokerGame = vsPokerGame;
    this.vsPokerMaxGame = vsPokerMaxGame;
    this.vsPokerPlusGame = vsPokerPlusGame;
  }

  /**
   * The Impl assigns mCtx here; see it for whether a rebind follows.
   */
  public abstract void setCtx(@Nullable LiveWeltatixActivity ctx);

  @Nullable
  public LiveWeltatixActivity getCtx() {
    return mCtx;
  }

  public abstract void setVm(@Nullable LiveWeltatixViewModel vm);

  @Nullable
  public LiveWeltatixViewModel getVm() {
    return mVm;
  }

  @NonNull
  public static ActivityWeltatixLivePlayingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static ActivityWeltatixLivePlayingBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityWeltatixLivePlayingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // The type argument only casts the result, relying on this layout id mapping to this binding
    // class.
    return ViewDataBinding.<ActivityWeltatixLivePlayingBinding>inflateInternal(inflater, R.layout.activity_weltatix_live_playing, root, attachToRoot, component);
  }

  @NonNull
  @Deprecated
  public static ActivityWeltatixLivePlayingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Same as the four-argument form with no parent and attachToRoot false.
    return ViewDataBinding.<ActivityWeltatixLivePlayingBinding>inflateInternal(inflater, R.layout.activity_weltatix_live_playing, null, false, component);
  }

  /**
   * The view is expected to be the root of a tree inflated from activity_weltatix_live_playing.
   */
  public static ActivityWeltatixLivePlayingBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityWeltatixLivePlayingBinding bind(@NonNull View view,
      @Nullable Object component) {
    // The cast assumes the base bind's lookup for this layout id returns this class.
    return (ActivityWeltatixLivePlayingBinding)bind(component, view, R.layout.activity_weltatix_live_playing);
  }
}
