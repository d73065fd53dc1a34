/*
 * Declares the data-binding class for dino_dialog_rank_pk, holding a back ImageView, the root
 * RelativeLayout and a CornerDinoWebViewV2, with no binding variables. All static factories end in
 * ViewDataBinding.inflateInternal or bind with this layout id. When no component is passed,
 * DataBindingUtil's default component is used.
 */
package com.weltatix.libfunction.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.weltatix.libfunction.R;
import com.weltatix.libfunction.views.CornerDinoWebViewV2;

public abstract class DinoDialogRankPkBinding extends ViewDataBinding {
  @NonNull
  public final ImageView imgvPokerMaxHelpBack;

  @NonNull
  public final RelativeLayout rlDinoFrame;

  @NonNull
  public final CornerDinoWebViewV2 wbDinoCorner;

  /**
   * Each view is assigned once here, from references the subclass collected.
   */
  protected DinoDialogRankPkBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView imgvPokerMaxHelpBack, RelativeLayout rlDinoFrame,
      CornerDinoWebViewV2 wbDinoCorner) {
    super(_bindingComponent, _root, _localFieldCount);
    this.imgvPokerMaxHelpBack = imgvPokerMaxHelpBack;
    this.rlDinoFrame = rlDinoFrame;
    this.wbDinoCorner = wbDinoCorner;
  }

  @NonNull
  public static DinoDialogRankPkBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Inflates into root's hierarchy only when attachToRoot is true.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static DinoDialogRankPkBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, via the component overload.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static DinoDialogRankPkBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Passes a null root and false, so the result starts detached.
    return ViewDataBinding.<DinoDialogRankPkBinding>inflateInternal(inflater, R.layout.dino_dialog_rank_pk, null, false, component);
  }

  @Deprecated
  @NonNull
  public static DinoDialogRankPkBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<DinoDialogRankPkBinding>inflateInternal(inflater, R.layout.dino_dialog_rank_pk, root, attachToRoot, component);
  }

  public static DinoDialogRankPkBinding bind(@NonNull View view) {
    // Wraps an existing view of this layout without inflating.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static DinoDialogRankPkBinding bind(@NonNull View view, @Nullable Object component) {
    // The lookup is keyed by layout id, so the result is cast to this class.
    return (DinoDialogRankPkBinding)bind(component, view, R.layout.dino_dialog_rank_pk);
  }
}
