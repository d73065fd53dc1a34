/*
 * Holds typed references to the header, back button, title indicator and pager of the
 * fragment_send_drive_dialog layout, and offers static factories that either inflate that layout
 * or wrap an already inflated view. Each short factory passes the default binding component to its
 * longer deprecated overload, which calls inflateInternal or bind with the layout id. The concrete
 * subclass fills the fields through the protected constructor.
 */
package com.synenix.xy.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.viewpager.widget.ViewPager;

import com.synenix.xy.R;

import net.lucode.hackware.magicindicator.MagicIndicator;

public abstract class FragmentSendDriveDialogBinding extends ViewDataBinding {
  @NonNull
  public final ConstraintLayout clHeader;

  @NonNull
  public final ImageView headerImgBtnBack;

  @NonNull
  public final MagicIndicator miTitles;

  @NonNull
  public final ViewPager vp;

  /**
   * The four views arrive already cast by the subclass; _localFieldCount is the number of observed
   * fields, which the subclass passes as 0.
   */
  protected FragmentSendDriveDialogBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ConstraintLayout clHeader, ImageView headerImgBtnBack, MagicIndicator miTitles, ViewPager vp) {
    super(_bindingComponent, _root, _localFieldCount);
    this.clHeader = clHeader;
    this.headerImgBtnBack = headerImgBtnBack;
    this.miTitles = miTitles;
    this.vp = vp;
  }

  /**
   * With attachToRoot true the inflated view is added to root; with false, root only supplies
   * layout params.
   */
  @NonNull
  public static FragmentSendDriveDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static FragmentSendDriveDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<FragmentSendDriveDialogBinding>inflateInternal(inflater, R.layout.fragment_send_drive_dialog, root, attachToRoot, component);
  }

  /**
   * Inflates with no parent and without attaching, so the caller places the root view.
   */
  @NonNull
  public static FragmentSendDriveDialogBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static FragmentSendDriveDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<FragmentSendDriveDialogBinding>inflateInternal(inflater, R.layout.fragment_send_drive_dialog, null, false, component);
  }

  /**
   * The view must have been inflated from fragment_send_drive_dialog for the cast to succeed.
   */
  public static FragmentSendDriveDialogBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentSendDriveDialogBinding bind(@NonNull View view, @Nullable Object component) {
    return (FragmentSendDriveDialogBinding)bind(component, view, R.layout.fragment_send_drive_dialog);
  }
}
