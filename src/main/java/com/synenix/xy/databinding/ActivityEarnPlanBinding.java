/*
 * Holds typed references to the views of the activity_earn_plan layout and to the user object the
 * layout shows, and supplies the static ways to build the binding. Every inflate overload ends in
 * inflateInternal with this layout id. The bind overloads cast what the base class returns for a
 * view that already exists. setUser is abstract, so the subclass decides how a new user is stored
 * into mUser and redrawn.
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

public abstract class ActivityEarnPlanBinding extends ViewDataBinding {
  @NonNull
  public final android.view.View headerImgBtnBack;

  @NonNull
  public final android.view.View headerTvConfirm;

  @NonNull
  public final android.view.View tvExtend;

  @NonNull
  public final android.view.View tvRecharge;

  @NonNull
  public final android.widget.TextView tvSum;

  @NonNull
  public final android.widget.TextView tvSumType;

  @NonNull
  public final android.widget.TextView tvTip3;

  @NonNull
  public final android.widget.TextView tvTip4;

  @NonNull
  public final android.widget.TextView tvTip5;

  /**
   * The user the layout shows. Only the subclass's setUser writes it, and getUser returns it as it
   * is, so it is null until a user is set.
   */
  @Bindable
  protected com.weltatix.libfunction.beans.UserInfo mUser;

  /**
   * Stores each passed view in the field of the same name. The parameter order is the contract
   * with the subclass, which passes entries of its bindings array by position. Swapping two View
   * or two TextView parameters would still compile and would silently cross-wire the views.
   */
  protected ActivityEarnPlanBinding(Object _bindingComponent, View _root, int _localFieldCount,
      android.view.View headerImgBtnBack,
      android.view.View headerTvConfirm,
      android.view.View tvExtend,
      android.view.View tvRecharge,
      android.widget.TextView tvSum,
      android.widget.TextView tvSumType,
      android.widget.TextView tvTip3,
      android.widget.TextView tvTip4,
      android.widget.TextView tvTip5) {
    super(_bindingComponent, _root, _localFieldCount);
    this.headerImgBtnBack = headerImgBtnBack;
    this.headerTvConfirm = headerTvConfirm;
    this.tvExtend = tvExtend;
    this.tvRecharge = tvRecharge;
    this.tvSum = tvSum;
    this.tvSumType = tvSumType;
    this.tvTip3 = tvTip3;
    this.tvTip4 = tvTip4;
    this.tvTip5 = tvTip5;
  }

  public abstract void setUser(@Nullable com.weltatix.libfunction.beans.UserInfo user);

  @Nullable
  public com.weltatix.libfunction.beans.UserInfo getUser() {
    return mUser;
  }

  @NonNull
  public static ActivityEarnPlanBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Fills in whatever component DataBindingUtil holds as the default, then defers to the
    // four-argument overload.
    return inflate(inflater, parent, attachToParent, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static ActivityEarnPlanBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and no attach, the same as passing null and false.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityEarnPlanBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent, @Nullable Object component) {
    // The layout id decides which XML this binding type reads. inflateInternal inflates it under
    // parent, attaches it only when attachToParent is true, and returns the binding typed as this
    // class.
    return ViewDataBinding.<ActivityEarnPlanBinding>inflateInternal(inflater, R.layout.activity_earn_plan, parent, attachToParent, component);
  }

  @NonNull
  @Deprecated
  public static ActivityEarnPlanBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<ActivityEarnPlanBinding>inflateInternal(inflater, R.layout.activity_earn_plan, null, false, component);
  }

  public static ActivityEarnPlanBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityEarnPlanBinding bind(@NonNull View view, @Nullable Object component) {
    // The base class looks up or creates the binding for a view already inflated; the cast assumes
    // that view came from activity_earn_plan.
    return (ActivityEarnPlanBinding)bind(component, view, R.layout.activity_earn_plan);
  }
}
