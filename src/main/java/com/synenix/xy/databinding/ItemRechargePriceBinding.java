/*
 * Exposes the views of the recharge price list item and the Consume item it shows, so callers
 * reach them without lookups. Every static inflate and bind method ends in the data-binding
 * runtime for the item_recharge_price layout. That runtime builds the concrete subclass, which
 * fills the final view fields through the protected constructor. Callers hand over the item with
 * setConsume, which the subclass implements, and read it back through getConsume.
 */
package com.synenix.xy.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.synenix.xy.R;
import com.synenix.xy.bean.Consume;

public abstract class ItemRechargePriceBinding extends ViewDataBinding {
  @NonNull
  public final ImageView imageView19;

  @NonNull
  public final ImageView imageView20;

  @NonNull
  public final LinearLayout llRechargePrice;

  @NonNull
  public final TextView textView26;

  @NonNull
  public final TextView textView27;

  @NonNull
  public final TextView tvGold;

  @NonNull
  public final TextView tvPrice;

  @NonNull
  public final TextView tvSendGold;

  @NonNull
  public final TextView tvSendGold2;

  @NonNull
  public final TextView tvSendSmash;

  @Bindable
  protected Consume mConsume;

  /**
   * Receives views the subclass has already pulled out of the inflated hierarchy; _localFieldCount
   * tells the base class how many observable slots to reserve.
   */
  protected ItemRechargePriceBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView imageView19, ImageView imageView20, LinearLayout llRechargePrice,
      TextView textView26, TextView textView27, TextView tvGold, TextView tvPrice,
      TextView tvSendGold, TextView tvSendGold2, TextView tvSendSmash) {
    super(_bindingComponent, _root, _localFieldCount);
    this.imageView19 = imageView19;
    this.imageView20 = imageView20;
    this.llRechargePrice = llRechargePrice;
    this.textView26 = textView26;
    this.textView27 = textView27;
    this.tvGold = tvGold;
    this.tvPrice = tvPrice;
    this.tvSendGold = tvSendGold;
    this.tvSendGold2 = tvSendGold2;
    this.tvSendSmash = tvSendSmash;
  }

  public abstract void setConsume(@Nullable Consume consume);

  @Nullable
  public Consume getConsume() {
    return mConsume;
  }

  /**
   * Uses the default binding component; with attachToParent false the parent only supplies layout
   * parameters and the caller adds the root view itself.
   */
  @NonNull
  public static ItemRechargePriceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    return inflate(inflater, parent, attachToParent, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static ItemRechargePriceBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ItemRechargePriceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent, @Nullable Object component) {
    return ViewDataBinding.<ItemRechargePriceBinding>inflateInternal(inflater, R.layout.item_recharge_price, parent, attachToParent, component);
  }

  @NonNull
  @Deprecated
  public static ItemRechargePriceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<ItemRechargePriceBinding>inflateInternal(inflater, R.layout.item_recharge_price, null, false, component);
  }

  /**
   * The view must be the root of an inflated item_recharge_price layout; the runtime's result is
   * cast to this type.
   */
  public static ItemRechargePriceBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ItemRechargePriceBinding bind(@NonNull View view, @Nullable Object component) {
    return (ItemRechargePriceBinding)bind(component, view, R.layout.item_recharge_price);
  }
}
