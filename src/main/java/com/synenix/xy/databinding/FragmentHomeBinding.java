/*
 * Declares the binding for the home layout: eleven views exposed as public final fields, plus two
 * bindable variables, a Session and a HomeViewModel. Getters return the stored fields, while
 * setters are abstract so the concrete binding can decide what each assignment triggers. The
 * static inflate and bind factories pass the fragment_home layout ID to ViewDataBinding helpers.
 * The overloads without a component fill in DataBindingUtil's default component.
 */
package com.synenix.xy.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.booking.rtlviewpager.RtlViewPager;
import com.synenix.xy.R;
import com.synenix.xy.bean.Session;
import com.synenix.xy.fragment.HomeViewModel;
import com.opensource.svgaplayer.SVGAImageView;

import net.lucode.hackware.magicindicator.MagicIndicator;

public abstract class FragmentHomeBinding extends ViewDataBinding {
  @NonNull
  public final RtlViewPager homeViewPager;

  @NonNull
  public final ImageView imgvHomeRight;

  @NonNull
  public final MagicIndicator indicatorFragmentHome;

  @NonNull
  public final ImageView ivGift;

  @NonNull
  public final ImageView ivGiftLight;

  @NonNull
  public final LinearLayout ivSelectLan;

  @NonNull
  public final RelativeLayout rlGiftIco;

  @NonNull
  public final ConstraintLayout rlHeaderClickContent;

  @NonNull
  public final LinearLayout rlStatusBar;

  @NonNull
  public final View statusBarView;

  @NonNull
  public final SVGAImageView svgaMatch;

  /**
   * Holds the session variable. Only the concrete setSession writes it, and getSession returns it
   * as stored.
   */
  @Bindable
  protected Session mSession;

  /**
   * Holds the view model variable. The concrete setViewModel writes it, marks it dirty and
   * requests a rebind.
   */
  @Bindable
  protected HomeViewModel mViewModel;

  /**
   * The parameter order here must match the bindings-array indexes the subclass casts in its
   * private constructor, or views would be assigned to the wrong fields.
   */
  protected FragmentHomeBinding(Object _bindingComponent, View _root, int _localFieldCount,
      RtlViewPager homeViewPager, ImageView imgvHomeRight, MagicIndicator indicatorFragmentHome,
      ImageView ivGift, ImageView ivGiftLight, LinearLayout ivSelectLan, RelativeLayout rlGiftIco,
      ConstraintLayout rlHeaderClickContent, LinearLayout rlStatusBar, View statusBarView,
      SVGAImageView svgaMatch) {
    super(_bindingComponent, _root, _localFieldCount);
    this.homeViewPager = homeViewPager;
    this.imgvHomeRight = imgvHomeRight;
    this.indicatorFragmentHome = indicatorFragmentHome;
    this.ivGift = ivGift;
    this.ivGiftLight = ivGiftLight;
    this.ivSelectLan = ivSelectLan;
    this.rlGiftIco = rlGiftIco;
    this.rlHeaderClickContent = rlHeaderClickContent;
    this.rlStatusBar = rlStatusBar;
    this.statusBarView = statusBarView;
    this.svgaMatch = svgaMatch;
  }

  @Nullable
  public Session getSession() {
    // Returns the stored reference, which is null until setSession is called.
    return mSession;
  }

  /**
   * Concrete bindings decide whether setting the session marks anything dirty.
   */
  public abstract void setSession(@Nullable Session session);

  @Nullable
  public HomeViewModel getViewModel() {
    // Returns the stored model, which is null until setViewModel is called.
    return mViewModel;
  }

  public abstract void setViewModel(@Nullable HomeViewModel viewModel);

  @NonNull
  public static FragmentHomeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Uses DataBindingUtil's default component and delegates to the four-argument overload.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static FragmentHomeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static FragmentHomeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<FragmentHomeBinding>inflateInternal(inflater, R.layout.fragment_home, root, attachToRoot, component);
  }

  @Deprecated
  @NonNull
  public static FragmentHomeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // With a null parent and attachToRoot false, the inflated view is not attached, and the caller
    // adds it.
    return ViewDataBinding.<FragmentHomeBinding>inflateInternal(inflater, R.layout.fragment_home, null, false, component);
  }

  public static FragmentHomeBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentHomeBinding bind(@NonNull View view, @Nullable Object component) {
    // Binds to an existing view inflated from fragment_home. The cast narrows the library's
    // general binding type to this class.
    return (FragmentHomeBinding)bind(component, view, R.layout.fragment_home);
  }
}
