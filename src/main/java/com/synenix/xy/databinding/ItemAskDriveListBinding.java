/*
 * Declares the binding for the item_ask_drive_list layout, which exposes no view fields and one
 * MallSendList variable, data. A subclass implements setData to store the item and schedule a
 * rebind, and getData reads the stored item back. The inflate and bind overloads supply
 * DataBindingUtil's default component when none is given and pass R.layout.item_ask_drive_list to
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

public abstract class ItemAskDriveListBinding extends ViewDataBinding {
  /**
   * Null until setData runs; when bound with a null item, the row's texts stay null and the price
   * shows 0.
   */
  @Bindable
  protected com.synenix.xy.bean.MallSendList mData;

  protected ItemAskDriveListBinding(Object _bindingComponent, View _root, int _localFieldCount) {
    super(_bindingComponent, _root, _localFieldCount);
  }

  public abstract void setData(@Nullable com.synenix.xy.bean.MallSendList data);

  @Nullable
  public com.synenix.xy.bean.MallSendList getData() {
    return mData;
  }

  @NonNull
  public static ItemAskDriveListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Forwards with DataBindingUtil's default component and keeps the caller's parent and attach
    // choice.
    return inflate(inflater, parent, attachToParent, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static ItemAskDriveListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ItemAskDriveListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent, @Nullable Object component) {
    return ViewDataBinding.<ItemAskDriveListBinding>inflateInternal(inflater, R.layout.item_ask_drive_list, parent, attachToParent, component);
  }

  @NonNull
  @Deprecated
  public static ItemAskDriveListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // With no parent, the root gets no layout params from a container.
    return ViewDataBinding.<ItemAskDriveListBinding>inflateInternal(inflater, R.layout.item_ask_drive_list, null, false, component);
  }

  public static ItemAskDriveListBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ItemAskDriveListBinding bind(@NonNull View view, @Nullable Object component) {
    return (ItemAskDriveListBinding)bind(component, view, R.layout.item_ask_drive_list);
  }
}
