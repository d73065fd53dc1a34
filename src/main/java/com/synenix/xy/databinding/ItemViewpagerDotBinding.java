/*
 * Gives typed access to the two dot views of the item_viewpager_dot layout and holds a Boolean
 * selection state set through setIsSelected. The inflate and bind factories all delegate to the
 * data-binding runtime, which constructs the concrete subclass.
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

public abstract class ItemViewpagerDotBinding extends ViewDataBinding {
  @NonNull
  public final View vNormal;

  @NonNull
  public final View vSelect;

  /**
   * Boxed, so it may hold null as well as true or false; getIsSelected returns it as is.
   */
  @Bindable
  protected Boolean mIsSelected;

  /**
   * vNormal and vSelect are stored as given; the subclass picks them out of the inflated layout.
   */
  protected ItemViewpagerDotBinding(Object _bindingComponent, View _root, int _localFieldCount,
      View vNormal, View vSelect) {
    super(_bindingComponent, _root, _localFieldCount);
    this.vNormal = vNormal;
    this.vSelect = vSelect;
  }

  public abstract void setIsSelected(@Nullable Boolean isSelected);

  @Nullable
  public Boolean getIsSelected() {
    return mIsSelected;
  }

  /**
   * Uses the default binding component; with attachToParent true the new root is added to parent.
   */
  @NonNull
  public static ItemViewpagerDotBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    return inflate(inflater, parent, attachToParent, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static ItemViewpagerDotBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ItemViewpagerDotBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent, @Nullable Object component) {
    return ViewDataBinding.<ItemViewpagerDotBinding>inflateInternal(inflater, R.layout.item_viewpager_dot, parent, attachToParent, component);
  }

  @NonNull
  @Deprecated
  public static ItemViewpagerDotBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<ItemViewpagerDotBinding>inflateInternal(inflater, R.layout.item_viewpager_dot, null, false, component);
  }

  /**
   * Expects the root view of an already inflated item_viewpager_dot layout and casts the runtime's
   * result.
   */
  public static ItemViewpagerDotBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ItemViewpagerDotBinding bind(@NonNull View view, @Nullable Object component) {
    return (ItemViewpagerDotBinding)bind(component, view, R.layout.item_viewpager_dot);
  }
}
