/*
 * Declares the abstract data binding for the dino_dialog_fragment_bottom_full layout, exposing its
 * root RelativeLayout and inner LinearLayout as final fields. Every inflate overload ends in
 * ViewDataBinding.inflateInternal with that layout id, and both bind overloads go through
 * ViewDataBinding.bind. The data binding runtime therefore picks the concrete subclass, not this
 * class.
 */
package com.cj.lib.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.cj.lib.app.R;

public abstract class DinoDialogFragmentBottomFullBinding extends ViewDataBinding {
    @NonNull
    public final LinearLayout llytBottomContent;

    @NonNull
    public final RelativeLayout llytDinoBottomFull;

    /**
     * Only subclasses call this, and the two views arrive already looked up, so the fields are set
     * once here and never reassigned.
     */
    protected DinoDialogFragmentBottomFullBinding(Object _bindingComponent, View _root, int _localFieldCount,
            LinearLayout llytBottomContent, RelativeLayout llytDinoBottomFull) {
        super(_bindingComponent, _root, _localFieldCount);
        this.llytBottomContent = llytBottomContent;
        this.llytDinoBottomFull = llytDinoBottomFull;
    }

    /**
     * Uses the process-wide default component from DataBindingUtil. With attachToRoot true the
     * inflated tree is added to root; with false, root only supplies layout parameters.
     */
    @NonNull
    public static DinoDialogFragmentBottomFullBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    @NonNull
    public static DinoDialogFragmentBottomFullBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        return ViewDataBinding.<DinoDialogFragmentBottomFullBinding>inflateInternal(inflater, R.layout.dino_dialog_fragment_bottom_full, root, attachToRoot, component);
    }

    /**
     * Inflates with no parent: the call ends in inflateInternal with a null parent and
     * attachToRoot false, so the caller must add the returned root view itself.
     */
    @NonNull
    public static DinoDialogFragmentBottomFullBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    @NonNull
    public static DinoDialogFragmentBottomFullBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable Object component) {
        return ViewDataBinding.<DinoDialogFragmentBottomFullBinding>inflateInternal(inflater, R.layout.dino_dialog_fragment_bottom_full, null, false, component);
    }

    /**
     * Binds an already inflated view; the cast in the component overload assumes the view came
     * from dino_dialog_fragment_bottom_full.
     */
    public static DinoDialogFragmentBottomFullBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static DinoDialogFragmentBottomFullBinding bind(@NonNull View view, @Nullable Object component) {
        return (DinoDialogFragmentBottomFullBinding)bind(component, view, R.layout.dino_dialog_fragment_bottom_full);
    }
}
