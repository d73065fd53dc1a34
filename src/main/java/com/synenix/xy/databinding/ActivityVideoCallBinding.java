/*
 * Holds typed references to the views of the video-call layout: eighteen public final view fields,
 * filled once by the constructor, plus static factories that inflate or bind
 * R.layout.activity_video_call through the data binding library. No bindable variables are
 * declared, so callers only reach the views directly after obtaining an instance from inflate or
 * bind. ActivityVideoCallBindingImpl supplies the constructor's arguments from its mapped binding
 * slots.
 */
package com.synenix.xy.databinding;

import android.opengl.GLSurfaceView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import cn.dreamtobe.kpswitch.widget.KPSwitchPanelLinearLayout;

import com.synenix.xy.R;
import com.synenix.xy.faceunity.control.FaceBeautyControlView;
import com.synenix.xy.present.Logger;
import com.opensource.svgaplayer.SVGAImageView;

import io.agora.rtc.mediaio.AgoraTextureView;

public abstract class ActivityVideoCallBinding extends ViewDataBinding {
  @NonNull
  public final Button btnChatMsgSend;

  @NonNull
  public final EditText etChatActEditMsg;

  @NonNull
  public final FaceBeautyControlView faceBeautyControlViewVideoCall;

  @NonNull
  public final ImageView ivBig;

  @NonNull
  public final ImageView ivBlurCamera;

  @NonNull
  public final ImageView ivOffCamera;

  @NonNull
  public final ImageView ivScale;

  @NonNull
  public final View line;

  @NonNull
  public final FrameLayout localVideoViewContainer;

  /**
   * Although typed as Logger, this field holds the layout entry with id logger, mapped like the
   * other views.
   */
  @NonNull
  public final Logger logger;

  @NonNull
  public final AgoraTextureView remoteVideoView;

  @NonNull
  public final FrameLayout remoteVideoViewContainer;

  @NonNull
  public final RelativeLayout rlChatBottom;

  @NonNull
  public final RelativeLayout rlFaceunityControl;

  @NonNull
  public final GLSurfaceView sfCameraVideoCall;

  @NonNull
  public final SVGAImageView svgaSuperGift;

  @NonNull
  public final View vBlank;

  @NonNull
  public final KPSwitchPanelLinearLayout videoSpPanel;

  /**
   * _localFieldCount is the number of observable fields the subclass watches, and
   * ActivityVideoCallBindingImpl passes 0. Each view argument is stored as given, with no null
   * check.
   */
  protected ActivityVideoCallBinding(Object _bindingComponent, View _root, int _localFieldCount,
      Button btnChatMsgSend, EditText etChatActEditMsg,
      FaceBeautyControlView faceBeautyControlViewVideoCall, ImageView ivBig, ImageView ivBlurCamera,
      ImageView ivOffCamera, ImageView ivScale, View line, FrameLayout localVideoViewContainer,
      Logger logger, AgoraTextureView remoteVideoView, FrameLayout remoteVideoViewContainer,
      RelativeLayout rlChatBottom, RelativeLayout rlFaceunityControl, GLSurfaceView sfCameraVideoCall,
      SVGAImageView svgaSuperGift, View vBlank, KPSwitchPanelLinearLayout videoSpPanel) {
    super(_bindingComponent, _root, _localFieldCount);
    this.btnChatMsgSend = btnChatMsgSend;
    this.etChatActEditMsg = etChatActEditMsg;
    this.faceBeautyControlViewVideoCall = faceBeautyControlViewVideoCall;
    this.ivBig = ivBig;
    this.ivBlurCamera = ivBlurCamera;
    this.ivOffCamera = ivOffCamera;
    this.ivScale = ivScale;
    this.line = line;
    this.localVideoViewContainer = localVideoViewContainer;
    this.logger = logger;
    this.remoteVideoView = remoteVideoView;
    this.remoteVideoViewContainer = remoteVideoViewContainer;
    this.rlChatBottom = rlChatBottom;
    this.rlFaceunityControl = rlFaceunityControl;
    this.sfCameraVideoCall = sfCameraVideoCall;
    this.svgaSuperGift = svgaSuperGift;
    this.vBlank = vBlank;
    this.videoSpPanel = videoSpPanel;
  }

  /**
   * Uses the default DataBindingComponent; with attachToRoot false, root only supplies layout
   * parameters for the inflated tree.
   */
  @NonNull
  public static ActivityVideoCallBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Inflates with no parent and without attaching, through the two-argument overload below.
   */
  @NonNull
  public static ActivityVideoCallBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityVideoCallBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // inflateInternal inflates the layout and returns the binding for its root; every other
    // inflate overload ends here or in the next method.
    return ViewDataBinding.<ActivityVideoCallBinding>inflateInternal(inflater, R.layout.activity_video_call, root, attachToRoot, component);
  }

  @NonNull
  @Deprecated
  public static ActivityVideoCallBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Same as above, with a null parent and attachToRoot false.
    return ViewDataBinding.<ActivityVideoCallBinding>inflateInternal(inflater, R.layout.activity_video_call, null, false, component);
  }

  /**
   * Binds a view that was already inflated from activity_video_call, using the default component.
   */
  public static ActivityVideoCallBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityVideoCallBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast assumes the view came from activity_video_call.
    return (ActivityVideoCallBinding)bind(component, view, R.layout.activity_video_call);
  }
}
