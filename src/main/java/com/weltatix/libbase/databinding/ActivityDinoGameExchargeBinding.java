/*
 * Gives typed access to the views of R.layout.activity_dino_game_excharge, one non-null final
 * field per view, each assigned once in the protected constructor that the Impl subclass calls
 * with the views it found in the inflated tree. The static inflate overloads all reach
 * inflateInternal with this layout id, while the bind overloads attach to a tree that is already
 * inflated. The forms without a component argument pass DataBindingUtil.getDefaultComponent(). No
 * setters or bindable variables are declared, so callers get only view references.
 */
package com.weltatix.libbase.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.weltatix.libbase.R;

/**
 * The field order matches the constructor parameter order, which the Impl subclass fills
 * positionally from its bindings array, so adding or reordering a view means changing both classes
 * together.
 */
public abstract class ActivityDinoGameExchargeBinding extends ViewDataBinding {
  /**
   * Filled from bindings[23], the slot that the Impl keys to
   * R.id.btn_activity_dino_game_excharge_oneshot.
   */
  @NonNull
  public final Button btnActivityDinoGameExchargeOneshot;

  /**
   * Typed as plain View, so only View methods are reachable here without a cast; the Impl fills it
   * from slot 1.
   */
  @NonNull
  public final View dinoStatusBarHolder;

  /**
   * An ImageView from slot 3, so image-specific calls such as setImageResource are available
   * without casting.
   */
  @NonNull
  public final ImageView headerImgBtnBack;

  @NonNull
  public final LinearLayout llActivityDinoGameExchargeList;

  @NonNull
  public final LinearLayout llActivityDinoGameExchargeOneshot;

  @NonNull
  public final RelativeLayout rlActivityDinoGameExchargeCoin;

  @NonNull
  public final RelativeLayout rlActivityDinoGameExchargeJifen;

  @NonNull
  public final RelativeLayout rlHeader;

  @NonNull
  public final TextView tvActivityDinoGameExchargeCoin;

  @NonNull
  public final TextView tvActivityDinoGameExchargeCoinTips;

  @NonNull
  public final TextView tvActivityDinoGameExchargeJifen;

  @NonNull
  public final TextView tvActivityDinoGameExchargeJifenDes;

  @NonNull
  public final TextView tvActivityDinoGameExchargeJifenTips;

  @NonNull
  public final TextView tvActivityDinoGameExchargeName;

  @NonNull
  public final TextView tvActivityDinoGameExchargeOneshotDes;

  @NonNull
  public final TextView tvActivityDinoGameExchargeRate;

  @NonNull
  public final TextView tvActivityDinoGameExchargeReload;

  @NonNull
  public final TextView tvActivityDinoGameExchargeTitle;

  @NonNull
  public final TextView tvTitle;

  /**
   * Typed View like the other four line fields, which come from slots 6, 8, 12, 17 and 19 in that
   * order.
   */
  @NonNull
  public final View viewActivityDinoGameExchargeLine1;

  @NonNull
  public final View viewActivityDinoGameExchargeLine2;

  @NonNull
  public final View viewActivityDinoGameExchargeLine3;

  @NonNull
  public final View viewActivityDinoGameExchargeLine4;

  @NonNull
  public final View viewActivityDinoGameExchargeLine5;

  /**
   * The _localFieldCount argument tells ViewDataBinding how many observable objects it may track;
   * the Impl passes 0 because this layout observes none.
   */
  protected ActivityDinoGameExchargeBinding(Object _bindingComponent, View _root,
      int _localFieldCount, Button btnActivityDinoGameExchargeOneshot, View dinoStatusBarHolder,
      ImageView headerImgBtnBack, LinearLayout llActivityDinoGameExchargeList,
      LinearLayout llActivityDinoGameExchargeOneshot,
      RelativeLayout rlActivityDinoGameExchargeCoin,
      RelativeLayout rlActivityDinoGameExchargeJifen, RelativeLayout rlHeader,
      TextView tvActivityDinoGameExchargeCoin, TextView tvActivityDinoGameExchargeCoinTips,
      TextView tvActivityDinoGameExchargeJifen, TextView tvActivityDinoGameExchargeJifenDes,
      TextView tvActivityDinoGameExchargeJifenTips, TextView tvActivityDinoGameExchargeName,
      TextView tvActivityDinoGameExchargeOneshotDes, TextView tvActivityDinoGameExchargeRate,
      TextView tvActivityDinoGameExchargeReload, TextView tvActivityDinoGameExchargeTitle,
      TextView tvTitle, View viewActivityDinoGameExchargeLine1,
      View viewActivityDinoGameExchargeLine2, View viewActivityDinoGameExchargeLine3,
      View viewActivityDinoGameExchargeLine4, View viewActivityDinoGameExchargeLine5) {
    // Java requires the super call first; the base class stores the root and component before any
    // field below is assigned.
    super(_bindingComponent, _root, _localFieldCount);
    this.btnActivityDinoGameExchargeOneshot = btnActivityDinoGameExchargeOneshot;
    this.dinoStatusBarHolder = dinoStatusBarHolder;
    this.headerImgBtnBack = headerImgBtnBack;
    this.llActivityDinoGameExchargeList = llActivityDinoGameExchargeList;
    this.llActivityDinoGameExchargeOneshot = llActivityDinoGameExchargeOneshot;
    this.rlActivityDinoGameExchargeCoin = rlActivityDinoGameExchargeCoin;
    this.rlActivityDinoGameExchargeJifen = rlActivityDinoGameExchargeJifen;
    this.rlHeader = rlHeader;
    this.tvActivityDinoGameExchargeCoin = tvActivityDinoGameExchargeCoin;
    this.tvActivityDinoGameExchargeCoinTips = tvActivityDinoGameExchargeCoinTips;
    this.tvActivityDinoGameExchargeJifen = tvActivityDinoGameExchargeJifen;
    this.tvActivityDinoGameExchargeJifenDes = tvActivityDinoGameExchargeJifenDes;
    this.tvActivityDinoGameExchargeJifenTips = tvActivityDinoGameExchargeJifenTips;
    this.tvActivityDinoGameExchargeName = tvActivityDinoGameExchargeName;
    this.tvActivityDinoGameExchargeOneshotDes = tvActivityDinoGameExchargeOneshotDes;
    this.tvActivityDinoGameExchargeRate = tvActivityDinoGameExchargeRate;
    this.tvActivityDinoGameExchargeReload = tvActivityDinoGameExchargeReload;
    this.tvActivityDinoGameExchargeTitle = tvActivityDinoGameExchargeTitle;
    this.tvTitle = tvTitle;
    this.viewActivityDinoGameExchargeLine1 = viewActivityDinoGameExchargeLine1;
    this.viewActivityDinoGameExchargeLine2 = viewActivityDinoGameExchargeLine2;
    this.viewActivityDinoGameExchargeLine3 = viewActivityDinoGameExchargeLine3;
    this.viewActivityDinoGameExchargeLine4 = viewActivityDinoGameExchargeLine4;
    this.viewActivityDinoGameExchargeLine5 = viewActivityDinoGameExchargeLine5;
  }

  /**
   * When attachToRoot is true the inflated tree is added to root; root may be null, in which case
   * nothing is attached.
   */
  @NonNull
  public static ActivityDinoGameExchargeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static ActivityDinoGameExchargeBinding inflate(@NonNull LayoutInflater inflater) {
    // Uses the overload that passes a null parent and attachToRoot false, so the result has no
    // parent.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityDinoGameExchargeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // The type argument only casts the returned binding; it is correct as long as this layout id
    // maps to this binding class.
    return ViewDataBinding.<ActivityDinoGameExchargeBinding>inflateInternal(inflater, R.layout.activity_dino_game_excharge, root, attachToRoot, component);
  }

  @NonNull
  @Deprecated
  public static ActivityDinoGameExchargeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Same as the four-argument form with root fixed to null and attachToRoot to false.
    return ViewDataBinding.<ActivityDinoGameExchargeBinding>inflateInternal(inflater, R.layout.activity_dino_game_excharge, null, false, component);
  }

  /**
   * The view should be the root of a tree inflated from activity_dino_game_excharge.
   */
  public static ActivityDinoGameExchargeBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityDinoGameExchargeBinding bind(@NonNull View view,
      @Nullable Object component) {
    // The base bind looks up the binding for this layout id, and the cast assumes that lookup
    // yields this class.
    return (ActivityDinoGameExchargeBinding)bind(component, view, R.layout.activity_dino_game_excharge);
  }
}
