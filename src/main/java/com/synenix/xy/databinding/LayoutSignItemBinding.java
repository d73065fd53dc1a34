/*
 * Abstract binding for layout_sign_item that exposes ivGold1, rlSigned, tvGoldCount and tvSerial
 * for callers to set directly. It offers static factories: each overload without a component
 * passes DataBindingUtil.getDefaultComponent() to a deprecated overload. That overload inflates or
 * binds R.layout.layout_sign_item through ViewDataBinding.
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

public abstract class LayoutSignItemBinding extends ViewDataBinding {
  @NonNull
  public final android.widget.ImageView ivGold1;

  /**
   * rlSigned is typed as a plain View, so callers get only View methods on it unless they cast it.
   */
  @NonNull
  public final android.view.View rlSigned;

  @NonNull
  public final android.widget.TextView tvGoldCount;

  @NonNull
  public final android.widget.TextView tvSerial;

  protected LayoutSignItemBinding(Object _bindingComponent, View _root, int _localFieldCount,
      android.widget.ImageView ivGold1,
      android.view.View rlSigned,
      android.widget.TextView tvGoldCount,
      android.widget.TextView tvSerial) {
    // The four views are stored as given, with no null checks, even though the fields are
    // annotated @NonNull.
    super(_bindingComponent, _root, _localFieldCount);
    this.ivGold1 = ivGold1;
    this.rlSigned = rlSigned;
    this.tvGoldCount = tvGoldCount;
    this.tvSerial = tvSerial;
  }

  @NonNull
  public static LayoutSignItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The root takes layout params from parent, and it is added to parent only when attachToParent
    // is true.
    return inflate(inflater, parent, attachToParent, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static LayoutSignItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static LayoutSignItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent, @Nullable Object component) {
    return ViewDataBinding.<LayoutSignItemBinding>inflateInternal(inflater, R.layout.layout_sign_item, parent, attachToParent, component);
  }

  @NonNull
  @Deprecated
  public static LayoutSignItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates with no parent and no attach, leaving the root detached.
    return ViewDataBinding.<LayoutSignItemBinding>inflateInternal(inflater, R.layout.layout_sign_item, null, false, component);
  }

  public static LayoutSignItemBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static LayoutSignItemBinding bind(@NonNull View view, @Nullable Object component) {
    // Wraps a view already inflated from layout_sign_item rather than creating a new one.
    return (LayoutSignItemBinding)bind(component, view, R.layout.layout_sign_item);
  }
}
