/*
 * Declares the view references and the bindable view model for the fragment_video_no_noble layout,
 * and offers static inflate and bind factories. Every factory resolves through the data binding
 * library with R.layout.fragment_video_no_noble; the ones not marked deprecated pass
 * DataBindingUtil.getDefaultComponent(). setViewModel is left abstract;
 * FragmentVideoNoNobleBindingImpl stores the value in mViewModel and queues a rebind that sets
 * view visibility.
 */
package com.synenix.xy.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.synenix.xy.R;
import com.synenix.xy.fragment.BeComeNobleViewModel;

public abstract class FragmentVideoNoNobleBinding extends ViewDataBinding {

    /**
     * Each view field is assigned once in the constructor from the subclass's bindings array and
     * is non-null after construction.
     */
    @NonNull
    public final Button btnClose;
    @NonNull
    public final Button btnClose2;
    @NonNull
    public final Button btnClose3;
    @NonNull
    public final Button btnClose4;
    @NonNull
    public final Button btnInvite;
    @NonNull
    public final Button btnInvite2;
    @NonNull
    public final Button btnInvite3;
    @NonNull
    public final Button btnOpenVip;
    @NonNull
    public final Button btnOpenVip2;
    @NonNull
    public final Button btnRecharge;
    @NonNull
    public final LinearLayout linearLayout5;
    @NonNull
    public final TextView textView45;
    /**
     * tvHint1, tvHint2 and tvHint3 get their visibility from FragmentVideoNoNobleBindingImpl's
     * executeBindings; the buttons and the other views get none.
     */
    @NonNull
    public final TextView tvHint1;
    @NonNull
    public final TextView tvHint2;
    @NonNull
    public final TextView tvHint3;


    /**
     * localFieldCount tells the base class how many LiveData slots the subclass observes, 3 in
     * FragmentVideoNoNobleBindingImpl; the parameter order must match the casts there.
     */
    protected FragmentVideoNoNobleBinding(Object bindingComponent, View root, int localFieldCount
        , Button btnClose
        , Button btnClose2
        , Button btnClose3
        , Button btnClose4
        , Button btnInvite
        , Button btnInvite2
        , Button btnInvite3
        , Button btnOpenVip
        , Button btnOpenVip2
        , Button btnRecharge
        , LinearLayout linearLayout5
        , TextView textView45
        , TextView tvHint1
        , TextView tvHint2
        , TextView tvHint3
    ) {
        super(bindingComponent, root, localFieldCount);
        this.btnClose = btnClose;
        this.btnClose2 = btnClose2;
        this.btnClose3 = btnClose3;
        this.btnClose4 = btnClose4;
        this.btnInvite = btnInvite;
        this.btnInvite2 = btnInvite2;
        this.btnInvite3 = btnInvite3;
        this.btnOpenVip = btnOpenVip;
        this.btnOpenVip2 = btnOpenVip2;
        this.btnRecharge = btnRecharge;
        this.linearLayout5 = linearLayout5;
        this.textView45 = textView45;
        this.tvHint1 = tvHint1;
        this.tvHint2 = tvHint2;
        this.tvHint3 = tvHint3;
    }

    /**
     * FragmentVideoNoNobleBindingImpl stores the value, marks it dirty and requests a rebind; null
     * is accepted.
     */
    public abstract void setViewModel(@Nullable BeComeNobleViewModel viewModel);

    /**
     * Returns the last value given to setViewModel, or null before any call.
     */
    @Nullable
    public BeComeNobleViewModel getViewModel() {
        return mViewModel;
    }

    @NonNull
    public static FragmentVideoNoNobleBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // Uses the default component and delegates to the four-argument overload.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static FragmentVideoNoNobleBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    public static FragmentVideoNoNobleBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static FragmentVideoNoNobleBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        // inflateInternal inflates the layout into root when attachToRoot is true and returns the
        // binding for the new view.
        return ViewDataBinding.<FragmentVideoNoNobleBinding>inflateInternal(inflater, R.layout.fragment_video_no_noble, root, attachToRoot, component);
    }
    @NonNull
    @Deprecated
    public static FragmentVideoNoNobleBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
        // With no parent and attachToRoot false, the caller must add the returned root view
        // itself.
        return ViewDataBinding.<FragmentVideoNoNobleBinding>inflateInternal(inflater, R.layout.fragment_video_no_noble, null, false, component);
    }
    @Deprecated
    public static FragmentVideoNoNobleBinding bind(@NonNull View view, @Nullable Object component) {
        // The view must come from fragment_video_no_noble, since the result is cast to this
        // binding type.
        return (FragmentVideoNoNobleBinding) ViewDataBinding.bind(component, view, R.layout.fragment_video_no_noble);
    }
    @Bindable
    protected BeComeNobleViewModel mViewModel;

}
