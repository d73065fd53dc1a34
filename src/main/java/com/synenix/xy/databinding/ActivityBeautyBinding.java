/*
 * Abstract data-binding class for the activity_beauty layout that exposes its seven views as final
 * fields and provides static inflate and bind entry points. The inflate overloads that take no
 * component delegate to versions passing DataBindingUtil's default component. Those versions call
 * ViewDataBinding.inflateInternal with R.layout.activity_beauty. bind follows the same path
 * through ViewDataBinding's bind with that layout id. A concrete subclass looks up the views and
 * hands them to the constructor.
 */
package com.synenix.xy.databinding;

import android.opengl.GLSurfaceView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.synenix.xy.R;
import com.synenix.xy.faceunity.control.CameraFocus;
import com.synenix.xy.faceunity.control.FaceBeautyControlView;

public abstract class ActivityBeautyBinding extends ViewDataBinding {
  @NonNull
  public final CameraFocus cameraFocus;

  @NonNull
  public final ConstraintLayout clBeautyRoot;

  @NonNull
  public final ConstraintLayout clHeader;

  @NonNull
  public final FaceBeautyControlView faceBeautyControlView;

  @NonNull
  public final ImageView ivBack;

  @NonNull
  public final ImageView ivCameraReverse;

  @NonNull
  public final GLSurfaceView sfCamera;

  protected ActivityBeautyBinding(Object _bindingComponent, View _root, int _localFieldCount,
      CameraFocus cameraFocus, ConstraintLayout clBeautyRoot, ConstraintLayout clHeader,
      FaceBeautyControlView faceBeautyControlView, ImageView ivBack, ImageView ivCameraReverse,
      GLSurfaceView sfCamera) {
    // _localFieldCount is the number of observable fields the superclass tracks for change
    // notifications.
    super(_bindingComponent, _root, _localFieldCount);
    this.cameraFocus = cameraFocus;
    this.clBeautyRoot = clBeautyRoot;
    this.clHeader = clHeader;
    this.faceBeautyControlView = faceBeautyControlView;
    this.ivBack = ivBack;
    this.ivCameraReverse = ivCameraReverse;
    this.sfCamera = sfCamera;
  }

  @NonNull
  public static ActivityBeautyBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and attachToRoot false, so the new view hierarchy is not added to
    // any container.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ActivityBeautyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<ActivityBeautyBinding>inflateInternal(inflater, R.layout.activity_beauty, null, false, component);
  }

  @NonNull
  public static ActivityBeautyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // When attachToRoot is true, the inflated layout is added to root; the binding is returned
    // either way.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ActivityBeautyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ActivityBeautyBinding>inflateInternal(inflater, R.layout.activity_beauty, root, attachToRoot, component);
  }

  public static ActivityBeautyBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityBeautyBinding bind(@NonNull View view, @Nullable Object component) {
    // The result is cast because the superclass's bind returns a general ViewDataBinding for the
    // given layout id.
    return (ActivityBeautyBinding)bind(component, view, R.layout.activity_beauty);
  }
}
