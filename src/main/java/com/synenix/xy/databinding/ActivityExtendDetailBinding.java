/*
 * Gives typed access to the activity_extend_detail layout without exposing any of its views, since
 * the binding declares no view fields and no variables. What is left is creating the binding. The
 * inflate overloads end in inflateInternal with this layout id, and the bind overloads cast what
 * the base class returns for an existing view.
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

public abstract class ActivityExtendDetailBinding extends ViewDataBinding {
  /**
   * Passes the arguments straight to ViewDataBinding; there are no view fields to fill.
   */
  protected ActivityExtendDetailBinding(Object _bindingComponent, View _root, int _localFieldCount) {
    super(_bindingComponent, _root, _localFieldCount);
  }

  @NonNull
  public static ActivityExtendDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    return inflate(inflater, parent, attachToParent, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static ActivityExtendDetailBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with a null parent and no attach, using the default component.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityExtendDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent, @Nullable Object component) {
    return ViewDataBinding.<ActivityExtendDetailBinding>inflateInternal(inflater, R.layout.activity_extend_detail, parent, attachToParent, component);
  }

  @NonNull
  @Deprecated
  public static ActivityExtendDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<ActivityExtendDetailBinding>inflateInternal(inflater, R.layout.activity_extend_detail, null, false, component);
  }

  public static ActivityExtendDetailBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityExtendDetailBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast assumes the view came from activity_extend_detail.
    return (ActivityExtendDetailBinding)bind(component, view, R.layout.activity_extend_detail);
  }
}
