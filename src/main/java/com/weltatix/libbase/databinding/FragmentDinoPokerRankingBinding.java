/*
 * Gives typed access to four views of R.layout.fragment_dino_poker_ranking, plus static inflate
 * and bind entry points. Each short overload passes DataBindingUtil's default component to the
 * overload that takes a component. That overload inflates the layout or binds an existing root
 * through ViewDataBinding, which returns the layout's concrete binding. The layout has no
 * variables, so this binding only holds view references.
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
 * Typed access to the views of R.layout.fragment_dino_poker_ranking. The layout has no variables.
 */
public abstract class FragmentDinoPokerRankingBinding extends ViewDataBinding {
  /**
   * Held as a plain View, so callers must cast it to use its own type's methods.
   */
  @NonNull
  public final View clPokerRanking;

  @NonNull
  public final ImageView imgvPokerRankingBack;

  @NonNull
  public final View refreshLayout;

  @NonNull
  public final TextView tvDinoUpdate;

  /**
   * _localFieldCount is the number of observed fields, and the concrete binding passes 0.
   */
  protected FragmentDinoPokerRankingBinding(Object _bindingComponent, View _root, int _localFieldCount, View clPokerRanking, ImageView imgvPokerRankingBack, View refreshLayout, TextView tvDinoUpdate) {
    super(_bindingComponent, _root, _localFieldCount);
    this.clPokerRanking = clPokerRanking;
    this.imgvPokerRankingBack = imgvPokerRankingBack;
    this.refreshLayout = refreshLayout;
    this.tvDinoUpdate = tvDinoUpdate;
  }

  @NonNull
  public static FragmentDinoPokerRankingBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentDinoPokerRankingBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Inflates the layout into root, attaches it only when attachToRoot is true, and returns its
    // binding.
    return ViewDataBinding.<FragmentDinoPokerRankingBinding>inflateInternal(inflater, R.layout.fragment_dino_poker_ranking, root, attachToRoot, component);
  }

  public static FragmentDinoPokerRankingBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentDinoPokerRankingBinding bind(@NonNull View view, @Nullable Object component) {
    // The view must be the root of this layout for the cast to hold.
    return (FragmentDinoPokerRankingBinding)bind(component, view, R.layout.fragment_dino_poker_ranking);
  }
}
