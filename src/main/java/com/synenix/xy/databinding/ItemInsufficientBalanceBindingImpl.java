/*
 * Concrete binding for the balance item that maps the root LinearLayout and three TextViews and
 * copies a Consume's goods count, discount price and bonus into them. The root's selected state
 * follows the Consume's check flag. Changes are tracked in mDirtyFlags: bit 0x1 for consume, 0x2
 * for showType and 0x4 for invalidateAll. Setters set a bit and request a rebind, and
 * executeBindings takes and clears the mask under the lock, then writes views only when the
 * consume bit or the invalidate bit is set.
 */
package com.synenix.xy.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.synenix.xy.R;

public class ItemInsufficientBalanceBindingImpl extends ItemInsufficientBalanceBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // The map stays empty because every view here is reached through its binding tag rather
        // than by id.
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

    public ItemInsufficientBalanceBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings fills four slots, indices 0 to 3, one for each tagged view.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }
    private ItemInsufficientBalanceBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            );
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        // Clears the tag mapBindings used to find this view once the reference is held; the same
        // is done for each bound view.
        this.mboundView0.setTag(null);
        this.mboundView1 = (android.widget.TextView) bindings[1];
        this.mboundView1.setTag(null);
        this.mboundView2 = (android.widget.TextView) bindings[2];
        this.mboundView2.setTag(null);
        this.mboundView3 = (android.widget.TextView) bindings[3];
        this.mboundView3.setTag(null);
        // Records this binding on the root so it can be looked up from the view later.
        setRootTag(root);
        // Without this call the first frame would show no Consume data, because nothing would mark
        // the views as needing a bind.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Replaces the whole mask with the invalidate bit; executeBindings tests it
                // through its 0x5 mask.
                mDirtyFlags = 0x4L;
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

    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Ids 4 and 28 are the consume and showType variable ids; any other id returns false, so
        // callers can tell the variable is not part of this layout.
        if (4 == variableId) {
            setConsume((com.synenix.xy.bean.Consume) variable);
        }
        else if (28 == variableId) {
            setShowType((java.lang.Integer) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setConsume(@Nullable com.synenix.xy.bean.Consume Consume) {
        this.mConsume = Consume;
        synchronized(this) {
            // Bit 0x1 falls inside executeBindings' 0x5 mask, so a new Consume refreshes every
            // view.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(4);
        super.requestRebind();
    }

    public void setShowType(@Nullable java.lang.Integer ShowType) {
        this.mShowType = ShowType;
        synchronized(this) {
            // Bit 0x2 is outside the 0x5 mask: setting only showType schedules a pass that writes
            // no view.
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(28);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields are registered (the local field count is 0), so changes inside a
        // Consume show only after setConsume or invalidateAll.
        switch (localFieldId) {
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // The mask is copied and zeroed under the lock, so a setter call that arrives mid-pass
            // sets fresh bits and triggers another pass instead of being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String consumeGoods_count = null;
        java.lang.String consumeDiscount_price = null;
        java.lang.String consumeSend_good = null;
        boolean consumeIsCheck = false;
        boolean sendGoodZeroOrNull = false;
        int sendGoodVisibility = 0;
        com.synenix.xy.bean.Consume consume = mConsume;

        // 0x5 is consume (0x1) or invalidate (0x4). For example, after setConsume the mask is 0x1
        // and 0x1 & 0x5 = 1, so the values are read; after only setShowType it is 0x2 and 0x2 &
        // 0x5 = 0, so nothing is read.
        if ((dirtyFlags & 0x5L) != 0) {

                // With a null Consume the three strings stay null and the check flag stays false,
                // so the texts are cleared and the root is unselected.
                if (consume != null) {
                    // read consume.goods_count
                    consumeGoods_count = consume.getGoods_count();
                    // read consume.discount_price
                    consumeDiscount_price = consume.getDiscount_price();
                    // read consume.send_good
                    consumeSend_good = consume.getSend_good();
                    // read consume.isCheck()
                    consumeIsCheck = consume.isCheck();
                }


                // read CommonUtil.isZeroOrNull(consume.send_good)
                sendGoodZeroOrNull = com.synenix.xy.binding.CommonUtil.isZeroOrNull(consumeSend_good);
                // 0 is View.VISIBLE and 8 is View.GONE.
                sendGoodVisibility = sendGoodZeroOrNull ? 8 : 0;
        }
        // batch finished
        if ((dirtyFlags & 0x5L) != 0) {

            // the pack's gold, its price and its bonus; the chosen pack is highlighted
            this.mboundView0.setSelected(consumeIsCheck);
            // All four views are written in the same branch, so they always change together.
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView1, consumeGoods_count);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView2, consumeDiscount_price);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView3, consumeSend_good);
            // The bonus view's visibility follows the isZeroOrNull result computed above from the
            // same send_good string.
            this.mboundView3.setVisibility(sendGoodVisibility);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
