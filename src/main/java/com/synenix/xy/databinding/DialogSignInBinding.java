/*
 * Declares the binding type for the dialog_sign_in layout. It holds final references to eleven of
 * the layout's views, two of them RecyclerViews, and a bindable SignDialogViewModel slot.
 * Instances come from the static inflate or bind helpers. The caller then hands over the view
 * model with setViewModel, whose body is in DialogSignInBindingImpl, and reads views straight from
 * the public fields.
 */
package com.synenix.xy.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.synenix.xy.R;
import com.synenix.xy.dialog.SignDialogViewModel;

public abstract class DialogSignInBinding extends ViewDataBinding {
  @NonNull
  public final ConstraintLayout clDouble;

  @NonNull
  public final ImageView ivDouble;

  @NonNull
  public final RecyclerView llSignList1;

  @NonNull
  public final RecyclerView llSignList2;

  @NonNull
  public final RelativeLayout rLSignNumberHead;

  @NonNull
  public final RelativeLayout rlCloseAccost;

  @NonNull
  public final RelativeLayout rlSignHead;

  @NonNull
  public final ConstraintLayout rlWordHead;

  @NonNull
  public final TextView tvSignButton;

  @NonNull
  public final TextView tvSignNumber;

  @NonNull
  public final TextView tvSignWord;

  /**
   * Holds whatever setViewModel last received. It is null until then.
   */
  @Bindable
  protected SignDialogViewModel mViewModel;

  /**
   * The subclass passes each view, cast from its bindings array, in this parameter order. Swapping
   * two arguments of the same type would still compile but store the wrong view.
   */
  protected DialogSignInBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ConstraintLayout clDouble, ImageView ivDouble, RecyclerView llSignList1,
      RecyclerView llSignList2, RelativeLayout rLSignNumberHead, RelativeLayout rlCloseAccost,
      RelativeLayout rlSignHead, ConstraintLayout rlWordHead, TextView tvSignButton,
      TextView tvSignNumber, TextView tvSignWord) {
    super(_bindingComponent, _root, _localFieldCount);
    this.clDouble = clDouble;
    this.ivDouble = ivDouble;
    this.llSignList1 = llSignList1;
    this.llSignList2 = llSignList2;
    this.rLSignNumberHead = rLSignNumberHead;
    this.rlCloseAccost = rlCloseAccost;
    this.rlSignHead = rlSignHead;
    this.rlWordHead = rlWordHead;
    this.tvSignButton = tvSignButton;
    this.tvSignNumber = tvSignNumber;
    this.tvSignWord = tvSignWord;
  }

  /**
   * The subclass stores the model and schedules a rebind that updates clDouble and rlCloseAccost.
   */
  public abstract void setViewModel(@Nullable SignDialogViewModel viewModel);

  @Nullable
  public SignDialogViewModel getViewModel() {
    return mViewModel;
  }

  /**
   * Inflates with the default component. attachToRoot decides whether the new view is added to
   * root.
   */
  @NonNull
  public static DialogSignInBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Creates a detached view tree, whose top view is available from getRoot().
   */
  @NonNull
  public static DialogSignInBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Both deprecated overloads pass the dialog_sign_in layout id and the given component unchanged
   * to inflateInternal.
   */
  @Deprecated
  @NonNull
  public static DialogSignInBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<DialogSignInBinding>inflateInternal(inflater, R.layout.dialog_sign_in, root, attachToRoot, component);
  }

  @Deprecated
  @NonNull
  public static DialogSignInBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    return ViewDataBinding.<DialogSignInBinding>inflateInternal(inflater, R.layout.dialog_sign_in, null, false, component);
  }

  /**
   * Binds an existing dialog_sign_in view using the default component.
   */
  public static DialogSignInBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static DialogSignInBinding bind(@NonNull View view, @Nullable Object component) {
    // Casts the base class result for the dialog_sign_in layout id to this type.
    return (DialogSignInBinding)bind(component, view, R.layout.dialog_sign_in);
  }
}
