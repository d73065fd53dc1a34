/*
 * Declares the binding for the loading-confirm layout: a button, a progress bar and a text view
 * exposed as final fields, plus a bindable LoadingConfirmViewModel. Its setter is abstract, so the
 * concrete binding decides how a new model is marked and rebound. The static inflate and bind
 * factories pass the fragment_loading_confirm layout ID to ViewDataBinding helpers. The overloads
 * without a component fill in DataBindingUtil's default component.
 */
package com.synenix.xy.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.synenix.xy.R;
import com.synenix.xy.fragment.LoadingConfirmViewModel;

public abstract class FragmentLoadingConfirmBinding extends ViewDataBinding {
  @NonNull
  public final Button btnSure;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final TextView textView28;

  /**
   * Holds the bound model, which only the concrete setViewModel writes.
   */
  @Bindable
  protected LoadingConfirmViewModel mViewModel;

  /**
   * The views arrive already resolved by the subclass. _localFieldCount sizes the observation
   * slots in the base class.
   */
  protected FragmentLoadingConfirmBinding(Object _bindingComponent, View _root, int _localFieldCount,
      Button btnSure, ProgressBar progressBar, TextView textView28) {
    super(_bindingComponent, _root, _localFieldCount);
    this.btnSure = btnSure;
    this.progressBar = progressBar;
    this.textView28 = textView28;
  }

  @Nullable
  public LoadingConfirmViewModel getViewModel() {
    // Returns the stored model, which is null until setViewModel runs.
    return mViewModel;
  }

  public abstract void setViewModel(@Nullable LoadingConfirmViewModel viewModel);

  @NonNull
  public static FragmentLoadingConfirmBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Uses DataBindingUtil's default component and delegates to the four-argument overload.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static FragmentLoadingConfirmBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static FragmentLoadingConfirmBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Inflates fragment_loading_confirm under root. Whether the view is added to root follows
    // attachToRoot.
    return ViewDataBinding.<FragmentLoadingConfirmBinding>inflateInternal(inflater, R.layout.fragment_loading_confirm, root, attachToRoot, component);
  }

  @Deprecated
  @NonNull
  public static FragmentLoadingConfirmBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // With a null parent and attachToRoot false, the caller must attach the returned root view.
    return ViewDataBinding.<FragmentLoadingConfirmBinding>inflateInternal(inflater, R.layout.fragment_loading_confirm, null, false, component);
  }

  public static FragmentLoadingConfirmBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentLoadingConfirmBinding bind(@NonNull View view, @Nullable Object component) {
    // Binds to an existing view inflated from fragment_loading_confirm. The cast narrows the
    // library's general binding type to this class.
    return (FragmentLoadingConfirmBinding)bind(component, view, R.layout.fragment_loading_confirm);
  }
}
