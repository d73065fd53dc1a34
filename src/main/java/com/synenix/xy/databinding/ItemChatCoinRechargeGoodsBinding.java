/*
 * Gives static entry points to create or attach the binding for item_chat_coin_recharge_goods,
 * whose binding declares no views or variables. The inflate overloads inflate
 * R.layout.item_chat_coin_recharge_goods through ViewDataBinding.inflateInternal, and the bind
 * overloads wrap an existing view. Every overload without a component argument substitutes
 * DataBindingUtil's default before delegating.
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

public abstract class ItemChatCoinRechargeGoodsBinding extends ViewDataBinding {
  protected ItemChatCoinRechargeGoodsBinding(Object _bindingComponent, View _root, int _localFieldCount) {
    super(_bindingComponent, _root, _localFieldCount);
  }

  @NonNull
  public static ItemChatCoinRechargeGoodsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Adds only the default component and leaves parent handling to inflateInternal.
    return inflate(inflater, parent, attachToParent, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static ItemChatCoinRechargeGoodsBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as the component form, using DataBindingUtil's default.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ItemChatCoinRechargeGoodsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent, @Nullable Object component) {
    return ViewDataBinding.<ItemChatCoinRechargeGoodsBinding>inflateInternal(inflater, R.layout.item_chat_coin_recharge_goods, parent, attachToParent, component);
  }

  @NonNull
  @Deprecated
  public static ItemChatCoinRechargeGoodsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Detached inflation: no parent, and not attached.
    return ViewDataBinding.<ItemChatCoinRechargeGoodsBinding>inflateInternal(inflater, R.layout.item_chat_coin_recharge_goods, null, false, component);
  }

  public static ItemChatCoinRechargeGoodsBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ItemChatCoinRechargeGoodsBinding bind(@NonNull View view, @Nullable Object component) {
    // Narrowed from ViewDataBinding to this type for callers.
    return (ItemChatCoinRechargeGoodsBinding)bind(component, view, R.layout.item_chat_coin_recharge_goods);
  }
}
