/*
 * Declares the binding for the item_drive_mal layout. It exposes three views by id, ivDays,
 * tvOriginalPrice and tvTry, and one bindable DriveMall. The implementation supplies setDriveMall
 * and fills the fields through the protected constructor. The static inflate and bind overloads
 * create or attach the binding for R.layout.item_drive_mal and pass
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

public abstract class ItemDriveMalBinding extends ViewDataBinding {
  @NonNull
  public final android.view.View ivDays;

  @NonNull
  public final android.widget.TextView tvOriginalPrice;

  @NonNull
  public final android.view.View tvTry;

  /**
   * The implementation registers a listener on this object, so changes to its properties can
   * trigger a rebind.
   */
  @Bindable
  protected com.synenix.xy.bean.DriveMall mDriveMall;

  /**
   * The implementation passes 1 here for the single observed DriveMall.
   */
  protected ItemDriveMalBinding(Object _bindingComponent, View _root, int _localFieldCount,
      android.view.View ivDays,
      android.widget.TextView tvOriginalPrice,
      android.view.View tvTry) {
    super(_bindingComponent, _root, _localFieldCount);
    this.ivDays = ivDays;
    this.tvOriginalPrice = tvOriginalPrice;
    this.tvTry = tvTry;
  }

  public abstract void setDriveMall(@Nullable com.synenix.xy.bean.DriveMall driveMall);

  @Nullable
  public com.synenix.xy.bean.DriveMall getDriveMall() {
    return mDriveMall;
  }

  @NonNull
  public static ItemDriveMalBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Delegates with the default component; when attachToParent is true the root is added to
    // parent.
    return inflate(inflater, parent, attachToParent, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static ItemDriveMalBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ItemDriveMalBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent, @Nullable Object component) {
    // The binding's concrete type comes from R.layout.item_drive_mal.
    return ViewDataBinding.<ItemDriveMalBinding>inflateInternal(inflater, R.layout.item_drive_mal, parent, attachToParent, component);
  }

  @NonNull
  @Deprecated
  public static ItemDriveMalBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<ItemDriveMalBinding>inflateInternal(inflater, R.layout.item_drive_mal, null, false, component);
  }

  public static ItemDriveMalBinding bind(@NonNull View view) {
    // Wraps a view that was already inflated from item_drive_mal.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ItemDriveMalBinding bind(@NonNull View view, @Nullable Object component) {
    return (ItemDriveMalBinding)bind(component, view, R.layout.item_drive_mal);
  }
}
