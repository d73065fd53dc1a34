/*
 * Declares the binding type for the fragment_ask_drive_dialog layout. It holds final references to
 * the clHeader ConstraintLayout, the headerImgBtnBack ImageView, the headerTvTitle TextView and
 * the lvDrive PullToRefreshListView, plus a bindable AskDriveDialogViewModel slot. Callers obtain
 * it through the static inflate or bind helpers, pass the model to the abstract setViewModel and
 * can read it back with getViewModel.
 */
package com.synenix.xy.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.synenix.xy.R;
import com.synenix.xy.fragment.AskDriveDialogViewModel;

public abstract class FragmentAskDriveDialogBinding extends ViewDataBinding {
  @NonNull
  public final ConstraintLayout clHeader;

  @NonNull
  public final ImageView headerImgBtnBack;

  @NonNull
  public final TextView headerTvTitle;

  @NonNull
  public final PullToRefreshListView lvDrive;

  /**
   * Holds the model last passed to setViewModel. It is null until one is set.
   */
  @Bindable
  protected AskDriveDialogViewModel mViewModel;

  /**
   * Stores each view handed in by a subclass. _localFieldCount goes to the base class as the
   * number of observable slots.
   */
  protected FragmentAskDriveDialogBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ConstraintLayout clHeader, ImageView headerImgBtnBack, TextView headerTvTitle,
      PullToRefreshListView lvDrive) {
    super(_bindingComponent, _root, _localFieldCount);
    this.clHeader = clHeader;
    this.headerImgBtnBack = headerImgBtnBack;
    this.headerTvTitle = headerTvTitle;
    this.lvDrive = lvDrive;
  }

  /**
   * Abstract, so a subclass decides how the model is stored and applied to the views.
   */
  public abstract void setViewModel(@Nullable AskDriveDialogViewModel viewModel);

  @Nullable
  public AskDriveDialogViewModel getViewModel() {
    return mViewModel;
  }

  /**
   * Uses the default component. When attachToRoot is true, the inflated view is added to root.
   */
  @NonNull
  public static FragmentAskDriveDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Inflates detached with no parent, so the caller must place getRoot() in a view tree.
   */
  @NonNull
  public static FragmentAskDriveDialogBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Deprecated overload that passes the fragment_ask_drive_dialog layout id and the given
   * component to inflateInternal.
   */
  @Deprecated
  @NonNull
  public static FragmentAskDriveDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<FragmentAskDriveDialogBinding>inflateInternal(inflater, R.layout.fragment_ask_drive_dialog, root, attachToRoot, component);
  }

  /**
   * Same as above, but always with no parent and without attaching.
   */
  @Deprecated
  @NonNull
  public static FragmentAskDriveDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<FragmentAskDriveDialogBinding>inflateInternal(inflater, R.layout.fragment_ask_drive_dialog, null, false, component);
  }

  /**
   * Binds an existing fragment_ask_drive_dialog view using the default component.
   */
  public static FragmentAskDriveDialogBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentAskDriveDialogBinding bind(@NonNull View view, @Nullable Object component) {
    // Casts the base class result for this layout id to this type.
    return (FragmentAskDriveDialogBinding)bind(component, view, R.layout.fragment_ask_drive_dialog);
  }
}
