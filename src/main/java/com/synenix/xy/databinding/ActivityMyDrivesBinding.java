/*
 * Declares the typed view handles and view-model slot for the activity_my_drives layout, plus the
 * static ways to obtain a binding for it. Every inflate overload ends in
 * ViewDataBinding.inflateInternal with that layout id, and both bind overloads end in the base
 * bind with the same id, so the concrete class mapped to the layout supplies the real instance.
 * The constructor only stores the three views, while mViewModel is written through the abstract
 * setViewModel and read back by getViewModel.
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

public abstract class ActivityMyDrivesBinding extends ViewDataBinding {
  @NonNull
  public final android.view.View headerImgBtnBack;

  @NonNull
  public final android.view.View ivHelp;

  @NonNull
  public final com.handmark.pulltorefresh.library.PullToRefreshListView lvDrive;

  @Bindable
  protected com.synenix.xy.activity.MyDrivesViewModel mViewModel;

  protected ActivityMyDrivesBinding(Object _bindingComponent, View _root, int _localFieldCount,
      android.view.View headerImgBtnBack,
      android.view.View ivHelp,
      com.handmark.pulltorefresh.library.PullToRefreshListView lvDrive) {
    // The count passed up is the number of observed slots the concrete binding tracks.
    super(_bindingComponent, _root, _localFieldCount);
    this.headerImgBtnBack = headerImgBtnBack;
    this.ivHelp = ivHelp;
    this.lvDrive = lvDrive;
  }

  public abstract void setViewModel(@Nullable com.synenix.xy.activity.MyDrivesViewModel viewModel);

  @Nullable
  public com.synenix.xy.activity.MyDrivesViewModel getViewModel() {
    return mViewModel;
  }

  @NonNull
  public static ActivityMyDrivesBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Falls back to the default component for callers that never set one.
    return inflate(inflater, parent, attachToParent, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static ActivityMyDrivesBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityMyDrivesBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent, @Nullable Object component) {
    // parent supplies layout params, and attachToParent decides whether the root is also added to
    // it.
    return ViewDataBinding.<ActivityMyDrivesBinding>inflateInternal(inflater, R.layout.activity_my_drives, parent, attachToParent, component);
  }

  @NonNull
  @Deprecated
  public static ActivityMyDrivesBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<ActivityMyDrivesBinding>inflateInternal(inflater, R.layout.activity_my_drives, null, false, component);
  }

  public static ActivityMyDrivesBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityMyDrivesBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast relies on the base bind returning the binding mapped to activity_my_drives.
    return (ActivityMyDrivesBinding)bind(component, view, R.layout.activity_my_drives);
  }
}
