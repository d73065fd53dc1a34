/*
 * Abstract binding for the gopher ranking fragment layout, holding six views as public final
 * fields that the constructor sets once. The inflate pair and the bind pair each have a short
 * overload that passes the default binding component to the long one. The long one asks
 * ViewDataBinding to inflate or bind the fragment_room_gopher_ranking layout, which yields the
 * generated subclass with these fields filled.
 */
package com.weltatix.libbase.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.weltatix.libbase.R;

/**
 * Typed access to the views of R.layout.fragment_room_gopher_ranking. The layout has no variables.
 */
public abstract class FragmentRoomGopherRankingBinding extends ViewDataBinding {
  /**
   * Typed only as View, as is srlGopher, so callers have to cast to use anything beyond View's own
   * methods.
   */
  @NonNull
  public final View bnvMineGameRank;

  @NonNull
  public final ImageView imgvEmpty;

  @NonNull
  public final ImageView imgvGopherRankingBack;

  @NonNull
  public final View srlGopher;

  @NonNull
  public final TextView tvDinoUpdate;

  @NonNull
  public final TextView tvEmpty;

  /**
   * _localFieldCount is the number of observed fields; the generated subclass passes 0.
   */
  protected FragmentRoomGopherRankingBinding(Object _bindingComponent, View _root, int _localFieldCount, View bnvMineGameRank, ImageView imgvEmpty, ImageView imgvGopherRankingBack, View srlGopher, TextView tvDinoUpdate, TextView tvEmpty) {
    super(_bindingComponent, _root, _localFieldCount);
    this.bnvMineGameRank = bnvMineGameRank;
    this.imgvEmpty = imgvEmpty;
    this.imgvGopherRankingBack = imgvGopherRankingBack;
    this.srlGopher = srlGopher;
    this.tvDinoUpdate = tvDinoUpdate;
    this.tvEmpty = tvEmpty;
  }

  @NonNull
  public static FragmentRoomGopherRankingBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentRoomGopherRankingBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // With attachToRoot true the inflated layout is also added to root; either way the returned
    // binding holds its views.
    return ViewDataBinding.<FragmentRoomGopherRankingBinding>inflateInternal(inflater, R.layout.fragment_room_gopher_ranking, root, attachToRoot, component);
  }

  public static FragmentRoomGopherRankingBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentRoomGopherRankingBinding bind(@NonNull View view, @Nullable Object component) {
    // The layout id lets the library check that view is the root of this layout before the cast.
    return (FragmentRoomGopherRankingBinding)bind(component, view, R.layout.fragment_room_gopher_ranking);
  }
}
