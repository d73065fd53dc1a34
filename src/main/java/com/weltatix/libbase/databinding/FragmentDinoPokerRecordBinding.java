/*
 * Gives typed access to three views of R.layout.fragment_dino_poker_record, plus static inflate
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

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.weltatix.libbase.R;

/**
 * Typed access to the views of R.layout.fragment_dino_poker_record. The layout has no variables.
 */
public abstract class FragmentDinoPokerRecordBinding extends ViewDataBinding {
  @NonNull
  public final ImageView imgvPokerRecordBack;

  /**
   * Held as a plain View, as is refreshLayout, so callers cast to reach its own methods.
   */
  @NonNull
  public final View llytPokerTitle;

  @NonNull
  public final View refreshLayout;

  /**
   * _localFieldCount is the number of observed fields this binding tracks.
   */
  protected FragmentDinoPokerRecordBinding(Object _bindingComponent, View _root, int _localFieldCount, ImageView imgvPokerRecordBack, View llytPokerTitle, View refreshLayout) {
    super(_bindingComponent, _root, _localFieldCount);
    this.imgvPokerRecordBack = imgvPokerRecordBack;
    this.llytPokerTitle = llytPokerTitle;
    this.refreshLayout = refreshLayout;
  }

  @NonNull
  public static FragmentDinoPokerRecordBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentDinoPokerRecordBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Inflates the layout into root, attaches it only when attachToRoot is true, and returns its
    // binding.
    return ViewDataBinding.<FragmentDinoPokerRecordBinding>inflateInternal(inflater, R.layout.fragment_dino_poker_record, root, attachToRoot, component);
  }

  public static FragmentDinoPokerRecordBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentDinoPokerRecordBinding bind(@NonNull View view, @Nullable Object component) {
    // The view must be the root of this layout for the cast to hold.
    return (FragmentDinoPokerRecordBinding)bind(component, view, R.layout.fragment_dino_poker_record);
  }
}
