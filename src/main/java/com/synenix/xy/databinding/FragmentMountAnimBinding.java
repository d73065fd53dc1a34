/*
 * Supplies typed inflate and bind entry points for the fragment_mount_anim layout, whose binding
 * declares no views or variables of its own. The public short forms look up DataBindingUtil's
 * default component and forward to the deprecated forms that take a component explicitly. Those
 * forms hand R.layout.fragment_mount_anim to ViewDataBinding's shared inflate and bind helpers.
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

public abstract class FragmentMountAnimBinding extends ViewDataBinding {
  protected FragmentMountAnimBinding(Object _bindingComponent, View _root, int _localFieldCount) {
    super(_bindingComponent, _root, _localFieldCount);
  }

  @NonNull
  public static FragmentMountAnimBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing the default component means a component registered once through
    // DataBindingUtil.setDefaultComponent reaches this binding without callers naming it.
    return inflate(inflater, parent, attachToParent, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static FragmentMountAnimBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentMountAnimBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent, @Nullable Object component) {
    return ViewDataBinding.<FragmentMountAnimBinding>inflateInternal(inflater, R.layout.fragment_mount_anim, parent, attachToParent, component);
  }

  @NonNull
  @Deprecated
  public static FragmentMountAnimBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // With no parent and attachToParent false, the inflated root is returned detached and the
    // caller adds it to a container.
    return ViewDataBinding.<FragmentMountAnimBinding>inflateInternal(inflater, R.layout.fragment_mount_anim, null, false, component);
  }

  public static FragmentMountAnimBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentMountAnimBinding bind(@NonNull View view, @Nullable Object component) {
    // The layout id tells the shared helper which binding to build for this view, and the result
    // is narrowed to this type.
    return (FragmentMountAnimBinding)bind(component, view, R.layout.fragment_mount_anim);
  }
}
