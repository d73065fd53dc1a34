/*
 * Abstract binding base for the due-bank layout. It exposes four views with ids as plain View
 * fields, holds the DueBankViewModel, and creates or attaches bindings through static inflate and
 * bind methods. Each inflate and bind path ends in ViewDataBinding with this layout's resource,
 * using the default component when none is given. ActivityDueBankBindingImpl supplies setViewModel
 * and the binding logic.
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

public abstract class ActivityDueBankBinding extends ViewDataBinding {
  @NonNull
  public final android.view.View clBankAddress;

  @NonNull
  public final android.view.View clPayee;

  @NonNull
  public final android.view.View ivBack;

  @NonNull
  public final android.view.View tvDone;

  /**
   * Written by the subclass's setViewModel and read by getViewModel; it stays null until a model
   * is set.
   */
  @Bindable
  protected com.synenix.xy.viewModel.DueBankViewModel mViewModel;

  /**
   * _localFieldCount is the number of observable fields the subclass tracks; the four views arrive
   * already cast from the mapped bindings array.
   */
  protected ActivityDueBankBinding(Object _bindingComponent, View _root, int _localFieldCount,
      android.view.View clBankAddress,
      android.view.View clPayee,
      android.view.View ivBack,
      android.view.View tvDone) {
    super(_bindingComponent, _root, _localFieldCount);
    this.clBankAddress = clBankAddress;
    this.clPayee = clPayee;
    this.ivBack = ivBack;
    this.tvDone = tvDone;
  }

  public abstract void setViewModel(@Nullable com.synenix.xy.viewModel.DueBankViewModel viewModel);

  @Nullable
  public com.synenix.xy.viewModel.DueBankViewModel getViewModel() {
    return mViewModel;
  }

  @NonNull
  public static ActivityDueBankBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Uses the default component registered with DataBindingUtil, which may be null.
    return inflate(inflater, parent, attachToParent, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static ActivityDueBankBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent, so layout params on the root element are not applied.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityDueBankBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent, @Nullable Object component) {
    // With attachToParent true, the inflated root is added to parent at once.
    return ViewDataBinding.<ActivityDueBankBinding>inflateInternal(inflater, R.layout.activity_due_bank, parent, attachToParent, component);
  }

  @NonNull
  @Deprecated
  public static ActivityDueBankBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Same as above with no parent and no attaching.
    return ViewDataBinding.<ActivityDueBankBinding>inflateInternal(inflater, R.layout.activity_due_bank, null, false, component);
  }

  /**
   * Binds an already inflated root of this layout with the default component.
   */
  public static ActivityDueBankBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityDueBankBinding bind(@NonNull View view, @Nullable Object component) {
    return (ActivityDueBankBinding)bind(component, view, R.layout.activity_due_bank);
  }
}
