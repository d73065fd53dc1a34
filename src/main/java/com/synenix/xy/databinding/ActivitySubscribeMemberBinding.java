/*
 * Defines the binding type for the activity_subscribe_member layout: it holds the layout's five
 * id-bearing views and the bindable SubscribeMemberViewModel, and provides static inflate and bind
 * factories. Every inflate overload ends in inflateInternal with this layout resource, and every
 * bind overload ends in ViewDataBinding.bind, so the concrete subclass picked for the layout is
 * what the caller gets back. That subclass supplies setViewModel and fills the view fields through
 * this constructor.
 */
package com.synenix.xy.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.synenix.xy.R;
import com.synenix.xy.viewModel.SubscribeMemberViewModel;
import com.synenix.xy.widget.MyViewPager;

public abstract class ActivitySubscribeMemberBinding extends ViewDataBinding {
  /**
   * Read through getViewModel and written only by the subclass's setViewModel; it is null until a
   * model is set.
   */
  @Bindable
  protected SubscribeMemberViewModel mViewModel;

  @NonNull
  public final LinearLayout rlStatusBar;

  @NonNull
  public final View statusBarView;

  @NonNull
  public final TextView tvHint;

  @NonNull
  public final TextView tvPay;

  @NonNull
  public final MyViewPager vpMember;

  /**
   * _localFieldCount tells the base class how many observable slots the subclass uses; the view
   * fields are assigned once here and never change.
   */
  protected ActivitySubscribeMemberBinding(Object _bindingComponent, View _root,
      int _localFieldCount, LinearLayout rlStatusBar, View statusBarView, TextView tvHint,
      TextView tvPay, MyViewPager vpMember) {
    super(_bindingComponent, _root, _localFieldCount);
    this.rlStatusBar = rlStatusBar;
    this.statusBarView = statusBarView;
    this.tvHint = tvHint;
    this.tvPay = tvPay;
    this.vpMember = vpMember;
  }

  /**
   * Uses the default component so callers don't need to pass one.
   */
  @NonNull
  public static ActivitySubscribeMemberBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static ActivitySubscribeMemberBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Passes a null parent and attachToRoot false, so the inflated view is returned detached and the
   * caller adds it wherever it is needed.
   */
  @Deprecated
  @NonNull
  public static ActivitySubscribeMemberBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<ActivitySubscribeMemberBinding>inflateInternal(inflater, R.layout.activity_subscribe_member, null, false, component);
  }

  @Deprecated
  @NonNull
  public static ActivitySubscribeMemberBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ActivitySubscribeMemberBinding>inflateInternal(inflater, R.layout.activity_subscribe_member, root, attachToRoot, component);
  }

  /**
   * For a view already inflated from activity_subscribe_member; the result is cast to this type.
   */
  public static ActivitySubscribeMemberBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivitySubscribeMemberBinding bind(@NonNull View view,
      @Nullable Object component) {
    return (ActivitySubscribeMemberBinding)bind(component, view, R.layout.activity_subscribe_member);
  }

  @Nullable
  public SubscribeMemberViewModel getViewModel() {
    return mViewModel;
  }

  public abstract void setViewModel(@Nullable SubscribeMemberViewModel viewModel);
}
