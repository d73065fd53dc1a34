/*
 * Abstract binding for the item_my_drive layout that exposes three TextViews, tvBuy, tvBuyAgain
 * and tvUse, and holds one MyDrive variable. The subclass finds those views and passes them to the
 * constructor, which keeps them in final fields. setData is left to the subclass, and getData
 * returns the last value it stored. The static factories hand R.layout.item_my_drive to
 * ViewDataBinding.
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

public abstract class ItemMyDriveBinding extends ViewDataBinding {
  @NonNull
  public final android.widget.TextView tvBuy;

  @NonNull
  public final android.widget.TextView tvBuyAgain;

  @NonNull
  public final android.widget.TextView tvUse;

  /**
   * May be null; written only by the subclass's setData.
   */
  @Bindable
  protected com.synenix.xy.bean.MyDrive mData;

  protected ItemMyDriveBinding(Object _bindingComponent, View _root, int _localFieldCount,
      android.widget.TextView tvBuy,
      android.widget.TextView tvBuyAgain,
      android.widget.TextView tvUse) {
    super(_bindingComponent, _root, _localFieldCount);
    // Each of the three view fields is assigned exactly once here, from the array the subclass
    // mapped.
    this.tvBuy = tvBuy;
    this.tvBuyAgain = tvBuyAgain;
    this.tvUse = tvUse;
  }

  public abstract void setData(@Nullable com.synenix.xy.bean.MyDrive data);

  @Nullable
  public com.synenix.xy.bean.MyDrive getData() {
    return mData;
  }

  @NonNull
  public static ItemMyDriveBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Forwards with DataBindingUtil's default component.
    return inflate(inflater, parent, attachToParent, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static ItemMyDriveBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ItemMyDriveBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent, @Nullable Object component) {
    // Passes the layout id and the attach choice straight to inflateInternal.
    return ViewDataBinding.<ItemMyDriveBinding>inflateInternal(inflater, R.layout.item_my_drive, parent, attachToParent, component);
  }

  @NonNull
  @Deprecated
  public static ItemMyDriveBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<ItemMyDriveBinding>inflateInternal(inflater, R.layout.item_my_drive, null, false, component);
  }

  public static ItemMyDriveBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ItemMyDriveBinding bind(@NonNull View view, @Nullable Object component) {
    return (ItemMyDriveBinding)bind(component, view, R.layout.item_my_drive);
  }
}
