/*
 * Gives typed access to the views of the item_subscribe_member_v2 layout. It declares no bindable
 * variable, so callers set text and visibility on these fields directly. The static inflate and
 * bind methods all go through the data-binding runtime, which creates the concrete subclass and
 * passes the views into the protected constructor.
 */
package com.synenix.xy.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.synenix.xy.R;

public abstract class ItemSubscribeMemberV2Binding extends ViewDataBinding {
  @NonNull
  public final LinearLayout llContainer;

  @NonNull
  public final LinearLayout llytBottom;

  @NonNull
  public final RelativeLayout rlytFrame;

  @NonNull
  public final TextView tvDayPrice;

  @NonNull
  public final TextView tvMonth;

  @NonNull
  public final TextView tvNum;

  @NonNull
  public final TextView tvPrice;

  @NonNull
  public final TextView tvSendGold;

  @NonNull
  public final TextView tvTitle;

  /**
   * Stores views the subclass already located; the fields are final, so they point at the same
   * views for the life of the binding.
   */
  protected ItemSubscribeMemberV2Binding(Object _bindingComponent, View _root, int _localFieldCount,
      LinearLayout llContainer, LinearLayout llytBottom, RelativeLayout rlytFrame,
      TextView tvDayPrice, TextView tvMonth, TextView tvNum, TextView tvPrice, TextView tvSendGold,
      TextView tvTitle) {
    super(_bindingComponent, _root, _localFieldCount);
    this.llContainer = llContainer;
    this.llytBottom = llytBottom;
    this.rlytFrame = rlytFrame;
    this.tvDayPrice = tvDayPrice;
    this.tvMonth = tvMonth;
    this.tvNum = tvNum;
    this.tvPrice = tvPrice;
    this.tvSendGold = tvSendGold;
    this.tvTitle = tvTitle;
  }

  /**
   * Inflates with the default binding component; when attachToParent is false the parent only
   * supplies layout parameters.
   */
  @NonNull
  public static ItemSubscribeMemberV2Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    return inflate(inflater, parent, attachToParent, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static ItemSubscribeMemberV2Binding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ItemSubscribeMemberV2Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent, @Nullable Object component) {
    return ViewDataBinding.<ItemSubscribeMemberV2Binding>inflateInternal(inflater, R.layout.item_subscribe_member_v2, parent, attachToParent, component);
  }

  /**
   * Inflates without a parent, so the root gets no layout parameters from a container and is not
   * attached anywhere.
   */
  @NonNull
  @Deprecated
  public static ItemSubscribeMemberV2Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<ItemSubscribeMemberV2Binding>inflateInternal(inflater, R.layout.item_subscribe_member_v2, null, false, component);
  }

  /**
   * Wraps a view that is already the root of an inflated item_subscribe_member_v2 layout, casting
   * the runtime's result to this type.
   */
  public static ItemSubscribeMemberV2Binding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ItemSubscribeMemberV2Binding bind(@NonNull View view, @Nullable Object component) {
    return (ItemSubscribeMemberV2Binding)bind(component, view, R.layout.item_subscribe_member_v2);
  }
}
