/*
 * Declares the binding for the common_header layout. It exposes the back icon, a linear layout, a
 * help TextView and a title TextView, and carries two bindable strings, rightContent and title.
 * CommonHeaderBindingImpl implements both setters and turns the strings into the text and
 * visibility of tvHelp and the text of tvTitle. Static inflate and bind factories create the
 * binding for the layout through the data binding library.
 */
package com.synenix.xy.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.synenix.xy.R;

public abstract class CommonHeaderBinding extends ViewDataBinding {
  @NonNull
  public final ImageView ivBack;

  @NonNull
  public final LinearLayout linearLayout6;

  @NonNull
  public final TextView tvHelp;

  @NonNull
  public final TextView tvTitle;

  /**
   * The subclass shows this in tvHelp, and an empty or null value hides that view.
   */
  @Bindable
  protected String mRightContent;

  /**
   * The subclass shows this in tvTitle.
   */
  @Bindable
  protected String mTitle;

  /**
   * The subclass passes the views in this order from its mapped slots: ivBack from 4,
   * linearLayout6 from 1, tvHelp from 3 and tvTitle from 2.
   */
  protected CommonHeaderBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView ivBack, LinearLayout linearLayout6, TextView tvHelp, TextView tvTitle) {
    super(_bindingComponent, _root, _localFieldCount);
    this.ivBack = ivBack;
    this.linearLayout6 = linearLayout6;
    this.tvHelp = tvHelp;
    this.tvTitle = tvTitle;
  }

  /**
   * The subclass stores the value, sets its dirty bit and schedules a rebind.
   */
  public abstract void setRightContent(@Nullable String rightContent);

  @Nullable
  public String getRightContent() {
    return mRightContent;
  }

  public abstract void setTitle(@Nullable String title);

  @Nullable
  public String getTitle() {
    return mTitle;
  }

  @NonNull
  public static CommonHeaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static CommonHeaderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static CommonHeaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Inflates common_header; the shorter overloads lead here, or to the next method, with the
    // default component.
    return ViewDataBinding.<CommonHeaderBinding>inflateInternal(inflater, R.layout.common_header, root, attachToRoot, component);
  }

  @NonNull
  @Deprecated
  public static CommonHeaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<CommonHeaderBinding>inflateInternal(inflater, R.layout.common_header, null, false, component);
  }

  public static CommonHeaderBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static CommonHeaderBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast assumes the view was inflated from common_header.
    return (CommonHeaderBinding)bind(component, view, R.layout.common_header);
  }
}
