/*
 * Offers typed ways to get a binding for the item_chat_coin_recharge_banner layout, which declares
 * no views or variables of its own. inflate builds the view tree from
 * R.layout.item_chat_coin_recharge_banner through ViewDataBinding.inflateInternal, and bind
 * attaches a binding to a view already inflated from that layout. Overloads without a component
 * fetch DataBindingUtil's default and delegate to the deprecated overloads that accept one.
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

public abstract class ItemChatCoinRechargeBannerBinding extends ViewDataBinding {
  protected ItemChatCoinRechargeBannerBinding(Object _bindingComponent, View _root, int _localFieldCount) {
    super(_bindingComponent, _root, _localFieldCount);
  }

  @NonNull
  public static ItemChatCoinRechargeBannerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The default component comes from DataBindingUtil, so a component registered globally applies
    // here too.
    return inflate(inflater, parent, attachToParent, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static ItemChatCoinRechargeBannerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ItemChatCoinRechargeBannerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent, @Nullable Object component) {
    return ViewDataBinding.<ItemChatCoinRechargeBannerBinding>inflateInternal(inflater, R.layout.item_chat_coin_recharge_banner, parent, attachToParent, component);
  }

  @NonNull
  @Deprecated
  public static ItemChatCoinRechargeBannerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // A null parent with attachToParent false returns a detached root for the caller to add.
    return ViewDataBinding.<ItemChatCoinRechargeBannerBinding>inflateInternal(inflater, R.layout.item_chat_coin_recharge_banner, null, false, component);
  }

  public static ItemChatCoinRechargeBannerBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ItemChatCoinRechargeBannerBinding bind(@NonNull View view, @Nullable Object component) {
    // The layout id is passed so the shared helper builds the binding for this layout before the
    // cast narrows it.
    return (ItemChatCoinRechargeBannerBinding)bind(component, view, R.layout.item_chat_coin_recharge_banner);
  }
}
