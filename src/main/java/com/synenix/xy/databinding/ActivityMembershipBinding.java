/*
 * Holds typed references to the views of the activity_membership layout and offers static
 * factories that either inflate that layout or attach to a view already inflated from it. No
 * binding variables are declared, so this type only holds views, and the concrete subclass
 * supplies the binding behaviour. The inflate forms without a component argument, and the
 * one-argument bind, fill in DataBindingUtil's default component and forward to the deprecated
 * forms that take it explicitly.
 */
package com.synenix.xy.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.synenix.xy.R;
import com.xj.marqueeview.MarqueeView;

public abstract class ActivityMembershipBinding extends ViewDataBinding {
  @NonNull
  public final TextView btnRecharge;

  @NonNull
  public final FrameLayout flytRecharge;

  @NonNull
  public final ImageView imgvCountry;

  @NonNull
  public final ImageView imgvRegionLocation;

  @NonNull
  public final LinearLayout llRechargeWay;

  @NonNull
  public final MarqueeView mqvGold;

  @NonNull
  public final LinearLayout rlStatusBar;

  @NonNull
  public final RelativeLayout rlTop;

  @NonNull
  public final RelativeLayout rlytRegion;

  @NonNull
  public final ScrollView slv;

  @NonNull
  public final View statusBarView;

  @NonNull
  public final TextView tvGold;

  @NonNull
  public final TextView tvGoldLeft;

  @NonNull
  public final TextView tvInfo;

  @NonNull
  public final TextView tvRechargeHistory;

  @NonNull
  public final TextView tvRegion;

  @NonNull
  public final TextView tvRegionDesc;

  @NonNull
  public final View vMore;

  @NonNull
  public final View vSep;

  /**
   * Stores each view the subclass passes in. _localFieldCount goes to ViewDataBinding and sets how
   * many observed-field slots it keeps.
   */
  protected ActivityMembershipBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView btnRecharge, FrameLayout flytRecharge, ImageView imgvCountry,
      ImageView imgvRegionLocation, LinearLayout llRechargeWay, MarqueeView mqvGold,
      LinearLayout rlStatusBar, RelativeLayout rlTop, RelativeLayout rlytRegion, ScrollView slv,
      View statusBarView, TextView tvGold, TextView tvGoldLeft, TextView tvInfo,
      TextView tvRechargeHistory, TextView tvRegion, TextView tvRegionDesc, View vMore, View vSep) {
    super(_bindingComponent, _root, _localFieldCount);
    this.btnRecharge = btnRecharge;
    this.flytRecharge = flytRecharge;
    this.imgvCountry = imgvCountry;
    this.imgvRegionLocation = imgvRegionLocation;
    this.llRechargeWay = llRechargeWay;
    this.mqvGold = mqvGold;
    this.rlStatusBar = rlStatusBar;
    this.rlTop = rlTop;
    this.rlytRegion = rlytRegion;
    this.slv = slv;
    this.statusBarView = statusBarView;
    this.tvGold = tvGold;
    this.tvGoldLeft = tvGoldLeft;
    this.tvInfo = tvInfo;
    this.tvRechargeHistory = tvRechargeHistory;
    this.tvRegion = tvRegion;
    this.tvRegionDesc = tvRegionDesc;
    this.vMore = vMore;
    this.vSep = vSep;
  }

  /**
   * Inflates activity_membership under root. With attachToRoot false, root only supplies layout
   * parameters and the caller adds the view itself.
   */
  @NonNull
  public static ActivityMembershipBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * inflateInternal inflates the layout id and returns a binding of the requested type, using
   * component for any binding adapters that need one.
   */
  @Deprecated
  @NonNull
  public static ActivityMembershipBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ActivityMembershipBinding>inflateInternal(inflater, R.layout.activity_membership, root, attachToRoot, component);
  }

  /**
   * Inflates with no parent and without attaching, so the layout parameters declared on the XML
   * root are not applied.
   */
  @NonNull
  public static ActivityMembershipBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ActivityMembershipBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<ActivityMembershipBinding>inflateInternal(inflater, R.layout.activity_membership, null, false, component);
  }

  /**
   * Binds to a view inflated from activity_membership; the cast in the component form holds only
   * for a view from that layout.
   */
  public static ActivityMembershipBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityMembershipBinding bind(@NonNull View view, @Nullable Object component) {
    return (ActivityMembershipBinding)bind(component, view, R.layout.activity_membership);
  }
}
