/*
 * Gives typed ways to create or attach the binding for the item_chat_coin_recharge_power layout.
 * Each inflate variant ends in ViewDataBinding.inflateInternal with that layout id, and the bind
 * variants wrap a view that is already inflated. The overloads without a component argument pass
 * DataBindingUtil.getDefaultComponent().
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

public abstract class ItemChatCoinRechargePowerBinding extends ViewDataBinding {
  /**
   * _localFieldCount is the number of observed objects; the implementation passes 0 because it
   * observes none.
   */
  protected ItemChatCoinRechargePowerBinding(Object _bindingComponent, View _root, int _localFieldCount) {
    super(_bindingComponent, _root, _localFieldCount);
  }

  @NonNull
  public static ItemChatCoinRechargePowerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Delegates to the four-argument form; when attachToParent is true the inflated root is added
    // to parent.
    return inflate(inflater, parent, attachToParent, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static ItemChatCoinRechargePowerBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and without attaching, so the root gets no layout params from a
    // parent.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ItemChatCoinRechargePowerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent, @Nullable Object component) {
    // The binding's concrete type comes from R.layout.item_chat_coin_recharge_power.
    return ViewDataBinding.<ItemChatCoinRechargePowerBinding>inflateInternal(inflater, R.layout.item_chat_coin_recharge_power, parent, attachToParent, component);
  }

  @NonNull
  @Deprecated
  public static ItemChatCoinRechargePowerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<ItemChatCoinRechargePowerBinding>inflateInternal(inflater, R.layout.item_chat_coin_recharge_power, null, false, component);
  }

  public static ItemChatCoinRechargePowerBinding bind(@NonNull View view) {
    // Binds a view that was already inflated from this layout, without inflating it again.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ItemChatCoinRechargePowerBinding bind(@NonNull View view, @Nullable Object component) {
    return (ItemChatCoinRechargePowerBinding)bind(component, view, R.layout.item_chat_coin_recharge_power);
  }
}
