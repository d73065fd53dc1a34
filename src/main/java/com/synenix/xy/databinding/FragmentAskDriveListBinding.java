/*
 * Declares the binding type for the fragment_ask_drive_list layout: it holds the
 * PullToRefreshListView lvDrive and an AskDriveListViewModel, and offers static factories that
 * either inflate the layout or attach to an existing view. The overloads without a component
 * argument fill in DataBindingUtil's default component and forward to the overloads that take one.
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

public abstract class FragmentAskDriveListBinding extends ViewDataBinding {
  @NonNull
  public final com.handmark.pulltorefresh.library.PullToRefreshListView lvDrive;

  @Bindable
  protected com.synenix.xy.fragment.AskDriveListViewModel mViewModel;

  protected FragmentAskDriveListBinding(Object _bindingComponent, View _root, int _localFieldCount,
      com.handmark.pulltorefresh.library.PullToRefreshListView lvDrive) {
    super(_bindingComponent, _root, _localFieldCount);
    this.lvDrive = lvDrive;
  }

  public abstract void setViewModel(@Nullable com.synenix.xy.fragment.AskDriveListViewModel viewModel);

  @Nullable
  public com.synenix.xy.fragment.AskDriveListViewModel getViewModel() {
    return mViewModel;
  }

  @NonNull
  public static FragmentAskDriveListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    return inflate(inflater, parent, attachToParent, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static FragmentAskDriveListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentAskDriveListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent, @Nullable Object component) {
    return ViewDataBinding.<FragmentAskDriveListBinding>inflateInternal(inflater, R.layout.fragment_ask_drive_list, parent, attachToParent, component);
  }

  @NonNull
  @Deprecated
  public static FragmentAskDriveListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates with no parent and never attaches, so the returned root has no parent until the
    // caller adds it somewhere.
    return ViewDataBinding.<FragmentAskDriveListBinding>inflateInternal(inflater, R.layout.fragment_ask_drive_list, null, false, component);
  }

  public static FragmentAskDriveListBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentAskDriveListBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast assumes the view was inflated from fragment_ask_drive_list; a binding for another
    // layout fails here with ClassCastException.
    return (FragmentAskDriveListBinding)bind(component, view, R.layout.fragment_ask_drive_list);
  }
}
