/*
 * Declares the abstract binding for the help and feedback layout. It holds the included header
 * binding, a RecyclerView, a feedback TextView and a bindable title string. The static inflate and
 * bind factories create or attach an instance for the activity_help_feedback layout through
 * ViewDataBinding. The overloads without a component pass DataBindingUtil's default component, and
 * the subclass supplies setTitle.
 */
package com.synenix.xy.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.synenix.xy.R;

public abstract class ActivityHelpFeedbackBinding extends ViewDataBinding {
  @NonNull
  public final CommonHeaderBinding include5;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final TextView tvFeedback;

  @Bindable
  protected String mTitle;

  protected ActivityHelpFeedbackBinding(Object _bindingComponent, View _root, int _localFieldCount,
      CommonHeaderBinding include5, RecyclerView recyclerView, TextView tvFeedback) {
    super(_bindingComponent, _root, _localFieldCount);
    this.include5 = include5;
    // Registers the header binding as a child of this one, so rebind requests from the header go
    // through this binding.
    setContainedBinding(this.include5);
    this.recyclerView = recyclerView;
    this.tvFeedback = tvFeedback;
  }

  /**
   * Implemented by the generated subclass, which decides whether a new title reaches the views.
   */
  public abstract void setTitle(@Nullable String title);

  @Nullable
  public String getTitle() {
    return mTitle;
  }

  @NonNull
  public static ActivityHelpFeedbackBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static ActivityHelpFeedbackBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityHelpFeedbackBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Inflates activity_help_feedback; root and attachToRoot follow the usual LayoutInflater
    // rules, and the result is cast to this binding type.
    return ViewDataBinding.<ActivityHelpFeedbackBinding>inflateInternal(inflater, R.layout.activity_help_feedback, root, attachToRoot, component);
  }

  @NonNull
  @Deprecated
  public static ActivityHelpFeedbackBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates without a parent and without attaching, so the caller has to add the root view
    // itself.
    return ViewDataBinding.<ActivityHelpFeedbackBinding>inflateInternal(inflater, R.layout.activity_help_feedback, null, false, component);
  }

  public static ActivityHelpFeedbackBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityHelpFeedbackBinding bind(@NonNull View view, @Nullable Object component) {
    // Binds an already inflated view; the cast assumes the view was inflated from
    // activity_help_feedback.
    return (ActivityHelpFeedbackBinding)bind(component, view, R.layout.activity_help_feedback);
  }
}
