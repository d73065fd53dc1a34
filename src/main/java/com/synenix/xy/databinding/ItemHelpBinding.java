/*
 * Declares the binding for the item_help layout, with two bindable values: a HelpBean in mData and
 * a Boolean in mIsShow. The getters are here and the setters are in the implementation. The static
 * inflate and bind overloads create or attach the binding for R.layout.item_help and pass
 * DataBindingUtil.getDefaultComponent() when no component is given.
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

public abstract class ItemHelpBinding extends ViewDataBinding {
  /**
   * Supplies the title and the content for the row.
   */
  @Bindable
  protected com.synenix.xy.bean.HelpBean mData;

  /**
   * Boxed, so it can be null; the implementation treats null as false and hides the content text.
   */
  @Bindable
  protected java.lang.Boolean mIsShow;

  protected ItemHelpBinding(Object _bindingComponent, View _root, int _localFieldCount) {
    super(_bindingComponent, _root, _localFieldCount);
  }

  public abstract void setData(@Nullable com.synenix.xy.bean.HelpBean data);

  @Nullable
  public com.synenix.xy.bean.HelpBean getData() {
    return mData;
  }

  public abstract void setIsShow(@Nullable java.lang.Boolean isShow);

  @Nullable
  public java.lang.Boolean getIsShow() {
    return mIsShow;
  }

  @NonNull
  public static ItemHelpBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Delegates with the default component; when attachToParent is true the root is added to
    // parent.
    return inflate(inflater, parent, attachToParent, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static ItemHelpBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent and without attaching.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ItemHelpBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent, @Nullable Object component) {
    return ViewDataBinding.<ItemHelpBinding>inflateInternal(inflater, R.layout.item_help, parent, attachToParent, component);
  }

  @NonNull
  @Deprecated
  public static ItemHelpBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<ItemHelpBinding>inflateInternal(inflater, R.layout.item_help, null, false, component);
  }

  public static ItemHelpBinding bind(@NonNull View view) {
    // Wraps a view that was already inflated from item_help.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ItemHelpBinding bind(@NonNull View view, @Nullable Object component) {
    return (ItemHelpBinding)bind(component, view, R.layout.item_help);
  }
}
