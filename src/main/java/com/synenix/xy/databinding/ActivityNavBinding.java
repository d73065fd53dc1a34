/*
 * Exposes typed references to 22 views of the activity_nav layout and two bindable values, a
 * phone-login flag and a NavViewModel. It also provides static factories that inflate that layout
 * or attach to a view tree that is already inflated. Each inflate overload funnels into
 * ViewDataBinding.inflateInternal with R.layout.activity_nav, and each bind overload funnels into
 * the library bind with the same id. The forms without a component use
 * DataBindingUtil.getDefaultComponent(). The value setters are abstract, so the getters return
 * only what a subclass has written into the protected fields.
 */
package com.synenix.xy.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.synenix.xy.R;
import com.synenix.xy.viewModel.NavViewModel;

public abstract class ActivityNavBinding extends ViewDataBinding {
  @NonNull
  public final ImageView btnTwitterLogin;

  @NonNull
  public final CheckBox cbActivityNav;

  @NonNull
  public final ConstraintLayout clActivityNavQuickLogin;

  @NonNull
  public final ImageView imgvLogo;

  @NonNull
  public final ImageView imgvName;

  @NonNull
  public final ImageView ivBg;

  @NonNull
  public final ImageView ivMore;

  @NonNull
  public final ImageView ivPhoneLogin;

  @NonNull
  public final ImageView ivWechatLogin;

  @NonNull
  public final LinearLayout llFacebook;

  /**
   * Declared as ImageView: the subclass casts its slot to this type, so the layout element must be
   * an ImageView or construction fails with ClassCastException.
   */
  @NonNull
  public final ImageView llFastLogin;

  @NonNull
  public final LinearLayout llGoogle;

  @NonNull
  public final LinearLayout llLoginWay;

  @NonNull
  public final LinearLayout llPhoneLogin;

  @NonNull
  public final LinearLayout llThirdLogin;

  /**
   * Declared as LinearLayout, and filled from a cast in the subclass, so the layout element must
   * have that type.
   */
  @NonNull
  public final LinearLayout rlStatusBar;

  /**
   * Typed as a plain View, so only View methods are available on it without a further cast.
   */
  @NonNull
  public final View statusBarView;

  @NonNull
  public final TextView tvActivityNavOr;

  @NonNull
  public final TextView tvPhoneLogin;

  @NonNull
  public final TextView tvProtocol;

  @NonNull
  public final TextView tvTwitterLogin;

  @NonNull
  public final TextView tvWechatLogin;

  /**
   * In the shown subclass this is only stored; no view reads it and setting it requests no rebind.
   */
  @Bindable
  protected boolean mIsPhoneLoginClicked;

  @Bindable
  protected NavViewModel mViewModel;

  /**
   * _localFieldCount is forwarded to the base class as the number of observable slots the subclass
   * uses. Each view is stored as given, so the argument order must match these parameters exactly.
   */
  protected ActivityNavBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView btnTwitterLogin, CheckBox cbActivityNav, ConstraintLayout clActivityNavQuickLogin,
      ImageView imgvLogo, ImageView imgvName, ImageView ivBg, ImageView ivMore,
      ImageView ivPhoneLogin, ImageView ivWechatLogin, LinearLayout llFacebook,
      ImageView llFastLogin, LinearLayout llGoogle, LinearLayout llLoginWay,
      LinearLayout llPhoneLogin, LinearLayout llThirdLogin, LinearLayout rlStatusBar,
      View statusBarView, TextView tvActivityNavOr, TextView tvPhoneLogin, TextView tvProtocol,
      TextView tvTwitterLogin, TextView tvWechatLogin) {
    super(_bindingComponent, _root, _localFieldCount);
    this.btnTwitterLogin = btnTwitterLogin;
    this.cbActivityNav = cbActivityNav;
    this.clActivityNavQuickLogin = clActivityNavQuickLogin;
    this.imgvLogo = imgvLogo;
    this.imgvName = imgvName;
    this.ivBg = ivBg;
    this.ivMore = ivMore;
    this.ivPhoneLogin = ivPhoneLogin;
    this.ivWechatLogin = ivWechatLogin;
    this.llFacebook = llFacebook;
    this.llFastLogin = llFastLogin;
    this.llGoogle = llGoogle;
    this.llLoginWay = llLoginWay;
    this.llPhoneLogin = llPhoneLogin;
    this.llThirdLogin = llThirdLogin;
    this.rlStatusBar = rlStatusBar;
    this.statusBarView = statusBarView;
    this.tvActivityNavOr = tvActivityNavOr;
    this.tvPhoneLogin = tvPhoneLogin;
    this.tvProtocol = tvProtocol;
    this.tvTwitterLogin = tvTwitterLogin;
    this.tvWechatLogin = tvWechatLogin;
  }

  /**
   * Abstract; the subclass chooses whether a change marks the binding dirty.
   */
  public abstract void setIsPhoneLoginClicked(boolean isPhoneLoginClicked);

  public boolean getIsPhoneLoginClicked() {
    return mIsPhoneLoginClicked;
  }

  public abstract void setViewModel(@Nullable NavViewModel viewModel);

  @Nullable
  public NavViewModel getViewModel() {
    return mViewModel;
  }

  /**
   * Inflates under root, attaching only if attachToRoot is true, and forwards the default
   * component.
   */
  @NonNull
  public static ActivityNavBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static ActivityNavBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and no attachment, through the deprecated two-argument overload.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityNavBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // All inflate paths end here or in the overload below, with R.layout.activity_nav fixed.
    return ViewDataBinding.<ActivityNavBinding>inflateInternal(inflater, R.layout.activity_nav, root, attachToRoot, component);
  }

  @NonNull
  @Deprecated
  public static ActivityNavBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<ActivityNavBinding>inflateInternal(inflater, R.layout.activity_nav, null, false, component);
  }

  /**
   * Wraps an already inflated activity_nav tree, using the default component.
   */
  public static ActivityNavBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityNavBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast holds only if the library returns the binding registered for this layout id;
    // otherwise it throws ClassCastException.
    return (ActivityNavBinding)bind(component, view, R.layout.activity_nav);
  }
}
