/*
 * Declares the binding type for the fragment_fans_or_followed_list layout, holding a
 * PullToRefreshListView named lvDrive and a FansOrFollowedListViewModel. Static factories inflate
 * the layout or wrap a view that is already inflated. Each overload without a component argument
 * forwards with DataBindingUtil's default component.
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

public abstract class FragmentFansOrFollowedListBinding extends ViewDataBinding {
  @NonNull
  public final com.handmark.pulltorefresh.library.PullToRefreshListView lvDrive;

  @Bindable
  protected com.synenix.xy.fragment.FansOrFollowedListViewModel mViewModel;

  protected FragmentFansOrFollowedListBinding(Object _bindingComponent, View _root, int _localFieldCount,
      com.handmark.pulltorefresh.library.PullToRefreshListView lvDrive) {
    super(_bindingComponent, _root, _localFieldCount);
    this.lvDrive = lvDrive;
  }

  public abstract void setViewModel(@Nullable com.synenix.xy.fragment.FansOrFollowedListViewModel viewModel);

  @Nullable
  public com.synenix.xy.fragment.FansOrFollowedListViewModel getViewModel() {
    return mViewModel;
  }

  @NonNull
  public static FragmentFansOrFollowedListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    return inflate(inflater, parent, attachToParent, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static FragmentFansOrFollowedListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentFansOrFollowedListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent, @Nullable Object component) {
    // When attachToParent is false, the inflater still uses parent to build the root's layout
    // params without adding the view to it.
    return ViewDataBinding.<FragmentFansOrFollowedListBinding>inflateInternal(inflater, R.layout.fragment_fans_or_followed_list, parent, attachToParent, component);
  }

  @NonNull
  @Deprecated
  public static FragmentFansOrFollowedListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates with no parent and no attach, so the root comes back detached.
    return ViewDataBinding.<FragmentFansOrFollowedListBinding>inflateInternal(inflater, R.layout.fragment_fans_or_followed_list, null, false, component);
  }

  public static FragmentFansOrFollowedListBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentFansOrFollowedListBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast assumes the view comes from fragment_fans_or_followed_list; a binding for another
    // layout fails with ClassCastException.
    return (FragmentFansOrFollowedListBinding)bind(component, view, R.layout.fragment_fans_or_followed_list);
  }
}
