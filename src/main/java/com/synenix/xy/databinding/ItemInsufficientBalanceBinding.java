/*
 * Abstract binding for the insufficient-balance item layout that holds two bindable inputs, a
 * Consume and an Integer show type. Callers get an instance only through the static inflate and
 * bind factories, which hand the layout id to ViewDataBinding. The setters are abstract: the
 * concrete subclass stores each value, marks it changed and schedules a rebind, and the getters
 * here return whatever the last setter call stored.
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

public abstract class ItemInsufficientBalanceBinding extends ViewDataBinding {
  @Bindable
  protected com.synenix.xy.bean.Consume mConsume;

  @Bindable
  protected java.lang.Integer mShowType;

  protected ItemInsufficientBalanceBinding(Object _bindingComponent, View _root, int _localFieldCount) {
    super(_bindingComponent, _root, _localFieldCount);
  }

  /**
   * The implementation stores the value before flagging it, so getConsume reflects it at once,
   * even before the views are updated.
   */
  public abstract void setConsume(@Nullable com.synenix.xy.bean.Consume consume);

  @Nullable
  public com.synenix.xy.bean.Consume getConsume() {
    return mConsume;
  }

  public abstract void setShowType(@Nullable java.lang.Integer showType);

  @Nullable
  public java.lang.Integer getShowType() {
    return mShowType;
  }

  @NonNull
  public static ItemInsufficientBalanceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Supplies DataBindingUtil's default component and then uses the four-argument overload, so
    // both inflate paths reach the same inflateInternal call.
    return inflate(inflater, parent, attachToParent, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static ItemInsufficientBalanceBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and no attach, so the caller must add the returned root view to a
    // hierarchy.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ItemInsufficientBalanceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent, @Nullable Object component) {
    return ViewDataBinding.<ItemInsufficientBalanceBinding>inflateInternal(inflater, R.layout.item_insufficient_balance, parent, attachToParent, component);
  }

  @NonNull
  @Deprecated
  public static ItemInsufficientBalanceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<ItemInsufficientBalanceBinding>inflateInternal(inflater, R.layout.item_insufficient_balance, null, false, component);
  }

  public static ItemInsufficientBalanceBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ItemInsufficientBalanceBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast relies on the view having been inflated from item_insufficient_balance.
    return (ItemInsufficientBalanceBinding)bind(component, view, R.layout.item_insufficient_balance);
  }
}
