/*
 * Declares the binding type for the dialog_guard_her layout. It holds final references to fourteen
 * views of that layout and a bindable GuardHerViewModel slot, and it offers static inflate and
 * bind helpers. Callers get an instance from one of those helpers, then pass a view model to
 * setViewModel. DialogGuardHerBindingImpl supplies that method's body and decides how the views
 * react.
 */
package com.synenix.xy.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.synenix.xy.R;
import com.synenix.xy.viewModel.GuardHerViewModel;
import com.synenix.xy.widget.ImageCircleView;

public abstract class DialogGuardHerBinding extends ViewDataBinding {
  @NonNull
  public final EditText etEditGuardNum;

  @NonNull
  public final ImageView imageView22;

  @NonNull
  public final ImageView ivGuardMinus;

  @NonNull
  public final ImageView ivGuardPlus;

  @NonNull
  public final ImageCircleView ivHead;

  @NonNull
  public final ImageView ivHelp;

  @NonNull
  public final LinearLayout llBid;

  @NonNull
  public final LinearLayout llEditGuardNum;

  @NonNull
  public final LinearLayout llMineGuard;

  @NonNull
  public final TextView tvBID;

  @NonNull
  public final TextView tvGuardHer;

  @NonNull
  public final TextView tvLeave;

  @NonNull
  public final TextView tvMineGuard;

  @NonNull
  public final TextView tvTime;

  /**
   * Holds the model last given to setViewModel. It is null until then, and getViewModel returns it
   * as is.
   */
  @Bindable
  protected GuardHerViewModel mViewModel;

  /**
   * Takes views already found in the inflated layout and stores each in its final field.
   * _localFieldCount tells the base class how many observable slots the subclass will register.
   */
  protected DialogGuardHerBinding(Object _bindingComponent, View _root, int _localFieldCount,
      EditText etEditGuardNum, ImageView imageView22, ImageView ivGuardMinus,
      ImageView ivGuardPlus, ImageCircleView ivHead, ImageView ivHelp, LinearLayout llBid,
      LinearLayout llEditGuardNum, LinearLayout llMineGuard, TextView tvBID, TextView tvGuardHer,
      TextView tvLeave, TextView tvMineGuard, TextView tvTime) {
    super(_bindingComponent, _root, _localFieldCount);
    this.etEditGuardNum = etEditGuardNum;
    this.imageView22 = imageView22;
    this.ivGuardMinus = ivGuardMinus;
    this.ivGuardPlus = ivGuardPlus;
    this.ivHead = ivHead;
    this.ivHelp = ivHelp;
    this.llBid = llBid;
    this.llEditGuardNum = llEditGuardNum;
    this.llMineGuard = llMineGuard;
    this.tvBID = tvBID;
    this.tvGuardHer = tvGuardHer;
    this.tvLeave = tvLeave;
    this.tvMineGuard = tvMineGuard;
    this.tvTime = tvTime;
  }

  /**
   * The subclass stores the model, marks the bindings dirty and schedules a rebind.
   */
  public abstract void setViewModel(@Nullable GuardHerViewModel viewModel);

  @Nullable
  public GuardHerViewModel getViewModel() {
    return mViewModel;
  }

  /**
   * Inflates dialog_guard_her with the default binding component. When attachToRoot is false, root
   * only supplies layout parameters and the new view is not added to it.
   */
  @NonNull
  public static DialogGuardHerBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Inflates with no parent and without attaching, so the caller must add getRoot() to a view tree
   * itself.
   */
  @NonNull
  public static DialogGuardHerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Both deprecated overloads pass the dialog_guard_her layout id and the given component, which
   * may be null, straight to inflateInternal.
   */
  @Deprecated
  @NonNull
  public static DialogGuardHerBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<DialogGuardHerBinding>inflateInternal(inflater, R.layout.dialog_guard_her, root, attachToRoot, component);
  }

  @Deprecated
  @NonNull
  public static DialogGuardHerBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    return ViewDataBinding.<DialogGuardHerBinding>inflateInternal(inflater, R.layout.dialog_guard_her, null, false, component);
  }

  /**
   * Wraps a view that was already inflated from this layout instead of inflating a new one.
   */
  public static DialogGuardHerBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Looks up a binding for the view under the dialog_guard_her layout id and casts the result to
   * this type.
   */
  @Deprecated
  public static DialogGuardHerBinding bind(@NonNull View view, @Nullable Object component) {
    return (DialogGuardHerBinding)bind(component, view, R.layout.dialog_guard_her);
  }
}
