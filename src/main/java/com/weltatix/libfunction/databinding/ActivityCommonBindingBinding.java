/*
 * Declares the data-binding class for the activity_common_binding layout, exposing its
 * dino_container FrameLayout and two bindable variables, vm and ctx. All static factories end in
 * ViewDataBinding.inflateInternal or bind with that layout id, using DataBindingUtil's default
 * component when none is passed. ActivityCommonBindingBindingImpl supplies the abstract setters
 * and the dirty tracking.
 */
package com.weltatix.libfunction.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.weltatix.libfunction.R;
import com.weltatix.libfunction.activity.BaseMVVMWeltatixActivity;
import com.weltatix.libfunction.viewmodel.BaseViewModel;

public abstract class ActivityCommonBindingBinding extends ViewDataBinding {
  @NonNull
  public final FrameLayout dinoContainer;

  @Bindable
  protected BaseViewModel mVm;

  @Bindable
  protected BaseMVVMWeltatixActivity mCtx;

  /**
   * _localFieldCount is how many observable fields the subclass watches; the Impl passes 1, for
   * vm.
   */
  protected ActivityCommonBindingBinding(Object _bindingComponent, View _root, int _localFieldCount,
      FrameLayout dinoContainer) {
    super(_bindingComponent, _root, _localFieldCount);
    this.dinoContainer = dinoContainer;
  }

  /**
   * Implemented in the subclass so that setVariable can route the vm id here.
   */
  public abstract void setVm(@Nullable BaseViewModel vm);

  @Nullable
  public BaseViewModel getVm() {
    // Returns the last value stored by setVm, or null if none was set.
    return mVm;
  }

  public abstract void setCtx(@Nullable BaseMVVMWeltatixActivity ctx);

  @Nullable
  public BaseMVVMWeltatixActivity getCtx() {
    return mCtx;
  }

  @NonNull
  public static ActivityCommonBindingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Inflates into root's hierarchy only when attachToRoot is true; root may be null.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static ActivityCommonBindingBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and no attachment, through the component overload below.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ActivityCommonBindingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Passes a null root and false, so the view is created detached.
    return ViewDataBinding.<ActivityCommonBindingBinding>inflateInternal(inflater, R.layout.activity_common_binding, null, false, component);
  }

  @Deprecated
  @NonNull
  public static ActivityCommonBindingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ActivityCommonBindingBinding>inflateInternal(inflater, R.layout.activity_common_binding, root, attachToRoot, component);
  }

  public static ActivityCommonBindingBinding bind(@NonNull View view) {
    // Wraps a view that is already inflated instead of creating a new one.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityCommonBindingBinding bind(@NonNull View view, @Nullable Object component) {
    // The result is cast to this type because the library call is keyed by the layout id, not by
    // the class.
    return (ActivityCommonBindingBinding)bind(component, view, R.layout.activity_common_binding);
  }
}
