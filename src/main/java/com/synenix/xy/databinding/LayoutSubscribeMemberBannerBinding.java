/*
 * Abstract binding for layout_subscribe_member_banner that holds the ivBanner ImageView and a
 * bindable url string. getUrl returns the stored mUrl, and setUrl is abstract so the subclass can
 * store the value and schedule a rebind. The static factories work as for the other layouts:
 * overloads without a component use DataBindingUtil.getDefaultComponent() and delegate to the
 * deprecated ones, which inflate or bind R.layout.layout_subscribe_member_banner.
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

public abstract class LayoutSubscribeMemberBannerBinding extends ViewDataBinding {
  @NonNull
  public final android.widget.ImageView ivBanner;

  @Bindable
  protected java.lang.String mUrl;

  protected LayoutSubscribeMemberBannerBinding(Object _bindingComponent, View _root, int _localFieldCount,
      android.widget.ImageView ivBanner) {
    super(_bindingComponent, _root, _localFieldCount);
    this.ivBanner = ivBanner;
  }

  public abstract void setUrl(@Nullable java.lang.String url);

  @Nullable
  public java.lang.String getUrl() {
    // Returns the last value passed to setUrl, which is null until setUrl has been called.
    return mUrl;
  }

  @NonNull
  public static LayoutSubscribeMemberBannerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The root takes layout params from parent, and it is attached only when attachToParent is
    // true.
    return inflate(inflater, parent, attachToParent, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static LayoutSubscribeMemberBannerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static LayoutSubscribeMemberBannerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent, @Nullable Object component) {
    return ViewDataBinding.<LayoutSubscribeMemberBannerBinding>inflateInternal(inflater, R.layout.layout_subscribe_member_banner, parent, attachToParent, component);
  }

  @NonNull
  @Deprecated
  public static LayoutSubscribeMemberBannerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates detached, with no parent.
    return ViewDataBinding.<LayoutSubscribeMemberBannerBinding>inflateInternal(inflater, R.layout.layout_subscribe_member_banner, null, false, component);
  }

  public static LayoutSubscribeMemberBannerBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static LayoutSubscribeMemberBannerBinding bind(@NonNull View view, @Nullable Object component) {
    // Wraps a view already inflated from layout_subscribe_member_banner.
    return (LayoutSubscribeMemberBannerBinding)bind(component, view, R.layout.layout_subscribe_member_banner);
  }
}
