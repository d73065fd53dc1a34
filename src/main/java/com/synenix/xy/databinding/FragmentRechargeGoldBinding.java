/*
 * Declares the binding for fragment_recharge_gold: seven views taken from the layout (one
 * EditText, one LinearLayout and five TextViews) plus a RechargeGoldViewModel variable. A subclass
 * supplies setViewModel and passes the resolved views through the constructor, and getViewModel
 * reads back whatever that setter stored. The inflate and bind overloads resolve the default
 * component from DataBindingUtil when none is given and pass R.layout.fragment_recharge_gold to
 * ViewDataBinding's helpers.
 */
package com.synenix.xy.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.synenix.xy.R;

public abstract class FragmentRechargeGoldBinding extends ViewDataBinding {
  @NonNull
  public final android.widget.EditText etDiamond;

  @NonNull
  public final android.widget.LinearLayout linearLayout2;

  @NonNull
  public final android.widget.TextView textView3;

  @NonNull
  public final android.widget.TextView tvAccount;

  @NonNull
  public final android.widget.TextView tvCancel;

  @NonNull
  public final android.widget.TextView tvConfirm;

  @NonNull
  public final android.widget.TextView tvGoldResult;

  @Bindable
  protected com.synenix.xy.viewModel.RechargeGoldViewModel mViewModel;

  protected FragmentRechargeGoldBinding(Object _bindingComponent, View _root, int _localFieldCount,
      android.widget.EditText etDiamond,
      android.widget.LinearLayout linearLayout2,
      android.widget.TextView textView3,
      android.widget.TextView tvAccount,
      android.widget.TextView tvCancel,
      android.widget.TextView tvConfirm,
      android.widget.TextView tvGoldResult) {
    // The view references arrive already resolved from the layout, so the fields are final and are
    // never looked up in the view tree again.
    super(_bindingComponent, _root, _localFieldCount);
    this.etDiamond = etDiamond;
    this.linearLayout2 = linearLayout2;
    this.textView3 = textView3;
    this.tvAccount = tvAccount;
    this.tvCancel = tvCancel;
    this.tvConfirm = tvConfirm;
    this.tvGoldResult = tvGoldResult;
  }

  /**
   * getViewModel returns mViewModel, so an implementation must store the model there for the
   * getter to see it.
   */
  public abstract void setViewModel(@Nullable com.synenix.xy.viewModel.RechargeGoldViewModel viewModel);

  @Nullable
  public com.synenix.xy.viewModel.RechargeGoldViewModel getViewModel() {
    return mViewModel;
  }

  @NonNull
  public static FragmentRechargeGoldBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Uses the default component so callers need not pass one.
    return inflate(inflater, parent, attachToParent, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static FragmentRechargeGoldBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentRechargeGoldBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent, @Nullable Object component) {
    return ViewDataBinding.<FragmentRechargeGoldBinding>inflateInternal(inflater, R.layout.fragment_recharge_gold, parent, attachToParent, component);
  }

  @NonNull
  @Deprecated
  public static FragmentRechargeGoldBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates without a parent, so the root comes back unattached.
    return ViewDataBinding.<FragmentRechargeGoldBinding>inflateInternal(inflater, R.layout.fragment_recharge_gold, null, false, component);
  }

  public static FragmentRechargeGoldBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentRechargeGoldBinding bind(@NonNull View view, @Nullable Object component) {
    return (FragmentRechargeGoldBinding)bind(component, view, R.layout.fragment_recharge_gold);
  }
}
