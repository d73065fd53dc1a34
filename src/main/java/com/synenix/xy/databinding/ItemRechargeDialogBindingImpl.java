/*
 * Binds one Consume value to a row built from a LinearLayout root and three TextViews. The row
 * shows the goods count, the discount price and the send_good text, hides the third text when
 * CommonUtil.isZeroOrNull reports send_good as zero or null, and marks the root selected from
 * isCheck. setComsume stores the bean, sets bit 0x1 in mDirtyFlags and requests a rebind, while
 * invalidateAll replaces the flags with 0x2. executeBindings takes and clears the flags under the
 * object's lock and, if either bit was set, reads the bean and pushes its values into the views.
 */
package com.synenix.xy.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.synenix.xy.R;

public class ItemRechargeDialogBindingImpl extends ItemRechargeDialogBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // No view is looked up by id; the four views used here come only from binding slots 0 to
        // 3.
        sViewsWithIds = new android.util.SparseIntArray();
    }
    // views
    @NonNull
    private final android.widget.LinearLayout mboundView0;
    @NonNull
    private final android.widget.TextView mboundView1;
    @NonNull
    private final android.widget.TextView mboundView2;
    @NonNull
    private final android.widget.TextView mboundView3;

    public ItemRechargeDialogBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Four slots are requested to match indices 0 to 3 read by the private constructor below;
        // asking for fewer would leave a slot the constructor casts and tags out of range.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }
    private ItemRechargeDialogBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            );
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        // Each bound view's tag is cleared once it has been taken from the bindings array.
        this.mboundView0.setTag(null);
        this.mboundView1 = (android.widget.TextView) bindings[1];
        this.mboundView1.setTag(null);
        this.mboundView2 = (android.widget.TextView) bindings[2];
        this.mboundView2.setTag(null);
        this.mboundView3 = (android.widget.TextView) bindings[3];
        this.mboundView3.setTag(null);
        setRootTag(root);
        // Ending construction with invalidateAll makes the first pass write every view even if
        // setComsume is never called; with mComsume null the texts become null and the root is not
        // selected.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // This is a plain assignment, not an OR, so a pending 0x1 is dropped; that is
                // harmless because executeBindings tests both bits together through mask 0x3.
                mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Returns true right after construction (0x2) or after setComsume (0x1), and false
            // again only once executeBindings has zeroed the flags.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Only variable id 3 is accepted; any other id leaves the binding untouched and returns
        // false, and an object for id 3 that is not a Consume fails the cast with
        // ClassCastException.
        if (3 == variableId) {
            setComsume((com.synenix.xy.bean.Consume) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setComsume(@Nullable com.synenix.xy.bean.Consume Comsume) {
        // The field is written before the flag is raised, so the pass that the flag triggers reads
        // the new bean.
        this.mComsume = Comsume;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(3);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // The switch has no cases, so a field change never causes a rebind here and the method
        // always returns false.
        switch (localFieldId) {
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Copying and zeroing the flags inside one lock means a setter that runs during this
            // pass raises a fresh bit for the next pass instead of being wiped out.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String comsumeGoods_count = null;
        java.lang.String comsumeDiscount_price = null;
        java.lang.String comsumeSend_good = null;
        boolean comsumeIsCheck = false;
        boolean sendGoodZeroOrNull = false;
        int sendGoodVisibility = 0;
        com.synenix.xy.bean.Consume comsume = mComsume;

        // Mask 0x3 covers both setComsume (0x1) and invalidateAll (0x2); for example flags 0x2
        // after construction give 0x2 & 0x3 = 2, so the views are written.
        if ((dirtyFlags & 0x3L) != 0) {

                // A null bean leaves the locals at null and false, so the three texts are set to
                // null and the root is unselected.
                if (comsume != null) {
                    // read comsume.goods_count
                    comsumeGoods_count = comsume.getGoods_count();
                    // read comsume.discount_price
                    comsumeDiscount_price = comsume.getDiscount_price();
                    // read comsume.send_good
                    comsumeSend_good = comsume.getSend_good();
                    // read comsume.isCheck()
                    comsumeIsCheck = comsume.isCheck();
                }


                // read CommonUtil.isZeroOrNull(comsume.send_good)
                sendGoodZeroOrNull = com.synenix.xy.binding.CommonUtil.isZeroOrNull(comsumeSend_good);
                // 0 is View.VISIBLE and 8 is View.GONE.
                sendGoodVisibility = sendGoodZeroOrNull ? 8 : 0;
        }
        // batch finished
        if ((dirtyFlags & 0x3L) != 0) {

            // the pack's gold, its price and its bonus; the chosen pack is highlighted
            this.mboundView0.setSelected(comsumeIsCheck);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView1, comsumeGoods_count);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView2, comsumeDiscount_price);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView3, comsumeSend_good);
            // Visibility is set in the same pass as the text, so a row reused for a bean whose
            // send_good is present becomes visible again.
            this.mboundView3.setVisibility(sendGoodVisibility);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
