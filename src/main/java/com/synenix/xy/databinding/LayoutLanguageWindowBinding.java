/*
 * Abstract binding for layout_language_window that holds the layout's tvLan TextView and wlLan
 * LinearLayout for callers to use directly. Each inflate or bind overload without a component
 * fills in DataBindingUtil.getDefaultComponent() and delegates to the deprecated overload that
 * takes one. Those overloads call ViewDataBinding.inflateInternal or bind with
 * R.layout.layout_language_window. The subclass passes the found views in through the protected
 * constructor.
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

public abstract class LayoutLanguageWindowBinding extends ViewDataBinding {
  @NonNull
  public final android.widget.TextView tvLan;

  @NonNull
  public final android.widget.LinearLayout wlLan;

  protected LayoutLanguageWindowBinding(Object _bindingComponent, View _root, int _localFieldCount,
      android.widget.TextView tvLan,
      android.widget.LinearLayout wlLan) {
    // _localFieldCount is the number of observable fields the binding tracks;
    // LayoutLanguageWindowBindingImpl passes 0.
    super(_bindingComponent, _root, _localFieldCount);
    this.tvLan = tvLan;
    this.wlLan = wlLan;
  }

  @NonNull
  public static LayoutLanguageWindowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // As with LayoutInflater, parent supplies the root's layout params, and when attachToParent is
    // true the inflated root is also added to parent.
    return inflate(inflater, parent, attachToParent, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static LayoutLanguageWindowBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static LayoutLanguageWindowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent, @Nullable Object component) {
    return ViewDataBinding.<LayoutLanguageWindowBinding>inflateInternal(inflater, R.layout.layout_language_window, parent, attachToParent, component);
  }

  @NonNull
  @Deprecated
  public static LayoutLanguageWindowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflating with a null parent and no attach gives a detached root that has no layout params
    // from a parent.
    return ViewDataBinding.<LayoutLanguageWindowBinding>inflateInternal(inflater, R.layout.layout_language_window, null, false, component);
  }

  public static LayoutLanguageWindowBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static LayoutLanguageWindowBinding bind(@NonNull View view, @Nullable Object component) {
    // This wraps a view that was already inflated from layout_language_window instead of inflating
    // a new one.
    return (LayoutLanguageWindowBinding)bind(component, view, R.layout.layout_language_window);
  }
}
