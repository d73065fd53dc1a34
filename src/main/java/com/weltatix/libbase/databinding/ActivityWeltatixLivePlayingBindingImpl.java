/*
 * Concrete binding for the live-playing layout. mapBindings fills 13 slots: sViewsWithIds supplies
 * slots 2 to 12, while slot 0 (the root SmartRefreshLayout) and slot 1 (the SlidingWeltatixLayout)
 * have no entry there but are still read. The constructor wraps the four ViewStub slots in
 * ViewStubProxy objects that point back to this binding. executeBindings takes a snapshot of
 * mDirtyFlags and clears it under lock, calls setContentView only when bit 0x4 is set, then runs
 * the pending bindings of each stub that has been inflated.
 */
package com.weltatix.libbase.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.weltatix.libbase.BR;
import com.weltatix.libbase.R;

public class ActivityWeltatixLivePlayingBindingImpl extends ActivityWeltatixLivePlayingBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds = new android.util.SparseIntArray();
    static {
        // Slots 2 to 12; the constructor reads bindings[0] and bindings[1] even though they are
        // not listed here.
        sViewsWithIds.put(R.id.v_common_status_bar, 2);
        sViewsWithIds.put(R.id.cl_menu, 3);
        sViewsWithIds.put(R.id.fl_dino_playing_pager, 4);
        sViewsWithIds.put(R.id.dino_control_scl, 5);
        sViewsWithIds.put(R.id.dino_steady_scl, 6);
        sViewsWithIds.put(R.id.imgv_game_flag, 7);
        sViewsWithIds.put(R.id.imgv_back, 8);
        sViewsWithIds.put(R.id.vs_poker_game, 9);
        sViewsWithIds.put(R.id.vs_poker_plus_game, 10);
        sViewsWithIds.put(R.id.vs_poker_max_game, 11);
        sViewsWithIds.put(R.id.vs_gopher_game, 12);
    }

    public ActivityWeltatixLivePlayingBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 13 covers slots 0 to 12; a higher slot number would need this raised.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 13, sIncludes, sViewsWithIds));
    }
    private ActivityWeltatixLivePlayingBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 1 passed here is the single observable slot, id 0, that onFieldChange handles. The
        // stubs are passed in the parent's order: gopher from slot 12, poker 9, poker max 11,
        // poker plus 10.
        super(bindingComponent, root, 1
            , (android.view.View) bindings[3]
            , (com.weltatix.libbase.views.slideview.SlideContentWeltatixLayout) bindings[5]
            , (com.weltatix.libbase.views.slideview.SlidingWeltatixLayout) bindings[1]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[6]
            , (com.weltatix.libbase.views.PlayingPagerLayout) bindings[4]
            , (android.widget.ImageView) bindings[8]
            , (android.widget.ImageView) bindings[7]
            , (com.scwang.smart.refresh.layout.SmartRefreshLayout) bindings[0]
            , (android.view.View) bindings[2]
            , new androidx.databinding.ViewStubProxy((android.view.ViewStub) bindings[12])
            , new androidx.databinding.ViewStubProxy((android.view.ViewStub) bindings[9])
            , new androidx.databinding.ViewStubProxy((android.view.ViewStub) bindings[11])
            , new androidx.databinding.ViewStubProxy((android.view.ViewStub) bindings[10])
            );
        // These two views come from slots with no id entry; their tags are cleared before
        // setRootTag stores this binding on root.
        this.dinoSlidingLayout.setTag(null);
        this.smartDinoRefreshLayout.setTag(null);
        // Gives each proxy this binding, which the proxy uses when its stub is later inflated.
        this.vsGopherGame.setContainingBinding(this);
        this.vsPokerGame.setContainingBinding(this);
        this.vsPokerMaxGame.setContainingBinding(this);
        this.vsPokerPlusGame.setContainingBinding(this);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigns rather than ORs, so a pending 0x1 is replaced by 0x4, the bit that makes
                // executeBindings call setContentView.
                mDirtyFlags = 0x4L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // True until the first executeBindings and after each invalidateAll or vm change.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // BR.ctx and BR.vm are the ids of the two @Bindable fields in the parent class.
        if (BR.ctx == variableId) {
            setCtx((com.weltatix.libbase.activitys.LiveWeltatixActivity) variable);
        }
        else if (BR.vm == variableId) {
            setVm((com.weltatix.libbase.viewmodels.LiveWeltatixViewModel) variable);
        }
        else {
            // An unknown id stores nothing and returns false.
            variableSet = false;
        }
            return variableSet;
    }

    /**
     * Only stores the value; no dirty bit is set and no rebind is requested, and executeBindings
     * does not read mCtx.
     */
    public void setCtx(@Nullable com.weltatix.libbase.activitys.LiveWeltatixActivity Ctx) {
        this.mCtx = Ctx;
    }
    /**
     * Stores the value without calling updateRegistration or setting a dirty bit.
     */
    public void setVm(@Nullable com.weltatix.libbase.viewmodels.LiveWeltatixViewModel Vm) {
        this.mVm = Vm;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            // Slot 0 is the only local field id, matching the count of 1 passed to super.
            case 0 :
                return onChangeVm((com.weltatix.libbase.viewmodels.LiveWeltatixViewModel) object, fieldId);
        }
        return false;
    }
    private boolean onChangeVm(com.weltatix.libbase.viewmodels.LiveWeltatixViewModel Vm, int fieldId) {
        // Only BR._all marks the binding dirty with 0x1; a specific property id returns false.
        // executeBindings tests only 0x4, so 0x1 makes hasPendingBindings true without changing
        // any view.
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Taking a snapshot and clearing under the lock lets views be updated outside it; a change
        // during the pass sets fresh bits for the next pass.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // True on the first pass and after invalidateAll; flags of 0x1 alone skip it, so
        // setContentView runs only then.
        if ((dirtyFlags & 0x4L) != 0) {
                this.dinoSlidingLayout.setContentView(R.id.dino_control_scl);
        }
        // only stubs that have been inflated carry a binding
        if (vsGopherGame.getBinding() != null) {
            // Runs the inflated stub's own pending bindings as part of this pass, so its views are
            // updated along with this layout's.
            executeBindingsOn(vsGopherGame.getBinding());
        }
        if (vsPokerGame.getBinding() != null) {
            executeBindingsOn(vsPokerGame.getBinding());
        }
        if (vsPokerMaxGame.getBinding() != null) {
            executeBindingsOn(vsPokerMaxGame.getBinding());
        }
        if (vsPokerPlusGame.getBinding() != null) {
            executeBindingsOn(vsPokerPlusGame.getBinding());
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
