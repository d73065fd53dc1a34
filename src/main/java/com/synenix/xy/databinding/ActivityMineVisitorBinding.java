/*
 * Holds typed references to two views of the activity_mine_visitor layout, both typed as plain
 * View, and provides static inflate and bind factories for that layout. The non-deprecated
 * factories pass DataBindingUtil's default component to the deprecated ones, which call
 * inflateInternal or bind with the layout id.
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

public abstract class ActivityMineVisitorBinding extends ViewDataBinding {
  @NonNull
  public final View refreshLayout;

  @NonNull
  public final View vCommonStatusBar;

  /**
   * Keeps the two views the subclass resolved; _localFieldCount is passed on to ViewDataBinding.
   */
  protected ActivityMineVisitorBinding(Object _bindingComponent, View _root, int _localFieldCount,
      View refreshLayout, View vCommonStatusBar) {
    super(_bindingComponent, _root, _localFieldCount);
    this.refreshLayout = refreshLayout;
    this.vCommonStatusBar = vCommonStatusBar;
  }

  @NonNull
  public static ActivityMineVisitorBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ActivityMineVisitorBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ActivityMineVisitorBinding>inflateInternal(inflater, R.layout.activity_mine_visitor, root, attachToRoot, component);
  }

  @NonNull
  public static ActivityMineVisitorBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * With root null and attachToRoot false, the view is created detached and the caller adds it.
   */
  @Deprecated
  @NonNull
  public static ActivityMineVisitorBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<ActivityMineVisitorBinding>inflateInternal(inflater, R.layout.activity_mine_visitor, null, false, component);
  }

  public static ActivityMineVisitorBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * The cast holds only for views inflated from activity_mine_visitor.
   */
  @Deprecated
  public static ActivityMineVisitorBinding bind(@NonNull View view, @Nullable Object component) {
    return (ActivityMineVisitorBinding)bind(component, view, R.layout.activity_mine_visitor);
  }
}
