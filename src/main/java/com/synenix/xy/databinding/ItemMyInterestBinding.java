/*
 * Abstract binding for the item_my_interest layout that exposes one view, llInterest, typed as a
 * plain View, and holds one Interest variable. The subclass finds llInterest and passes it to the
 * constructor. setInterest is left to the subclass, and getInterest returns the last stored value.
 * The static factories hand R.layout.item_my_interest to ViewDataBinding.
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

public abstract class ItemMyInterestBinding extends ViewDataBinding {
  @NonNull
  public final android.view.View llInterest;

  @Bindable
  protected com.synenix.xy.bean.Interest mInterest;

  protected ItemMyInterestBinding(Object _bindingComponent, View _root, int _localFieldCount,
      android.view.View llInterest) {
    super(_bindingComponent, _root, _localFieldCount);
    // Assigned once from the view the subclass mapped, and never replaced.
    this.llInterest = llInterest;
  }

  public abstract void setInterest(@Nullable com.synenix.xy.bean.Interest interest);

  @Nullable
  public com.synenix.xy.bean.Interest getInterest() {
    return mInterest;
  }

  @NonNull
  public static ItemMyInterestBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Forwards with DataBindingUtil's default component.
    return inflate(inflater, parent, attachToParent, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static ItemMyInterestBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ItemMyInterestBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent, @Nullable Object component) {
    // The layout id and the attach flag go straight to inflateInternal.
    return ViewDataBinding.<ItemMyInterestBinding>inflateInternal(inflater, R.layout.item_my_interest, parent, attachToParent, component);
  }

  @NonNull
  @Deprecated
  public static ItemMyInterestBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<ItemMyInterestBinding>inflateInternal(inflater, R.layout.item_my_interest, null, false, component);
  }

  public static ItemMyInterestBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ItemMyInterestBinding bind(@NonNull View view, @Nullable Object component) {
    return (ItemMyInterestBinding)bind(component, view, R.layout.item_my_interest);
  }
}
