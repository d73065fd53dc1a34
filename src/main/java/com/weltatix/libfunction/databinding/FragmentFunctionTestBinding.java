/*
 * Abstract data-binding class for the fragment_function_test layout, exposing its single TextView
 * as tvTest. Every static bind and inflate overload ends in ViewDataBinding's bind or
 * inflateInternal with R.layout.fragment_function_test. The overloads without a component argument
 * fill it in with DataBindingUtil.getDefaultComponent(). The generic ViewDataBinding result is
 * cast back to this type, and a concrete subclass supplies the actual view references.
 */
package com.weltatix.libfunction.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.weltatix.libfunction.R;

public abstract class FragmentFunctionTestBinding extends ViewDataBinding {
  @NonNull
  public final TextView tvTest;

  /**
   * _localFieldCount is handed to ViewDataBinding unchanged; tvTest must already be resolved by
   * the subclass before this runs.
   */
  protected FragmentFunctionTestBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView tvTest) {
    super(_bindingComponent, _root, _localFieldCount);
    this.tvTest = tvTest;
  }

  public static FragmentFunctionTestBinding bind(@NonNull View view) {
    // The one-argument form passes the default component, so it behaves like bind(view,
    // DataBindingUtil.getDefaultComponent()).
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static FragmentFunctionTestBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentFunctionTestBinding bind(@NonNull View view,
      @Nullable Object component) {
    // The layout id lets the data binding lookup pick the binding class for this layout, hence the
    // cast.
    return (FragmentFunctionTestBinding)bind(component, view, R.layout.fragment_function_test);
  }

  @Deprecated
  @NonNull
  public static FragmentFunctionTestBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return (FragmentFunctionTestBinding)ViewDataBinding.<FragmentFunctionTestBinding>inflateInternal(inflater, R.layout.fragment_function_test, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentFunctionTestBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static FragmentFunctionTestBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // With a null root and attachToRoot false, the inflated view is returned detached and its root
    // layout parameters are not resolved against any parent.
    return (FragmentFunctionTestBinding)ViewDataBinding.<FragmentFunctionTestBinding>inflateInternal(inflater, R.layout.fragment_function_test, null, false, component);
  }
}
