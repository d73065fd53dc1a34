/*
 * Declares the binding for the item_fans_followd_list layout, with one bindable FollowUser held in
 * mData; the implementation supplies setData. The static inflate and bind overloads create or
 * attach the binding for R.layout.item_fans_followd_list and pass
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

public abstract class ItemFansFollowdListBinding extends ViewDataBinding {
  /**
   * Not observed: a change to the FollowUser's own fields does not redraw the row until setData is
   * called again.
   */
  @Bindable
  protected com.synenix.xy.bean.FollowUser mData;

  protected ItemFansFollowdListBinding(Object _bindingComponent, View _root, int _localFieldCount) {
    // The implementation passes 0 local fields.
    super(_bindingComponent, _root, _localFieldCount);
  }

  public abstract void setData(@Nullable com.synenix.xy.bean.FollowUser data);

  @Nullable
  public com.synenix.xy.bean.FollowUser getData() {
    return mData;
  }

  @NonNull
  public static ItemFansFollowdListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Delegates with the default component; when attachToParent is true the root is added to
    // parent.
    return inflate(inflater, parent, attachToParent, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static ItemFansFollowdListBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent and without attaching.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ItemFansFollowdListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent, @Nullable Object component) {
    return ViewDataBinding.<ItemFansFollowdListBinding>inflateInternal(inflater, R.layout.item_fans_followd_list, parent, attachToParent, component);
  }

  @NonNull
  @Deprecated
  public static ItemFansFollowdListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<ItemFansFollowdListBinding>inflateInternal(inflater, R.layout.item_fans_followd_list, null, false, component);
  }

  public static ItemFansFollowdListBinding bind(@NonNull View view) {
    // Wraps a view that was already inflated from this layout.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ItemFansFollowdListBinding bind(@NonNull View view, @Nullable Object component) {
    return (ItemFansFollowdListBinding)bind(component, view, R.layout.item_fans_followd_list);
  }
}
