/*
 * Fills one mount row from a single DriveMall and keeps the row current while that object changes.
 * setDriveMall registers a listener at local field 0, so property changes reach onFieldChange and
 * onChangeDriveMall, which map them to dirty bits: 0x1 for the whole object, 0x2 for curPriceIdx,
 * 0x4 for selected and 0x8 for a full invalidate. executeBindings reads only the getters behind
 * the set bits. It then updates the root's selected state, the image and name, and the price and
 * days of the entry at curPriceIdx.
 */
package com.synenix.xy.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.synenix.xy.BR;
import com.synenix.xy.R;

public class ItemDriveMalBindingImpl extends ItemDriveMalBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new android.util.SparseIntArray();
        // tvTry and tvOriginalPrice are found by id into slots 5 and 6; slots 0 to 4 hold the
        // views whose tags the constructor clears.
        sViewsWithIds.put(R.id.tvTry, 5);
        sViewsWithIds.put(R.id.tvOriginalPrice, 6);
    }
    // views
    @NonNull
    private final android.widget.LinearLayout mboundView0;
    @NonNull
    private final android.widget.ImageView mboundView1;
    @NonNull
    private final android.widget.TextView mboundView2;
    @NonNull
    private final android.widget.TextView mboundView3;

    public ItemDriveMalBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Seven slots: the root, the image, two texts, ivDays, tvTry and tvOriginalPrice.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
    }
    private ItemDriveMalBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // One local field, the DriveMall, observed at index 0.
        super(bindingComponent, root, 1
            , (android.view.View) bindings[4]
            , (android.widget.TextView) bindings[6]
            , (android.view.View) bindings[5]
            );
        this.ivDays.setTag(null);
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView1 = (android.widget.ImageView) bindings[1];
        this.mboundView1.setTag(null);
        this.mboundView2 = (android.widget.TextView) bindings[2];
        this.mboundView2.setTag(null);
        this.mboundView3 = (android.widget.TextView) bindings[3];
        this.mboundView3.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x8 is part of every mask in executeBindings (0x9, 0xb and 0xd), so it refreshes
                // every bound view.
                mDirtyFlags = 0x8L;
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
        // Only id 12 is accepted, the same id setDriveMall passes to notifyPropertyChanged.
        if (12 == variableId) {
            setDriveMall((com.synenix.xy.bean.DriveMall) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setDriveMall(@Nullable com.synenix.xy.bean.DriveMall DriveMall) {
        // Moves the listener from the previous DriveMall to this one, so changes to the old object
        // stop reaching this row; a null argument only removes the listener.
        updateRegistration(0, DriveMall);
        this.mDriveMall = DriveMall;
        synchronized(this) {
            // 0x1 makes the next pass read every DriveMall value again.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(12);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                // Local field 0 is the DriveMall registered in setDriveMall.
                return onChangeDriveMall((com.synenix.xy.bean.DriveMall) object, fieldId);
        }
        return false;
    }
    private boolean onChangeDriveMall(com.synenix.xy.bean.DriveMall DriveMall, int fieldId) {
        // BR._all means the whole object changed, so it gets the same bit as a new DriveMall.
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        else if (fieldId == BR.curPriceIdx) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        else if (fieldId == BR.selected) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        // Other property changes return false and request no rebind.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String driveMallName = null;
        java.lang.String driveMallPreview_url = null;
        java.util.List<com.synenix.xy.bean.DriveMall.Price> driveMallPrice = null;
        int driveMallCurPriceIdx = 0;
        com.synenix.xy.bean.DriveMall.Price driveMallPriceDriveMallCurPriceIdx = null;
        int driveMallPriceDriveMallCurPriceIdxPrice = 0;
        java.lang.String driveMallPriceDriveMallCurPriceIdxDays = null;
        boolean driveMallIsSelected = false;
        com.synenix.xy.bean.DriveMall driveMall = mDriveMall;

        // 0xf covers every bit, so this block is skipped only when nothing is dirty.
        if ((dirtyFlags & 0xfL) != 0) {

            // 0x9 is a new object or an invalidate; name and preview_url have no property bit of
            // their own.
            if ((dirtyFlags & 0x9L) != 0) {

                    if (driveMall != null) {
                        // read driveMall.name
                        driveMallName = driveMall.getName();
                        // read driveMall.preview_url
                        driveMallPreview_url = driveMall.getPreview_url();
                    }
            }
            // 0xd adds the selected bit, so a selected change reads isSelected again without
            // touching the name or the prices.
            if ((dirtyFlags & 0xdL) != 0) {

                    if (driveMall != null) {
                        // read driveMall.isSelected()
                        driveMallIsSelected = driveMall.isSelected();
                    }
            }
            // 0xb adds the curPriceIdx bit. Example: after a curPriceIdx change the flags are 0x2,
            // so 0x2 & 0xb is nonzero while 0x2 & 0x9 and 0x2 & 0xd are zero, and only the price
            // and days are refreshed.
            if ((dirtyFlags & 0xbL) != 0) {

                    if (driveMall != null) {
                        // read driveMall.price
                        driveMallPrice = driveMall.getPrice();
                        // read driveMall.curPriceIdx
                        driveMallCurPriceIdx = driveMall.getCurPriceIdx();
                    }


                // read driveMall.price[driveMall.curPriceIdx]
                driveMallPriceDriveMallCurPriceIdx = getFromList(driveMallPrice, driveMallCurPriceIdx);
                // The getFromList result is null when the list is null or curPriceIdx is out of
                // its range; the price then stays 0 and the days stay null.
                if (driveMallPriceDriveMallCurPriceIdx != null) {
                    // read driveMall.price[driveMall.curPriceIdx].price
                    driveMallPriceDriveMallCurPriceIdxPrice = driveMallPriceDriveMallCurPriceIdx.getPrice();
                    // read driveMall.price[driveMall.curPriceIdx].days
                    driveMallPriceDriveMallCurPriceIdxDays = driveMallPriceDriveMallCurPriceIdx.getDays();
                }
            }
        }
        // batch finished
        if ((dirtyFlags & 0xdL) != 0) {

            // Sets the selected state on the whole row, which state-based drawables in it can
            // follow.
            this.mboundView0.setSelected(driveMallIsSelected);
        }
        // With a null DriveMall both the URL and the name are null.
        if ((dirtyFlags & 0x9L) != 0) {

            // the row shows the mount, its name and the price and days of the chosen day option
            com.cj.lib.app.util.GlideUtil.loadImage(this.mboundView1, driveMallPreview_url);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView2, driveMallName);
        }
        if ((dirtyFlags & 0xbL) != 0) {

            // valueOf gives the decimal text of the price, so a missing entry shows 0.
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView3, java.lang.String.valueOf(driveMallPriceDriveMallCurPriceIdxPrice));
            // ivDays is a View field, hence the cast; it shows the days of the entry at
            // curPriceIdx.
            androidx.databinding.adapters.TextViewBindingAdapter.setText((android.widget.TextView) this.ivDays, driveMallPriceDriveMallCurPriceIdxDays);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
