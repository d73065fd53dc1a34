/*
 * Binding base for activity_my_guard_item that hands callers nine typed views from that layout and
 * no bindable variable. The constructor stores each view in the public final field of the same
 * name. The static inflate and bind overloads all resolve to the activity_my_guard_item layout id
 * and add the default component when none is given.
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

public abstract class ActivityMyGuardItemBinding extends ViewDataBinding {
  @NonNull
  public final com.synenix.xy.widget.RoundRectLayout guardItem1;

  @NonNull
  public final android.widget.RelativeLayout guardItem2;

  /**
   * head1 to head3 share one type, so only the constructor's parameter order decides which
   * ImageView lands in each field.
   */
  @NonNull
  public final android.widget.ImageView head1;

  @NonNull
  public final android.widget.ImageView head2;

  @NonNull
  public final android.widget.ImageView head3;

  /**
   * Four TextViews follow in a row. Call sites must keep the argument order matching the field
   * order, or text goes to the wrong view without any error.
   */
  @NonNull
  public final android.widget.TextView textLevel;

  @NonNull
  public final android.widget.TextView textName;

  @NonNull
  public final android.widget.TextView txtGuardValue;

  @NonNull
  public final android.widget.TextView txtGuardValue2;

  /**
   * Parameters follow the field order, which is alphabetical and differs from the slot order in
   * sViewsWithIds.
   */
  protected ActivityMyGuardItemBinding(Object _bindingComponent, View _root, int _localFieldCount,
      com.synenix.xy.widget.RoundRectLayout guardItem1,
      android.widget.RelativeLayout guardItem2,
      android.widget.ImageView head1,
      android.widget.ImageView head2,
      android.widget.ImageView head3,
      android.widget.TextView textLevel,
      android.widget.TextView textName,
      android.widget.TextView txtGuardValue,
      android.widget.TextView txtGuardValue2) {
    super(_bindingComponent, _root, _localFieldCount);
    this.guardItem1 = guardItem1;
    this.guardItem2 = guardItem2;
    this.head1 = head1;
    this.head2 = head2;
    this.head3 = head3;
    this.textLevel = textLevel;
    this.textName = textName;
    this.txtGuardValue = txtGuardValue;
    this.txtGuardValue2 = txtGuardValue2;
  }

  @NonNull
  public static ActivityMyGuardItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    return inflate(inflater, parent, attachToParent, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static ActivityMyGuardItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityMyGuardItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent, @Nullable Object component) {
    return ViewDataBinding.<ActivityMyGuardItemBinding>inflateInternal(inflater, R.layout.activity_my_guard_item, parent, attachToParent, component);
  }

  @NonNull
  @Deprecated
  public static ActivityMyGuardItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates without a parent, so the root gets no layout params from a container.
    return ViewDataBinding.<ActivityMyGuardItemBinding>inflateInternal(inflater, R.layout.activity_my_guard_item, null, false, component);
  }

  public static ActivityMyGuardItemBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityMyGuardItemBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast assumes the view was inflated from activity_my_guard_item.
    return (ActivityMyGuardItemBinding)bind(component, view, R.layout.activity_my_guard_item);
  }
}
