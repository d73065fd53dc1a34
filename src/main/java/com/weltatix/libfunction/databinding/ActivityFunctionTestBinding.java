/*
 * Declares the data-binding class for activity_function_test, holding four views — a button, a
 * fragment FrameLayout, a text view and a status-bar view — and no binding variables. Every static
 * factory ends in ViewDataBinding.inflateInternal or bind with this layout id, falling back to
 * DataBindingUtil's default component. ActivityFunctionTestBindingImpl locates the views and
 * passes them in.
 */
package com.weltatix.libfunction.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.weltatix.libfunction.R;

public abstract class ActivityFunctionTestBinding extends ViewDataBinding {
  @NonNull
  public final Button btnTest;

  @NonNull
  public final FrameLayout flytFragment;

  @NonNull
  public final TextView tvTest;

  @NonNull
  public final View vStatusBar;

  /**
   * Each view is assigned once here; the fields are final, so a binding never points to other
   * views.
   */
  protected ActivityFunctionTestBinding(Object _bindingComponent, View _root, int _localFieldCount,
      Button btnTest, FrameLayout flytFragment, TextView tvTest, View vStatusBar) {
    super(_bindingComponent, _root, _localFieldCount);
    this.btnTest = btnTest;
    this.flytFragment = flytFragment;
    this.tvTest = tvTest;
    this.vStatusBar = vStatusBar;
  }

  @NonNull
  public static ActivityFunctionTestBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Inflates into root's hierarchy only when attachToRoot is true.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static ActivityFunctionTestBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates detached, with no parent.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ActivityFunctionTestBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Uses a null root and false, so the caller must add the view to a hierarchy.
    return ViewDataBinding.<ActivityFunctionTestBinding>inflateInternal(inflater, R.layout.activity_function_test, null, false, component);
  }

  @Deprecated
  @NonNull
  public static ActivityFunctionTestBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ActivityFunctionTestBinding>inflateInternal(inflater, R.layout.activity_function_test, root, attachToRoot, component);
  }

  public static ActivityFunctionTestBinding bind(@NonNull View view) {
    // Wraps an already inflated view rather than inflating.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityFunctionTestBinding bind(@NonNull View view, @Nullable Object component) {
    // Looks the binding up by layout id, then casts it to this class.
    return (ActivityFunctionTestBinding)bind(component, view, R.layout.activity_function_test);
  }
}
