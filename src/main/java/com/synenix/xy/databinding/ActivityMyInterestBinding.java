/*
 * Holds typed references to thirteen views of the my-interest layout and three bindable values:
 * two header visibility ints and a view model. It also offers static factories that build a
 * concrete binding, either by inflating the layout or by attaching to a view that is already
 * inflated. Every inflate overload ends in ViewDataBinding.inflateInternal with
 * R.layout.activity_my_interest, and every bind overload ends in the library bind with the same
 * layout id. The overloads that take no component pass DataBindingUtil.getDefaultComponent(). The
 * setters are abstract, so the getters only return what a subclass stored in the protected fields.
 */
package com.synenix.xy.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.synenix.xy.R;
import com.synenix.xy.viewModel.MyInterestViewModel;
import com.library.flowlayout.FlowLayout;

public abstract class ActivityMyInterestBinding extends ViewDataBinding {
  @NonNull
  public final ConstraintLayout clHeader;

  @NonNull
  public final ConstraintLayout clHeader2;

  @NonNull
  public final ConstraintLayout clTitle;

  @NonNull
  public final ConstraintLayout constraintLayout2;

  @NonNull
  public final ImageView headerImgBtnBack;

  @NonNull
  public final TextView headerTvTitle;

  @NonNull
  public final FlowLayout interestList;

  @NonNull
  public final ScrollView sv;

  @NonNull
  public final TextView textView8;

  @NonNull
  public final TextView tvConfirm;

  @NonNull
  public final TextView tvNextStep;

  @NonNull
  public final TextView tvSave;

  @NonNull
  public final TextView tvSkip;

  /**
   * Stays 0 until a subclass setter writes it; reading it through the getter never triggers a
   * rebind.
   */
  @Bindable
  protected int mHead1Visible;

  @Bindable
  protected int mHead2Visible;

  @Bindable
  protected MyInterestViewModel mViewModel;

  /**
   * _localFieldCount tells the base class how many observable fields the subclass watches. Each
   * view argument is stored unchanged, so the subclass must pass them in exactly this parameter
   * order.
   */
  protected ActivityMyInterestBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ConstraintLayout clHeader, ConstraintLayout clHeader2, ConstraintLayout clTitle,
      ConstraintLayout constraintLayout2, ImageView headerImgBtnBack, TextView headerTvTitle,
      FlowLayout interestList, ScrollView sv, TextView textView8, TextView tvConfirm,
      TextView tvNextStep, TextView tvSave, TextView tvSkip) {
    super(_bindingComponent, _root, _localFieldCount);
    this.clHeader = clHeader;
    this.clHeader2 = clHeader2;
    this.clTitle = clTitle;
    this.constraintLayout2 = constraintLayout2;
    this.headerImgBtnBack = headerImgBtnBack;
    this.headerTvTitle = headerTvTitle;
    this.interestList = interestList;
    this.sv = sv;
    this.textView8 = textView8;
    this.tvConfirm = tvConfirm;
    this.tvNextStep = tvNextStep;
    this.tvSave = tvSave;
    this.tvSkip = tvSkip;
  }

  /**
   * Abstract so the subclass decides whether a new value marks the binding dirty and schedules a
   * rebind.
   */
  public abstract void setHead1Visible(int headVisible);

  public int getHead1Visible() {
    return mHead1Visible;
  }

  public abstract void setHead2Visible(int headVisible);

  public int getHead2Visible() {
    return mHead2Visible;
  }

  public abstract void setViewModel(@Nullable MyInterestViewModel viewModel);

  @Nullable
  public MyInterestViewModel getViewModel() {
    return mViewModel;
  }

  /**
   * Inflates under root, attaching only when attachToRoot is true, then delegates to the
   * deprecated overload with the default component.
   */
  @NonNull
  public static ActivityMyInterestBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static ActivityMyInterestBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and no attachment, through the deprecated two-argument overload.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityMyInterestBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ActivityMyInterestBinding>inflateInternal(inflater, R.layout.activity_my_interest, root, attachToRoot, component);
  }

  @NonNull
  @Deprecated
  public static ActivityMyInterestBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<ActivityMyInterestBinding>inflateInternal(inflater, R.layout.activity_my_interest, null, false, component);
  }

  /**
   * Wraps an existing view tree that was inflated from activity_my_interest, using the default
   * component.
   */
  public static ActivityMyInterestBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityMyInterestBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast assumes the library returns a binding generated for this layout id; any other
    // binding type fails here with ClassCastException.
    return (ActivityMyInterestBinding)bind(component, view, R.layout.activity_my_interest);
  }
}
