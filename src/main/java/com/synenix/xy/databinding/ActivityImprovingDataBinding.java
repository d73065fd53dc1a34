/*
 * Declares the abstract binding for the improving-data layout. It exposes the layout's views as
 * public final fields, assigned once in the constructor from views the generated subclass has
 * already located. An ImprovingDataViewModel is held in the bindable field mViewModel; its setter
 * is abstract and left to the subclass, while the getter returns the stored value. The static
 * inflate and bind factories create or attach an instance for activity_improving_data, and the
 * overloads without a component use DataBindingUtil's default component.
 */
package com.synenix.xy.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.synenix.xy.R;
import com.synenix.xy.viewModel.ImprovingDataViewModel;
import com.synenix.xy.widget.ImageCircleView;

/**
 * Callers reach views through these fields instead of findViewById; each is non-null once
 * construction completes.
 */
public abstract class ActivityImprovingDataBinding extends ViewDataBinding {
  @NonNull
  public final ConstraintLayout clCountry;

  @NonNull
  public final ConstraintLayout constraintLayout;

  @NonNull
  public final EditText etName;

  @NonNull
  public final FrameLayout flActivityImprovingDataBirthday;

  @NonNull
  public final TextView iTitle;

  @NonNull
  public final TextView iTitle2;

  @NonNull
  public final TextView iTitle3;

  @NonNull
  public final ImageView imageView13;

  @NonNull
  public final ImageCircleView ivHead;

  @NonNull
  public final LinearLayout linearLayout3;

  @NonNull
  public final LinearLayout llActivityImprovingDataSex;

  @NonNull
  public final TextView textView4;

  @NonNull
  public final TextView tvActivityImprovingDataTips;

  @NonNull
  public final TextView tvBirthday;

  @NonNull
  public final TextView tvBoy;

  @NonNull
  public final TextView tvCountry;

  @NonNull
  public final TextView tvDone;

  @NonNull
  public final TextView tvGirl;

  @NonNull
  public final View vImprovingDataHeadMask;

  @Bindable
  protected ImprovingDataViewModel mViewModel;

  /**
   * Called only by the generated subclass, which passes the views it located in a fixed order;
   * _localFieldCount is the number of observable fields that subclass tracks.
   */
  protected ActivityImprovingDataBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ConstraintLayout clCountry, ConstraintLayout constraintLayout, EditText etName,
      FrameLayout flActivityImprovingDataBirthday, TextView iTitle, TextView iTitle2,
      TextView iTitle3, ImageView imageView13, ImageCircleView ivHead, LinearLayout linearLayout3,
      LinearLayout llActivityImprovingDataSex, TextView textView4,
      TextView tvActivityImprovingDataTips, TextView tvBirthday, TextView tvBoy, TextView tvCountry,
      TextView tvDone, TextView tvGirl, View vImprovingDataHeadMask) {
    // The superclass must be set up first, because it owns the root view and the observer slots.
    super(_bindingComponent, _root, _localFieldCount);
    this.clCountry = clCountry;
    this.constraintLayout = constraintLayout;
    this.etName = etName;
    this.flActivityImprovingDataBirthday = flActivityImprovingDataBirthday;
    this.iTitle = iTitle;
    this.iTitle2 = iTitle2;
    this.iTitle3 = iTitle3;
    this.imageView13 = imageView13;
    this.ivHead = ivHead;
    this.linearLayout3 = linearLayout3;
    this.llActivityImprovingDataSex = llActivityImprovingDataSex;
    this.textView4 = textView4;
    this.tvActivityImprovingDataTips = tvActivityImprovingDataTips;
    this.tvBirthday = tvBirthday;
    this.tvBoy = tvBoy;
    this.tvCountry = tvCountry;
    this.tvDone = tvDone;
    this.tvGirl = tvGirl;
    this.vImprovingDataHeadMask = vImprovingDataHeadMask;
  }

  /**
   * Implemented by the generated subclass, which stores the model in mViewModel and schedules a
   * rebind.
   */
  public abstract void setViewModel(@Nullable ImprovingDataViewModel viewModel);

  @Nullable
  public ImprovingDataViewModel getViewModel() {
    // Returns the last model set, or null before any setViewModel call.
    return mViewModel;
  }

  @NonNull
  public static ActivityImprovingDataBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Delegates to the four-argument overload with the default component, so bindings created here
    // use the app-wide component, if one is set.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static ActivityImprovingDataBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and does not attach the result; the caller adds the root view to a
    // container.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityImprovingDataBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Inflates activity_improving_data; with attachToRoot true and a non-null root, the new views
    // are added to root at once.
    return ViewDataBinding.<ActivityImprovingDataBinding>inflateInternal(inflater, R.layout.activity_improving_data, root, attachToRoot, component);
  }

  @NonNull
  @Deprecated
  public static ActivityImprovingDataBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // The parent is null, so layout parameters from the root element are not applied until the
    // view is added to a container.
    return ViewDataBinding.<ActivityImprovingDataBinding>inflateInternal(inflater, R.layout.activity_improving_data, null, false, component);
  }

  public static ActivityImprovingDataBinding bind(@NonNull View view) {
    // Binds an existing view tree using the default component.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityImprovingDataBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast requires that the view was inflated from activity_improving_data, since the base
    // bind resolves the binding class from that layout id.
    return (ActivityImprovingDataBinding)bind(component, view, R.layout.activity_improving_data);
  }
}
