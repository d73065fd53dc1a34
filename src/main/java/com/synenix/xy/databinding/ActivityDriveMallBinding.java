/*
 * Holds typed references to the views of the drive mall layout, together with a bindable
 * DriveMallViewModel slot. Views come from the layout resource when an inflate overload is used,
 * or from an existing view when bind is used. The parameterless inflate and bind overloads pass
 * the default binding component to the overloads that take one. setViewModel is abstract, so an
 * implementing subclass decides how the model reaches the views.
 */
package com.synenix.xy.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.handmark.pulltorefresh.library.PullToRefreshGridView;
import com.synenix.xy.R;
import com.synenix.xy.activity.DriveMallViewModel;

public abstract class ActivityDriveMallBinding extends ViewDataBinding {
    @NonNull
    public final ConstraintLayout clHeader;
    @NonNull
    public final ConstraintLayout clRoot;
    @NonNull
    public final ConstraintLayout constraintLayout5;
    @NonNull
    public final FrameLayout fMount;
    @NonNull
    public final PullToRefreshGridView gvDrive;
    @NonNull
    public final ImageView headerImgBtnBack;
    @NonNull
    public final TextView headerTvTitle;
    @NonNull
    public final ImageView imageView23;
    @NonNull
    public final ImageView ivTestAnim;
    @NonNull
    public final TextView textView31;
    @NonNull
    public final TextView tvBuy;
    @NonNull
    public final TextView tvGive;
    @NonNull
    public final TextView tvMyDrive;
    @NonNull
    public final TextView tvWant;
    @NonNull
    public final View vGoldRecharge;
    @NonNull
    public final View vMyDrive2;
    /**
     * The bound view model; getViewModel returns it as set, which can be null.
     */
    @Bindable
    protected DriveMallViewModel mViewModel;

    /**
     * The local field count goes to the base class, which uses it to size its table of observed
     * fields; each view argument is stored unchanged in its final field.
     */
    protected ActivityDriveMallBinding(Object _bindingComponent, View _root, int _localFieldCount,
        ConstraintLayout clHeader, ConstraintLayout clRoot, ConstraintLayout constraintLayout5,
        FrameLayout fMount, PullToRefreshGridView gvDrive, ImageView headerImgBtnBack,
        TextView headerTvTitle, ImageView imageView23, ImageView ivTestAnim, TextView textView31,
        TextView tvBuy, TextView tvGive, TextView tvMyDrive, TextView tvWant, View vGoldRecharge,
        View vMyDrive2) {
        super(_bindingComponent, _root, _localFieldCount);
        this.clHeader = clHeader;
        this.clRoot = clRoot;
        this.constraintLayout5 = constraintLayout5;
        this.fMount = fMount;
        this.gvDrive = gvDrive;
        this.headerImgBtnBack = headerImgBtnBack;
        this.headerTvTitle = headerTvTitle;
        this.imageView23 = imageView23;
        this.ivTestAnim = ivTestAnim;
        this.textView31 = textView31;
        this.tvBuy = tvBuy;
        this.tvGive = tvGive;
        this.tvMyDrive = tvMyDrive;
        this.tvWant = tvWant;
        this.vGoldRecharge = vGoldRecharge;
        this.vMyDrive2 = vMyDrive2;
    }

    /**
     * Implementations are expected to store the model in mViewModel so getViewModel returns it.
     */
    public abstract void setViewModel(@Nullable DriveMallViewModel viewModel);

    @Nullable
    public DriveMallViewModel getViewModel() {
        return mViewModel;
    }

    @NonNull
    public static ActivityDriveMallBinding inflate(@NonNull LayoutInflater inflater,
        @Nullable ViewGroup root, boolean attachToRoot) {
        // The root is used for layout parameters even when attachToRoot is false.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ActivityDriveMallBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static ActivityDriveMallBinding inflate(@NonNull LayoutInflater inflater,
        @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        // Inflates the layout and builds the binding registered for it, with the given component
        // passed to that binding.
        return ViewDataBinding.<ActivityDriveMallBinding>inflateInternal(inflater, R.layout.activity_drive_mall, root, attachToRoot, component);
    }

    @NonNull
    @Deprecated
    public static ActivityDriveMallBinding inflate(@NonNull LayoutInflater inflater,
        @Nullable Object component) {
        // Same as above, but with no parent, so the root view is left unattached and gets no
        // parent layout parameters.
        return ViewDataBinding.<ActivityDriveMallBinding>inflateInternal(inflater, R.layout.activity_drive_mall, null, false, component);
    }

    public static ActivityDriveMallBinding bind(@NonNull View view) {
        // Binds to a view that is already inflated, using the default component.
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static ActivityDriveMallBinding bind(@NonNull View view, @Nullable Object component) {
        // Casts the result, so the view must come from this same layout resource.
        return (ActivityDriveMallBinding)bind(component, view, R.layout.activity_drive_mall);
    }
}
