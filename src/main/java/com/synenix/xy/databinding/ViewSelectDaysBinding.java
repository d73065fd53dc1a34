/*
 * Abstract binding for view_select_days that exposes the llContainer and llItems LinearLayouts for
 * callers to fill. Overloads without a component use DataBindingUtil.getDefaultComponent() and
 * delegate to the deprecated ones, which inflate or bind R.layout.view_select_days through
 * ViewDataBinding.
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

public abstract class ViewSelectDaysBinding extends ViewDataBinding {
  @NonNull
  public final android.widget.LinearLayout llContainer;

  @NonNull
  public final android.widget.LinearLayout llItems;

  protected ViewSelectDaysBinding(Object _bindingComponent, View _root, int _localFieldCount,
      android.widget.LinearLayout llContainer,
      android.widget.LinearLayout llItems) {
    // The views are kept as given; the subclass decides which binding slot feeds each field.
    super(_bindingComponent, _root, _localFieldCount);
    this.llContainer = llContainer;
    this.llItems = llItems;
  }

  @NonNull
  public static ViewSelectDaysBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The root takes layout params from parent, and it is added to parent only when attachToParent
    // is true.
    return inflate(inflater, parent, attachToParent, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static ViewSelectDaysBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ViewSelectDaysBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent, @Nullable Object component) {
    return ViewDataBinding.<ViewSelectDaysBinding>inflateInternal(inflater, R.layout.view_select_days, parent, attachToParent, component);
  }

  @NonNull
  @Deprecated
  public static ViewSelectDaysBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates with no parent, leaving the root detached.
    return ViewDataBinding.<ViewSelectDaysBinding>inflateInternal(inflater, R.layout.view_select_days, null, false, component);
  }

  public static ViewSelectDaysBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ViewSelectDaysBinding bind(@NonNull View view, @Nullable Object component) {
    // Wraps a view already inflated from view_select_days.
    return (ViewSelectDaysBinding)bind(component, view, R.layout.view_select_days);
  }
}
