/*
 * Holds typed references to seventeen views of the fragment_subscribe_member layout and the
 * bindable SubscribeMemberViewModel variable, plus static factories that inflate that layout or
 * wrap an inflated view. Short factories pass the default component to the deprecated overloads,
 * which call inflateInternal or bind with the layout id. The view model is stored through the
 * subclass's setViewModel and read back through getViewModel; this class only declares the setter.
 */
package com.synenix.xy.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Chronometer;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.booking.rtlviewpager.RtlViewPager;
import com.synenix.xy.R;
import com.synenix.xy.viewModel.SubscribeMemberViewModel;
import com.xj.marqueeview.MarqueeView;

import net.lucode.hackware.magicindicator.MagicIndicator;

public abstract class FragmentSubscribeMemberBinding extends ViewDataBinding {
  @Bindable
  protected SubscribeMemberViewModel mViewModel;

  @NonNull
  public final Chronometer chronometerFragmentSubscribeMemeber;

  @NonNull
  public final ConstraintLayout clFragmentSubscribeMemeberDiscount;

  @NonNull
  public final ConstraintLayout clFragmentSubscribeMemeberVipDiscount;

  @NonNull
  public final ConstraintLayout llVip;

  @NonNull
  public final ScrollView llytFrame;

  @NonNull
  public final MagicIndicator miDots;

  @NonNull
  public final MarqueeView mqvVip;

  @NonNull
  public final RecyclerView payList;

  @NonNull
  public final TextView tvDesc;

  @NonNull
  public final TextView tvFragmentSubscribeMemeberVipDiscount;

  @NonNull
  public final TextView tvFragmentSubscribeMemeberVipDiscountBuy;

  @NonNull
  public final TextView tvFragmentSubscribeMemeberVipDiscountValue;

  @NonNull
  public final TextView tvFragmentSubscribeMemebercountdown;

  @NonNull
  public final TextView tvGold;

  @NonNull
  public final TextView tvHint;

  @NonNull
  public final TextView tvPay;

  @NonNull
  public final RtlViewPager vpPowers;

  /**
   * Views arrive already cast, in this parameter order, which the subclass's call must follow;
   * _localFieldCount is how many observed fields the subclass tracks.
   */
  protected FragmentSubscribeMemberBinding(Object _bindingComponent, View _root, int _localFieldCount,
      Chronometer chronometerFragmentSubscribeMemeber,
      ConstraintLayout clFragmentSubscribeMemeberDiscount,
      ConstraintLayout clFragmentSubscribeMemeberVipDiscount, ConstraintLayout llVip,
      ScrollView llytFrame, MagicIndicator miDots, MarqueeView mqvVip, RecyclerView payList,
      TextView tvDesc, TextView tvFragmentSubscribeMemeberVipDiscount,
      TextView tvFragmentSubscribeMemeberVipDiscountBuy,
      TextView tvFragmentSubscribeMemeberVipDiscountValue,
      TextView tvFragmentSubscribeMemebercountdown, TextView tvGold, TextView tvHint, TextView tvPay,
      RtlViewPager vpPowers) {
    super(_bindingComponent, _root, _localFieldCount);
    this.chronometerFragmentSubscribeMemeber = chronometerFragmentSubscribeMemeber;
    this.clFragmentSubscribeMemeberDiscount = clFragmentSubscribeMemeberDiscount;
    this.clFragmentSubscribeMemeberVipDiscount = clFragmentSubscribeMemeberVipDiscount;
    this.llVip = llVip;
    this.llytFrame = llytFrame;
    this.miDots = miDots;
    this.mqvVip = mqvVip;
    this.payList = payList;
    this.tvDesc = tvDesc;
    this.tvFragmentSubscribeMemeberVipDiscount = tvFragmentSubscribeMemeberVipDiscount;
    this.tvFragmentSubscribeMemeberVipDiscountBuy = tvFragmentSubscribeMemeberVipDiscountBuy;
    this.tvFragmentSubscribeMemeberVipDiscountValue = tvFragmentSubscribeMemeberVipDiscountValue;
    this.tvFragmentSubscribeMemebercountdown = tvFragmentSubscribeMemebercountdown;
    this.tvGold = tvGold;
    this.tvHint = tvHint;
    this.tvPay = tvPay;
    this.vpPowers = vpPowers;
  }

  /**
   * With attachToRoot false, root only supplies layout params to the inflated view.
   */
  @NonNull
  public static FragmentSubscribeMemberBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static FragmentSubscribeMemberBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<FragmentSubscribeMemberBinding>inflateInternal(inflater, R.layout.fragment_subscribe_member, root, attachToRoot, component);
  }

  /**
   * Inflates without a parent, so the caller attaches the returned root view.
   */
  @NonNull
  public static FragmentSubscribeMemberBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static FragmentSubscribeMemberBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<FragmentSubscribeMemberBinding>inflateInternal(inflater, R.layout.fragment_subscribe_member, null, false, component);
  }

  /**
   * Wraps a view already inflated from fragment_subscribe_member using the default component.
   */
  public static FragmentSubscribeMemberBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentSubscribeMemberBinding bind(@NonNull View view, @Nullable Object component) {
    return (FragmentSubscribeMemberBinding)bind(component, view, R.layout.fragment_subscribe_member);
  }

  /**
   * Null before setViewModel is called or after it is given null.
   */
  @Nullable
  public SubscribeMemberViewModel getViewModel() {
    return mViewModel;
  }

  public abstract void setViewModel(@Nullable SubscribeMemberViewModel viewModel);
}
