/*
 * Declares the binding type for the fragment_edit_tab layout, exposing its ImageView ivBack,
 * RecyclerView recyclerView and TextView tvHelp. It has no bindable variables; callers use the
 * static inflate and bind factories to get typed access to those three views.
 */
package com.synenix.xy.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.synenix.xy.R;

public abstract class FragmentEditTabBinding extends ViewDataBinding {
  @NonNull
  public final android.widget.ImageView ivBack;

  @NonNull
  public final androidx.recyclerview.widget.RecyclerView recyclerView;

  @NonNull
  public final android.widget.TextView tvHelp;

  protected FragmentEditTabBinding(Object _bindingComponent, View _root, int _localFieldCount,
      android.widget.ImageView ivBack,
      androidx.recyclerview.widget.RecyclerView recyclerView,
      android.widget.TextView tvHelp) {
    // The views are stored once and, being final, never reassigned; _localFieldCount tells the
    // superclass how many observable fields this binding tracks.
    super(_bindingComponent, _root, _localFieldCount);
    this.ivBack = ivBack;
    this.recyclerView = recyclerView;
    this.tvHelp = tvHelp;
  }

  @NonNull
  public static FragmentEditTabBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Takes the default component from DataBindingUtil and forwards to the four-argument overload,
    // which does the actual inflation.
    return inflate(inflater, parent, attachToParent, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static FragmentEditTabBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentEditTabBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent, @Nullable Object component) {
    return ViewDataBinding.<FragmentEditTabBinding>inflateInternal(inflater, R.layout.fragment_edit_tab, parent, attachToParent, component);
  }

  @NonNull
  @Deprecated
  public static FragmentEditTabBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<FragmentEditTabBinding>inflateInternal(inflater, R.layout.fragment_edit_tab, null, false, component);
  }

  public static FragmentEditTabBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentEditTabBinding bind(@NonNull View view, @Nullable Object component) {
    // Returns the binding for a view inflated from fragment_edit_tab; the cast assumes the layout
    // matches.
    return (FragmentEditTabBinding)bind(component, view, R.layout.fragment_edit_tab);
  }
}
