/*
 * Gives typed access to the back button and title text of the layout_activity_header layout, and
 * holds a title string that a subclass sets through setTitle. Every inflate and bind factory
 * delegates to the data-binding runtime for that layout. The runtime creates the concrete subclass
 * and hands the two views to the protected constructor.
 */
package com.synenix.xy.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.synenix.xy.R;

public abstract class LayoutActivityHeaderBinding extends ViewDataBinding {
  @NonNull
  public final ImageView btnBack;

  @NonNull
  public final TextView headerTvTitle2;

  /**
   * Title last passed to setTitle; getTitle returns it as is.
   */
  @Bindable
  protected String mTitle;

  protected LayoutActivityHeaderBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView btnBack, TextView headerTvTitle2) {
    super(_bindingComponent, _root, _localFieldCount);
    this.btnBack = btnBack;
    this.headerTvTitle2 = headerTvTitle2;
  }

  public abstract void setTitle(@Nullable String title);

  @Nullable
  public String getTitle() {
    return mTitle;
  }

  /**
   * Default binding component; if attachToParent is false the parent only supplies layout
   * parameters.
   */
  @NonNull
  public static LayoutActivityHeaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    return inflate(inflater, parent, attachToParent, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static LayoutActivityHeaderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static LayoutActivityHeaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent, @Nullable Object component) {
    return ViewDataBinding.<LayoutActivityHeaderBinding>inflateInternal(inflater, R.layout.layout_activity_header, parent, attachToParent, component);
  }

  /**
   * Inflates with no parent, so the root is not attached and gets no layout parameters from a
   * container.
   */
  @NonNull
  @Deprecated
  public static LayoutActivityHeaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<LayoutActivityHeaderBinding>inflateInternal(inflater, R.layout.layout_activity_header, null, false, component);
  }

  public static LayoutActivityHeaderBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Expects the root of an inflated layout_activity_header layout; the runtime's result is cast to
   * this type.
   */
  @Deprecated
  public static LayoutActivityHeaderBinding bind(@NonNull View view, @Nullable Object component) {
    return (LayoutActivityHeaderBinding)bind(component, view, R.layout.layout_activity_header);
  }
}
