/*
 * Binding base for activity_my_guard that exposes no views and no variables, only the static ways
 * to obtain a binding for that layout. Overloads without a component pass the default component,
 * and every path ends in inflateInternal or the base bind with the activity_my_guard layout id.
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

public abstract class ActivityMyGuardBinding extends ViewDataBinding {
  /**
   * The layout contributes no named views, so only the base state is passed on.
   */
  protected ActivityMyGuardBinding(Object _bindingComponent, View _root, int _localFieldCount) {
    super(_bindingComponent, _root, _localFieldCount);
  }

  @NonNull
  public static ActivityMyGuardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    return inflate(inflater, parent, attachToParent, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static ActivityMyGuardBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityMyGuardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent, @Nullable Object component) {
    // With attachToParent true the root is added to parent; with false, parent only supplies
    // layout params.
    return ViewDataBinding.<ActivityMyGuardBinding>inflateInternal(inflater, R.layout.activity_my_guard, parent, attachToParent, component);
  }

  @NonNull
  @Deprecated
  public static ActivityMyGuardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<ActivityMyGuardBinding>inflateInternal(inflater, R.layout.activity_my_guard, null, false, component);
  }

  public static ActivityMyGuardBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityMyGuardBinding bind(@NonNull View view, @Nullable Object component) {
    // Returns the binding the base bind associates with the view for this layout, cast to this
    // type.
    return (ActivityMyGuardBinding)bind(component, view, R.layout.activity_my_guard);
  }
}
