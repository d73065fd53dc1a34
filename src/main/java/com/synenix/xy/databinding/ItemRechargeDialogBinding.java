/*
 * Abstract binding for the item_recharge_dialog layout that holds one Consume variable named
 * comsume. setComsume is left to the concrete subclass, and getComsume returns the last value it
 * stored. The static inflate and bind factories pass R.layout.item_recharge_dialog to
 * ViewDataBinding, and the shorter overloads use DataBindingUtil's default component.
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

public abstract class ItemRechargeDialogBinding extends ViewDataBinding {
  @Bindable
  protected com.synenix.xy.bean.Consume mComsume;

  protected ItemRechargeDialogBinding(Object _bindingComponent, View _root, int _localFieldCount) {
    super(_bindingComponent, _root, _localFieldCount);
  }

  /**
   * Callers bind through this setter, or through setVariable with the variable id the subclass
   * checks.
   */
  public abstract void setComsume(@Nullable com.synenix.xy.bean.Consume comsume);

  @Nullable
  public com.synenix.xy.bean.Consume getComsume() {
    return mComsume;
  }

  @NonNull
  public static ItemRechargeDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Forwards to the four-argument overload with the default component.
    return inflate(inflater, parent, attachToParent, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static ItemRechargeDialogBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ItemRechargeDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent, @Nullable Object component) {
    // Inflates the layout and returns its binding, attaching the view to the parent only when
    // attachToParent is true.
    return ViewDataBinding.<ItemRechargeDialogBinding>inflateInternal(inflater, R.layout.item_recharge_dialog, parent, attachToParent, component);
  }

  @NonNull
  @Deprecated
  public static ItemRechargeDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Builds the view without a parent, so the caller must add the root to a hierarchy.
    return ViewDataBinding.<ItemRechargeDialogBinding>inflateInternal(inflater, R.layout.item_recharge_dialog, null, false, component);
  }

  public static ItemRechargeDialogBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ItemRechargeDialogBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast assumes the view was inflated from item_recharge_dialog.
    return (ItemRechargeDialogBinding)bind(component, view, R.layout.item_recharge_dialog);
  }
}
