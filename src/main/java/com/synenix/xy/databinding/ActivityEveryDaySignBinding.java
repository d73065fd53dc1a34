/*
 * Exposes the back view of the activity_every_day_sign layout and the static ways to inflate or
 * bind it. The layout declares no bindable variable, so callers only read ivBack. Every inflate
 * overload ends in inflateInternal with this layout id, and the bind overloads cast the base
 * class's result.
 */
package com.synenix.xy.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.synenix.xy.R;

public abstract class ActivityEveryDaySignBinding extends ViewDataBinding {
  @NonNull
  public final android.view.View ivBack;

  /**
   * The subclass passes the view it resolved for ivBack by position, and it is stored unchanged.
   */
  protected ActivityEveryDaySignBinding(Object _bindingComponent, View _root, int _localFieldCount,
      android.view.View ivBack) {
    super(_bindingComponent, _root, _localFieldCount);
    this.ivBack = ivBack;
  }

  @NonNull
  public static ActivityEveryDaySignBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    return inflate(inflater, parent, attachToParent, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static ActivityEveryDaySignBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as inflating with a null parent and attachToParent false, using the default component.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityEveryDaySignBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent, @Nullable Object component) {
    return ViewDataBinding.<ActivityEveryDaySignBinding>inflateInternal(inflater, R.layout.activity_every_day_sign, parent, attachToParent, component);
  }

  @NonNull
  @Deprecated
  public static ActivityEveryDaySignBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<ActivityEveryDaySignBinding>inflateInternal(inflater, R.layout.activity_every_day_sign, null, false, component);
  }

  public static ActivityEveryDaySignBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityEveryDaySignBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast assumes the view was inflated from activity_every_day_sign.
    return (ActivityEveryDaySignBinding)bind(component, view, R.layout.activity_every_day_sign);
  }
}
