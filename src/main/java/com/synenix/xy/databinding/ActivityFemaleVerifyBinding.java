/*
 * Holds typed references to the views of the activity_female_verify form plus its view model, and
 * the static ways to build the binding. The form has eight text inputs, a statement checkbox, two
 * grid views and a submit text view, along with layouts, status labels and plain View fields. A
 * subclass implements the abstract setViewModel, which keeps the model in mViewModel, and
 * getViewModel reads it back. Inflating goes through inflateInternal with this layout id, and
 * binding an existing view casts the base class's result.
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

/**
 * The fields are public and final: callers can change the views' state but cannot replace a view
 * reference after construction.
 */
public abstract class ActivityFemaleVerifyBinding extends ViewDataBinding {
  @NonNull
  public final android.widget.CheckBox cbStatement;

  @NonNull
  public final androidx.constraintlayout.widget.ConstraintLayout clBank;

  @NonNull
  public final androidx.constraintlayout.widget.ConstraintLayout clPhone;

  /**
   * The eight EditText fields from etAliplayId to etWx are the form's text inputs, declared in
   * name order.
   */
  @NonNull
  public final android.widget.EditText etAliplayId;

  @NonNull
  public final android.widget.EditText etIdNumber;

  @NonNull
  public final android.widget.EditText etName;

  @NonNull
  public final android.widget.EditText etPhone;

  @NonNull
  public final android.widget.EditText etQq;

  @NonNull
  public final android.widget.EditText etTwitter;

  @NonNull
  public final android.widget.EditText etWhatsapp;

  @NonNull
  public final android.widget.EditText etWx;

  /**
   * gvPhotos and gvVideo are GridViews, which show no items until an adapter is set on them.
   */
  @NonNull
  public final android.widget.GridView gvPhotos;

  @NonNull
  public final android.widget.GridView gvVideo;

  @NonNull
  public final android.widget.ImageView imageView7;

  @NonNull
  public final android.widget.ImageView img1;

  @NonNull
  public final android.widget.ImageView img2;

  @NonNull
  public final android.widget.ImageView img3;

  /**
   * lTwitter and llTwitter are two separate LinearLayouts, as are lWhatsapp and llWhatsapp. The
   * names differ by one letter, so check which one is meant.
   */
  @NonNull
  public final android.widget.LinearLayout lTwitter;

  @NonNull
  public final android.widget.LinearLayout lWhatsapp;

  @NonNull
  public final android.widget.LinearLayout llAlipay;

  @NonNull
  public final android.widget.LinearLayout llIdNumber;

  @NonNull
  public final android.widget.LinearLayout llItems;

  @NonNull
  public final android.widget.LinearLayout llName;

  @NonNull
  public final android.widget.LinearLayout llQq;

  @NonNull
  public final android.widget.LinearLayout llTwitter;

  @NonNull
  public final android.widget.LinearLayout llUpload1;

  @NonNull
  public final android.widget.LinearLayout llUpload2;

  @NonNull
  public final android.widget.LinearLayout llWhatsapp;

  @NonNull
  public final android.widget.LinearLayout llWx;

  /**
   * rl1 is a RelativeLayout, while rlStatusBar, despite its prefix, is typed as a LinearLayout.
   */
  @NonNull
  public final android.widget.RelativeLayout rl1;

  @NonNull
  public final android.widget.LinearLayout rlStatusBar;

  @NonNull
  public final android.view.View statusBarView;

  /**
   * textView9 to textView33 and imageView7 have numbered names that say nothing of their role;
   * look them up in the layout by these names.
   */
  @NonNull
  public final android.widget.TextView textView10;

  @NonNull
  public final android.widget.TextView textView11;

  @NonNull
  public final android.widget.TextView textView33;

  @NonNull
  public final android.widget.TextView textView9;

  @NonNull
  public final android.widget.TextView tvContactTips;

  @NonNull
  public final android.widget.TextView tvQqStatus;

  @NonNull
  public final android.widget.TextView tvStatement;

  @NonNull
  public final android.widget.TextView tvSubmit;

  @NonNull
  public final android.widget.TextView tvTwitterStatus;

  @NonNull
  public final android.widget.TextView tvUploadPhotoTxt;

  @NonNull
  public final android.widget.TextView tvWhatsappStatus;

  @NonNull
  public final android.widget.TextView tvWxStatus;

  /**
   * vLine1 to vLine6, view6 and statusBarView are typed as plain View, so only View methods are
   * available without a cast.
   */
  @NonNull
  public final android.view.View vLine1;

  @NonNull
  public final android.view.View vLine2;

  @NonNull
  public final android.view.View vLine3;

  @NonNull
  public final android.view.View vLine4;

  @NonNull
  public final android.view.View vLine5;

  @NonNull
  public final android.view.View vLine6;

  @NonNull
  public final android.view.View view6;

  /**
   * The view model the subclass's setViewModel most recently stored; it is null until one is set.
   */
  @Bindable
  protected com.synenix.xy.viewModel.FemaleVerifyViewModel mViewModel;

  /**
   * Stores each argument in the field of the same name. The parameters follow field name order,
   * not layout order, and many share a type, such as the twelve TextViews. A subclass that passes
   * its bindings array entries in the wrong position would still compile and would cross-wire the
   * views.
   */
  protected ActivityFemaleVerifyBinding(Object _bindingComponent, View _root, int _localFieldCount,
      android.widget.CheckBox cbStatement,
      androidx.constraintlayout.widget.ConstraintLayout clBank,
      androidx.constraintlayout.widget.ConstraintLayout clPhone,
      android.widget.EditText etAliplayId,
      android.widget.EditText etIdNumber,
      android.widget.EditText etName,
      android.widget.EditText etPhone,
      android.widget.EditText etQq,
      android.widget.EditText etTwitter,
      android.widget.EditText etWhatsapp,
      android.widget.EditText etWx,
      android.widget.GridView gvPhotos,
      android.widget.GridView gvVideo,
      android.widget.ImageView imageView7,
      android.widget.ImageView img1,
      android.widget.ImageView img2,
      android.widget.ImageView img3,
      android.widget.LinearLayout lTwitter,
      android.widget.LinearLayout lWhatsapp,
      android.widget.LinearLayout llAlipay,
      android.widget.LinearLayout llIdNumber,
      android.widget.LinearLayout llItems,
      android.widget.LinearLayout llName,
      android.widget.LinearLayout llQq,
      android.widget.LinearLayout llTwitter,
      android.widget.LinearLayout llUpload1,
      android.widget.LinearLayout llUpload2,
      android.widget.LinearLayout llWhatsapp,
      android.widget.LinearLayout llWx,
      android.widget.RelativeLayout rl1,
      android.widget.LinearLayout rlStatusBar,
      android.view.View statusBarView,
      android.widget.TextView textView10,
      android.widget.TextView textView11,
      android.widget.TextView textView33,
      android.widget.TextView textView9,
      android.widget.TextView tvContactTips,
      android.widget.TextView tvQqStatus,
      android.widget.TextView tvStatement,
      android.widget.TextView tvSubmit,
      android.widget.TextView tvTwitterStatus,
      android.widget.TextView tvUploadPhotoTxt,
      android.widget.TextView tvWhatsappStatus,
      android.widget.TextView tvWxStatus,
      android.view.View vLine1,
      android.view.View vLine2,
      android.view.View vLine3,
      android.view.View vLine4,
      android.view.View vLine5,
      android.view.View vLine6,
      android.view.View view6) {
    super(_bindingComponent, _root, _localFieldCount);
    this.cbStatement = cbStatement;
    this.clBank = clBank;
    this.clPhone = clPhone;
    this.etAliplayId = etAliplayId;
    this.etIdNumber = etIdNumber;
    this.etName = etName;
    this.etPhone = etPhone;
    this.etQq = etQq;
    this.etTwitter = etTwitter;
    this.etWhatsapp = etWhatsapp;
    this.etWx = etWx;
    this.gvPhotos = gvPhotos;
    this.gvVideo = gvVideo;
    this.imageView7 = imageView7;
    this.img1 = img1;
    this.img2 = img2;
    this.img3 = img3;
    this.lTwitter = lTwitter;
    this.lWhatsapp = lWhatsapp;
    this.llAlipay = llAlipay;
    this.llIdNumber = llIdNumber;
    this.llItems = llItems;
    this.llName = llName;
    this.llQq = llQq;
    this.llTwitter = llTwitter;
    this.llUpload1 = llUpload1;
    this.llUpload2 = llUpload2;
    this.llWhatsapp = llWhatsapp;
    this.llWx = llWx;
    this.rl1 = rl1;
    this.rlStatusBar = rlStatusBar;
    this.statusBarView = statusBarView;
    this.textView10 = textView10;
    this.textView11 = textView11;
    this.textView33 = textView33;
    this.textView9 = textView9;
    this.tvContactTips = tvContactTips;
    this.tvQqStatus = tvQqStatus;
    this.tvStatement = tvStatement;
    this.tvSubmit = tvSubmit;
    this.tvTwitterStatus = tvTwitterStatus;
    this.tvUploadPhotoTxt = tvUploadPhotoTxt;
    this.tvWhatsappStatus = tvWhatsappStatus;
    this.tvWxStatus = tvWxStatus;
    this.vLine1 = vLine1;
    this.vLine2 = vLine2;
    this.vLine3 = vLine3;
    this.vLine4 = vLine4;
    this.vLine5 = vLine5;
    this.vLine6 = vLine6;
    this.view6 = view6;
  }

  /**
   * Abstract: the subclass decides how the model is stored in mViewModel and which views it
   * refreshes.
   */
  public abstract void setViewModel(@Nullable com.synenix.xy.viewModel.FemaleVerifyViewModel viewModel);

  @Nullable
  public com.synenix.xy.viewModel.FemaleVerifyViewModel getViewModel() {
    // Returns the field as it stands, without starting a binding pass.
    return mViewModel;
  }

  @NonNull
  public static ActivityFemaleVerifyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passes along whatever component DataBindingUtil currently holds as the default.
    return inflate(inflater, parent, attachToParent, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static ActivityFemaleVerifyBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and no attach.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityFemaleVerifyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent, @Nullable Object component) {
    // inflateInternal inflates activity_female_verify under parent, attaches it only when
    // attachToParent is true, and returns the binding as this type.
    return ViewDataBinding.<ActivityFemaleVerifyBinding>inflateInternal(inflater, R.layout.activity_female_verify, parent, attachToParent, component);
  }

  @NonNull
  @Deprecated
  public static ActivityFemaleVerifyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<ActivityFemaleVerifyBinding>inflateInternal(inflater, R.layout.activity_female_verify, null, false, component);
  }

  public static ActivityFemaleVerifyBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityFemaleVerifyBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast assumes the view was inflated from activity_female_verify.
    return (ActivityFemaleVerifyBinding)bind(component, view, R.layout.activity_female_verify);
  }
}
