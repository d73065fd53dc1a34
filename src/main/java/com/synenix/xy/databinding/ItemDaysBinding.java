/*
 * Declares the binding for the item_days layout. It exposes view9 and two bindable values, a Price
 * and a selected flag, with getters here and setters in the implementation. The static inflate and
 * bind overloads build or attach the binding for R.layout.item_days and pass
 * DataBindingUtil.getDefaultComponent() when no component is given.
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

public abstract class ItemDaysBinding extends ViewDataBinding {
  /**
   * View with id view9, taken by the implementation from bindings[3]; no expression writes to it.
   */
  @NonNull
  public final android.view.View view9;

  /**
   * Last value given to setPrice; when it is null the day text is cleared and the price reads 0.
   */
  @Bindable
  protected com.synenix.xy.bean.DriveMall.Price mPrice;

  /**
   * Boxed, so it can be null; the implementation unboxes null as false.
   */
  @Bindable
  protected java.lang.Boolean mSelected;

  protected ItemDaysBinding(Object _bindingComponent, View _root, int _localFieldCount,
      android.view.View view9) {
    super(_bindingComponent, _root, _localFieldCount);
    this.view9 = view9;
  }

  public abstract void setPrice(@Nullable com.synenix.xy.bean.DriveMall.Price price);

  @Nullable
  public com.synenix.xy.bean.DriveMall.Price getPrice() {
    return mPrice;
  }

  public abstract void setSelected(@Nullable java.lang.Boolean selected);

  @Nullable
  public java.lang.Boolean getSelected() {
    return mSelected;
  }

  @NonNull
  public static ItemDaysBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Delegates with the default component; when attachToParent is true the root is added to
    // parent.
    return inflate(inflater, parent, attachToParent, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static ItemDaysBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent and without attaching.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ItemDaysBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent, @Nullable Object component) {
    return ViewDataBinding.<ItemDaysBinding>inflateInternal(inflater, R.layout.item_days, parent, attachToParent, component);
  }

  @NonNull
  @Deprecated
  public static ItemDaysBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<ItemDaysBinding>inflateInternal(inflater, R.layout.item_days, null, false, component);
  }

  public static ItemDaysBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ItemDaysBinding bind(@NonNull View view, @Nullable Object component) {
    // Wraps a view that was already inflated from item_days.
    return (ItemDaysBinding)bind(component, view, R.layout.item_days);
  }
}
