/*
 * Binds a view model with three LiveData inputs to the visibility of views on the no-noble layout.
 * A scene integer shows one of two view pairs, a share-free flag drives tvHint1, a vip flag drives
 * tvHint2, and the two flags together select exactly one of four panels. Observers and
 * setViewModel only set bits in mDirtyFlags and request a rebind. executeBindings snapshots and
 * clears those bits and recomputes just the groups whose masks they touch. Bits 0x1, 0x2 and 0x4
 * mark the share-free, scene and vip LiveData, 0x8 the view model and 0x10 a full invalidation.
 */
package com.synenix.xy.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.MutableLiveData;

import com.synenix.xy.R;
import com.synenix.xy.fragment.BeComeNobleViewModel;

public class FragmentVideoNoNobleBindingImpl extends FragmentVideoNoNobleBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    static {
        // Slots 12 to 23 hold views without binding expressions; mapBindings finds slots 0 to 11
        // itself, and these include every view whose visibility is set here.
        sViewsWithIds.put(R.id.linearLayout5, 12);
        sViewsWithIds.put(com.zenvoza.meet.R.id.btnInvite, 13);
        sViewsWithIds.put(com.zenvoza.meet.R.id.btnOpenVip, 14);
        sViewsWithIds.put(com.zenvoza.meet.R.id.btnClose, 15);
        sViewsWithIds.put(com.zenvoza.meet.R.id.btnInvite2, 16);
        sViewsWithIds.put(com.zenvoza.meet.R.id.btnClose2, 17);
        sViewsWithIds.put(com.zenvoza.meet.R.id.btnOpenVip2, 18);
        sViewsWithIds.put(com.zenvoza.meet.R.id.btnClose3, 19);
        sViewsWithIds.put(com.zenvoza.meet.R.id.btnRecharge, 20);
        sViewsWithIds.put(com.zenvoza.meet.R.id.btnClose4, 21);
        sViewsWithIds.put(com.zenvoza.meet.R.id.btnInvite3, 22);
        sViewsWithIds.put(R.id.textView45, 23);
    }
    @NonNull
    private final ConstraintLayout mRoot;
    /**
     * Private references to bound views that have no public field in the base class;
     * executeBindings sets their visibility.
     */
    @NonNull
    private final LinearLayout mboundView1;
    @NonNull
    private final LinearLayout mboundView10;
    @NonNull
    private final LinearLayout mboundView11;
    @NonNull
    private final TextView mboundView4;
    @NonNull
    private final LinearLayout mboundView6;
    @NonNull
    private final LinearLayout mboundView7;
    @NonNull
    private final LinearLayout mboundView8;
    @NonNull
    private final LinearLayout mboundView9;

    public FragmentVideoNoNobleBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings fills a 24-slot array, indices 0 to 23, from the root view.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 24, sIncludes, sViewsWithIds));
    }
    private FragmentVideoNoNobleBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // 3 observed fields: 0 share-free, 1 scene, 2 vip, matching onFieldChange; the casts
        // follow the order of the base constructor's parameters.
        super(bindingComponent, root, 3
            , (Button) bindings[15]
            , (Button) bindings[17]
            , (Button) bindings[19]
            , (Button) bindings[21]
            , (Button) bindings[13]
            , (Button) bindings[16]
            , (Button) bindings[22]
            , (Button) bindings[14]
            , (Button) bindings[18]
            , (Button) bindings[20]
            , (LinearLayout) bindings[12]
            , (TextView) bindings[23]
            , (TextView) bindings[2]
            , (TextView) bindings[3]
            , (TextView) bindings[5]
            );
        // Each bound view has its tag reset, and setRootTag then links the root view to this
        // binding.
        this.mRoot = (ConstraintLayout) bindings[0];
        this.mRoot.setTag(null);
        this.mboundView1 = (LinearLayout) bindings[1];
        this.mboundView1.setTag(null);
        this.mboundView10 = (LinearLayout) bindings[10];
        this.mboundView10.setTag(null);
        this.mboundView11 = (LinearLayout) bindings[11];
        this.mboundView11.setTag(null);
        this.mboundView4 = (TextView) bindings[4];
        this.mboundView4.setTag(null);
        this.mboundView6 = (LinearLayout) bindings[6];
        this.mboundView6.setTag(null);
        this.mboundView7 = (LinearLayout) bindings[7];
        this.mboundView7.setTag(null);
        this.mboundView8 = (LinearLayout) bindings[8];
        this.mboundView8.setTag(null);
        this.mboundView9 = (LinearLayout) bindings[9];
        this.mboundView9.setTag(null);
        this.tvHint1.setTag(null);
        this.tvHint2.setTag(null);
        this.tvHint3.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x10 lies in every group mask (0x19, 0x1a, 0x1c, 0x1d), so assigning it alone
                // forces a full recompute.
                mDirtyFlags = 0x10L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Only id 35 is accepted, and its value must be a BeComeNobleViewModel; any other id
        // returns false without changing state.
        if (35 == variableId) {
            setViewModel((BeComeNobleViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setViewModel(@Nullable BeComeNobleViewModel ViewModel) {
        this.mViewModel = ViewModel;
        synchronized(this) {
            // Bit 0x8 is in every mask, so all three LiveData are re-read and re-registered
            // against the new view model, or unregistered when it is null.
            mDirtyFlags |= 0x8L;
        }
        notifyPropertyChanged(35);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // localFieldId is the slot passed to updateLiveDataRegistration; a true result makes the
        // base class schedule executeBindings.
        switch (localFieldId) {
            case 0 :
                return onChangeViewModelShareFreeValiable((MutableLiveData<Boolean>) object, fieldId);
            case 1 :
                return onChangeViewModelSence((MutableLiveData<Integer>) object, fieldId);
            case 2 :
                return onChangeViewModelVipOpen((MutableLiveData<Boolean>) object, fieldId);
        }
        return false;
    }
    private boolean onChangeViewModelShareFreeValiable(MutableLiveData<Boolean> ViewModelShareFreeValiable, int fieldId) {
        // Only fieldId 0, the LiveData change signal, marks bit 0x1; that bit lies in masks 0x19
        // and 0x1d, so tvHint1 and the four combined panels are recomputed.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelSence(MutableLiveData<Integer> ViewModelSence, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    // Bit 0x2 only reaches mask 0x1a, so a scene change touches just the scene
                    // views.
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelVipOpen(MutableLiveData<Boolean> ViewModelVipOpen, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    // Bit 0x4 reaches masks 0x1c and 0x1d, so tvHint2 and the combined panels are
                    // recomputed.
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }

    /**
     * Runs in stages: read each dirty input and derive its visibilities, re-read share-free
     * whenever the vip group ran, combine vip and share-free into four exclusive cases, then write
     * only the views whose mask meets the snapshot.
     */
    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Take and clear the flags under the lock so changes during the pass raise new bits for
        // the next one.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        BeComeNobleViewModel viewModel = mViewModel;
        MutableLiveData<Boolean> viewModelShareFreeValiable = null;
        Boolean viewModelShareFreeValiableGet = null;
        boolean viewModelShareFreeValiableGetSafeUnboxViewModelShareFreeValiableGet = false;
        int shareFreeVisibility = 0;
        MutableLiveData<Integer> viewModelSence = null;
        Integer viewModelSenceGet = null;
        int viewModelSenceGetInt2 = 0;
        boolean viewModelSenceInt1 = false;
        boolean viewModelSenceInt2 = false;
        int viewModelSenceInt1VISIBLEGONE = 0;
        int boundViewModelSence2VISIBLEGONE = 0;
        MutableLiveData<Boolean> viewModelVipOpen = null;
        Boolean viewModelVipOpenGet = null;
        boolean viewModelVipOpenGetSafeUnboxViewModelVipOpenGet = false;
        boolean viewModelVipOpenBooleanf_1 = false;
        int viewModelVipOpenBooleantViewVISIBLEViewGONE = 0;
        boolean notShareFree = false;
        boolean notVipAndShareFree = false;
        boolean vipAndNotShareFree = false;
        int notVipNotShareFreeVisibility = 0;
        int vipShareFreeVisibility = 0;
        int notVipShareFreeVisibility = 0;
        int vipNotShareFreeVisibility = 0;

        if ((dirtyFlags & 0x1fL) != 0) {


            // Share-free group: a null view model or value unboxes to false and hides tvHint1.
            if ((dirtyFlags & 0x19L) != 0) {
                    if (viewModel != null) {
                        // read viewModel.shareFreeValiable()
                        viewModelShareFreeValiable = viewModel.getShareFreeValiable();
                    }
                    // Observes slot 0 so value changes reach onFieldChange; passing null drops any
                    // earlier registration.
                    updateLiveDataRegistration(0, viewModelShareFreeValiable);


                    if (viewModelShareFreeValiable != null) {
                        // read viewModel.shareFreeValiable().getValue()
                        viewModelShareFreeValiableGet = viewModelShareFreeValiable.getValue();
                    }


                    // read safeUnbox(viewModel.shareFreeValiable().getValue())
                    viewModelShareFreeValiableGetSafeUnboxViewModelShareFreeValiableGet = ViewDataBinding.safeUnbox(viewModelShareFreeValiableGet);
                if((dirtyFlags & 0x19L) != 0) {
                    if(viewModelShareFreeValiableGetSafeUnboxViewModelShareFreeValiableGet) {
                            dirtyFlags |= 0x40L;
                    }
                    else {
                            dirtyFlags |= 0x20L;
                    }
                }
                // shareFreeVisibility is fixed here, before the combine step clears the share-free
                // boolean when vip is off, so tvHint1 reflects the raw flag.
                shareFreeVisibility = viewModelShareFreeValiableGetSafeUnboxViewModelShareFreeValiableGet ? View.VISIBLE : View.GONE;
            }
            // Scene group: value 1 shows mboundView1 and mboundView6, value 2 shows mboundView11
            // and tvHint3. For example 2 gives GONE, GONE, VISIBLE, VISIBLE, and any other value,
            // including a null that unboxes to 0, hides all four.
            if ((dirtyFlags & 0x1aL) != 0) {
                    if (viewModel != null) {
                        // read viewModel.sence()
                        viewModelSence = viewModel.getSence();
                    }
                    updateLiveDataRegistration(1, viewModelSence);


                    if (viewModelSence != null) {
                        // read viewModel.sence().getValue()
                        viewModelSenceGet = viewModelSence.getValue();
                    }


                    // read safeUnbox(viewModel.sence().getValue())
                    viewModelSenceGetInt2 = ViewDataBinding.safeUnbox(viewModelSenceGet);


                    // read safeUnbox(viewModel.sence().getValue()) == 1
                    viewModelSenceInt1 = (viewModelSenceGetInt2) == (1);
                    // read safeUnbox(viewModel.sence().getValue()) == 2
                    viewModelSenceInt2 = (viewModelSenceGetInt2) == (2);
                if((dirtyFlags & 0x1aL) != 0) {
                    if(viewModelSenceInt1) {
                            dirtyFlags |= 0x4000L;
                    }
                    else {
                            dirtyFlags |= 0x2000L;
                    }
                }
                if((dirtyFlags & 0x1aL) != 0) {
                    if(viewModelSenceInt2) {
                            dirtyFlags |= 0x400000L;
                    }
                    else {
                            dirtyFlags |= 0x200000L;
                    }
                }

                // read safeUnbox(viewModel.sence().getValue()) == 1 ? View.VISIBLE : View.GONE
                viewModelSenceInt1VISIBLEGONE = viewModelSenceInt1 ? View.VISIBLE : View.GONE;

                // read safeUnbox(viewModel.sence().getValue()) == 2 ? View.VISIBLE : View.GONE
                boundViewModelSence2VISIBLEGONE = viewModelSenceInt2 ? View.VISIBLE : View.GONE;
            }
            // Also entered when only share-free changed, because the combined panels need the vip
            // value together with the share-free value.
            if ((dirtyFlags & 0x1dL) != 0) {
                    if (viewModel != null) {
                        // read viewModel.vipOpen()
                        viewModelVipOpen = viewModel.getVipOpen();
                    }
                    updateLiveDataRegistration(2, viewModelVipOpen);


                    if (viewModelVipOpen != null) {
                        // read viewModel.vipOpen().getValue()
                        viewModelVipOpenGet = viewModelVipOpen.getValue();
                    }


                    // read safeUnbox(viewModel.vipOpen().getValue())
                    viewModelVipOpenGetSafeUnboxViewModelVipOpenGet = ViewDataBinding.safeUnbox(viewModelVipOpenGet);
                if((dirtyFlags & 0x1cL) != 0) {
                    if(viewModelVipOpenGetSafeUnboxViewModelVipOpenGet) {
                            dirtyFlags |= 0x100L;
                    }
                    else {
                            dirtyFlags |= 0x80L;
                    }
                }
                // Together with the bits set below, one of 0x1000, 0x10000, 0x100000 or 0x1000000
                // is always set in this block, and that opens the share-free re-read that follows.
                if((dirtyFlags & 0x1dL) != 0) {
                    if(viewModelVipOpenGetSafeUnboxViewModelVipOpenGet) {
                            dirtyFlags |= 0x10000L;
                            dirtyFlags |= 0x1000000L;
                    }
                    else {
                            dirtyFlags |= 0x8000L;
                            dirtyFlags |= 0x800000L;
                    }
                }
                // tvHint2 follows vip alone, so it is computed only for masks holding vip, view
                // model or invalidation bits.
                if((dirtyFlags & 0x1cL) != 0) {

                        // read safeUnbox(viewModel.vipOpen().getValue()) ? View.VISIBLE : View.GONE
                        viewModelVipOpenBooleantViewVISIBLEViewGONE = ((viewModelVipOpenGetSafeUnboxViewModelVipOpenGet) ? (View.VISIBLE) : (View.GONE));
                }

                // read !safeUnbox(viewModel.vipOpen().getValue())
                viewModelVipOpenBooleanf_1 = !viewModelVipOpenGetSafeUnboxViewModelVipOpenGet;
                if((dirtyFlags & 0x1dL) != 0) {
                    if(viewModelVipOpenBooleanf_1) {
                            dirtyFlags |= 0x1000L;
                            dirtyFlags |= 0x100000L;
                    }
                    else {
                            dirtyFlags |= 0x800L;
                            dirtyFlags |= 0x80000L;
                    }
                }
            }
        }
        // the share-free value is needed again whenever the vip state was evaluated
        if ((dirtyFlags & 0x1111000L) != 0) {
                // Example: only vipOpen changes, giving 0x4; 0x4 & 0x19 is 0, so the share-free
                // group was skipped, and this read is what supplies share-free to the combine
                // step.
                if (viewModel != null) {
                    // read viewModel.shareFreeValiable()
                    viewModelShareFreeValiable = viewModel.getShareFreeValiable();
                }
                updateLiveDataRegistration(0, viewModelShareFreeValiable);


                if (viewModelShareFreeValiable != null) {
                    // read viewModel.shareFreeValiable().getValue()
                    viewModelShareFreeValiableGet = viewModelShareFreeValiable.getValue();
                }


                viewModelShareFreeValiableGetSafeUnboxViewModelShareFreeValiableGet = ViewDataBinding.safeUnbox(viewModelShareFreeValiableGet);
            if((dirtyFlags & 0x19L) != 0) {
                if(viewModelShareFreeValiableGetSafeUnboxViewModelShareFreeValiableGet) {
                        dirtyFlags |= 0x40L;
                }
                else {
                        dirtyFlags |= 0x20L;
                }
            }
            // 0x110000 holds 0x10000 when vip is on or 0x100000 when off, so notShareFree is set
            // whenever this block runs.
            if((dirtyFlags & 0x110000L) != 0) {
                    notShareFree = !viewModelShareFreeValiableGetSafeUnboxViewModelShareFreeValiableGet;
            }
        }
        // Turns the two flags into four exclusive cases; each of the four booleans below ends true
        // for exactly one combination.
        if ((dirtyFlags & 0x1dL) != 0) {
                // combine the vip state with the share-free state
                notVipAndShareFree = viewModelVipOpenBooleanf_1 ? viewModelShareFreeValiableGetSafeUnboxViewModelShareFreeValiableGet : false;
                // notVipAndShareFree is true only for vip off with share-free on, and
                // vipAndNotShareFree only for vip on with share-free off.
                vipAndNotShareFree = viewModelVipOpenGetSafeUnboxViewModelVipOpenGet ? notShareFree : false;
                // With vip on, notShareFree is cleared, leaving it true only when both flags are
                // off.
                if (!viewModelVipOpenBooleanf_1) {
                    notShareFree = false;
                }
                // With vip off, the share-free boolean is cleared, so from here on it means vip on
                // and share-free on; the raw value survives only in shareFreeVisibility.
                if (!viewModelVipOpenGetSafeUnboxViewModelVipOpenGet) {
                    viewModelShareFreeValiableGetSafeUnboxViewModelShareFreeValiableGet = false;
                }
                if((dirtyFlags & 0x1dL) != 0) {
                    dirtyFlags |= notVipAndShareFree ? 0x4000000L : 0x2000000L;
                }
                if((dirtyFlags & 0x1dL) != 0) {
                    dirtyFlags |= vipAndNotShareFree ? 0x40000L : 0x20000L;
                }
                if((dirtyFlags & 0x1dL) != 0) {
                    dirtyFlags |= notShareFree ? 0x10000000L : 0x8000000L;
                }
                if((dirtyFlags & 0x1dL) != 0) {
                    dirtyFlags |= viewModelShareFreeValiableGetSafeUnboxViewModelShareFreeValiableGet ? 0x400L : 0x200L;
                }
                // Example: vip true and share-free false make only vipNotShareFreeVisibility
                // VISIBLE, showing mboundView9; a null view model leaves both flags false, so only
                // mboundView10 and mboundView4 show.
                notVipShareFreeVisibility = notVipAndShareFree ? View.VISIBLE : View.GONE;
                vipNotShareFreeVisibility = vipAndNotShareFree ? View.VISIBLE : View.GONE;
                notVipNotShareFreeVisibility = notShareFree ? View.VISIBLE : View.GONE;
                vipShareFreeVisibility = viewModelShareFreeValiableGetSafeUnboxViewModelShareFreeValiableGet ? View.VISIBLE : View.GONE;
        }
        // The visibility locals default to 0, which equals View.VISIBLE, so each group's views are
        // written only when that group computed them.
        if ((dirtyFlags & 0x1aL) != 0) {
                this.mboundView1.setVisibility(viewModelSenceInt1VISIBLEGONE);
                this.mboundView11.setVisibility(boundViewModelSence2VISIBLEGONE);
                this.mboundView6.setVisibility(viewModelSenceInt1VISIBLEGONE);
                this.tvHint3.setVisibility(boundViewModelSence2VISIBLEGONE);
        }
        if ((dirtyFlags & 0x1dL) != 0) {
                // mboundView10 and mboundView4 share the case with both flags off; the other three
                // panels take one remaining case each.
                this.mboundView10.setVisibility(notVipNotShareFreeVisibility);
                this.mboundView4.setVisibility(notVipNotShareFreeVisibility);
                this.mboundView7.setVisibility(vipShareFreeVisibility);
                this.mboundView8.setVisibility(notVipShareFreeVisibility);
                this.mboundView9.setVisibility(vipNotShareFreeVisibility);
        }
        if ((dirtyFlags & 0x19L) != 0) {
                this.tvHint1.setVisibility(shareFreeVisibility);
        }
        if ((dirtyFlags & 0x1cL) != 0) {
                this.tvHint2.setVisibility(viewModelVipOpenBooleantViewVISIBLEViewGONE);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
