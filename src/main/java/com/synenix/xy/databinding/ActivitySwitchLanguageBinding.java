/*
 * Defines the binding type for the activity_switch_language layout: it holds the nested header
 * binding, the radio group with its two buttons, the tvDone text view and a bindable
 * SwitchLanguageViewModel. The static inflate overloads all pass this layout resource to
 * inflateInternal, and the bind overloads pass it to ViewDataBinding.bind, so callers get the
 * concrete subclass matched to the layout. The subclass provides setViewModel and passes the views
 * to the constructor, which also links header to this binding.
 */
package com.synenix.xy.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.synenix.xy.R;
import com.synenix.xy.viewModel.SwitchLanguageViewModel;

public abstract class ActivitySwitchLanguageBinding extends ViewDataBinding {
  /**
   * Exposed through getViewModel; only the subclass's setViewModel writes it, and it stays null
   * until then.
   */
  @Bindable
  protected SwitchLanguageViewModel mViewModel;

  /**
   * The binding of the included header layout rather than a plain view, so its own views are
   * reached through this object.
   */
  @NonNull
  public final LayoutActivityHeaderBinding header;

  @NonNull
  public final RadioGroup radioGroup;

  @NonNull
  public final RadioButton rb3;

  @NonNull
  public final RadioButton rb4;

  @NonNull
  public final TextView tvDone;

  /**
   * _localFieldCount is the number of observable slots the subclass uses; the fields are final and
   * set only here.
   */
  protected ActivitySwitchLanguageBinding(Object _bindingComponent, View _root,
      int _localFieldCount, LayoutActivityHeaderBinding header, RadioGroup radioGroup,
      RadioButton rb3, RadioButton rb4, TextView tvDone) {
    super(_bindingComponent, _root, _localFieldCount);
    this.header = header;
    // Links header to this binding as its container, so rebind requests from header go through
    // this binding instead of being scheduled on their own.
    setContainedBinding(this.header);
    this.radioGroup = radioGroup;
    this.rb3 = rb3;
    this.rb4 = rb4;
    this.tvDone = tvDone;
  }

  /**
   * Uses the default component, then inflates under root and attaches only when attachToRoot is
   * true.
   */
  @NonNull
  public static ActivitySwitchLanguageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static ActivitySwitchLanguageBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * A null parent with attachToRoot false returns the view detached for the caller to place.
   */
  @Deprecated
  @NonNull
  public static ActivitySwitchLanguageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<ActivitySwitchLanguageBinding>inflateInternal(inflater, R.layout.activity_switch_language, null, false, component);
  }

  @Deprecated
  @NonNull
  public static ActivitySwitchLanguageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ActivitySwitchLanguageBinding>inflateInternal(inflater, R.layout.activity_switch_language, root, attachToRoot, component);
  }

  /**
   * Expects a view already inflated from activity_switch_language; the result is cast to this
   * type.
   */
  public static ActivitySwitchLanguageBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivitySwitchLanguageBinding bind(@NonNull View view,
      @Nullable Object component) {
    return (ActivitySwitchLanguageBinding)bind(component, view, R.layout.activity_switch_language);
  }

  @Nullable
  public SwitchLanguageViewModel getViewModel() {
    return mViewModel;
  }

  /**
   * The subclass decides whether setting the model marks views dirty and requests a rebind.
   */
  public abstract void setViewModel(@Nullable SwitchLanguageViewModel viewModel);
}
