/*
 * Declares the binding for the tab-item layout adapter_edit_tab, holding one bindable String title
 * and static factories that inflate or bind that layout. The setter is left to
 * AdapterEditTabBindingImpl, which stores the value in mTitle and pushes it to the view, while
 * getTitle reads the field back.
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

public abstract class AdapterEditTabBinding extends ViewDataBinding {
  @Bindable
  protected String mTitle;

  protected AdapterEditTabBinding(Object _bindingComponent, View _root, int _localFieldCount) {
    super(_bindingComponent, _root, _localFieldCount);
  }

  /**
   * AdapterEditTabBindingImpl stores the value in mTitle, marks it dirty and schedules a rebind.
   */
  public abstract void setTitle(@Nullable String title);

  @Nullable
  public String getTitle() {
    // Null until a title is set.
    return mTitle;
  }

  @NonNull
  public static AdapterEditTabBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Uses the default component; root only provides layout parameters unless attachToRoot is
    // true.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static AdapterEditTabBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static AdapterEditTabBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<AdapterEditTabBinding>inflateInternal(inflater, R.layout.adapter_edit_tab, root, attachToRoot, component);
  }

  @NonNull
  @Deprecated
  public static AdapterEditTabBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<AdapterEditTabBinding>inflateInternal(inflater, R.layout.adapter_edit_tab, null, false, component);
  }

  public static AdapterEditTabBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static AdapterEditTabBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast assumes the view was inflated from adapter_edit_tab.
    return (AdapterEditTabBinding)bind(component, view, R.layout.adapter_edit_tab);
  }
}
