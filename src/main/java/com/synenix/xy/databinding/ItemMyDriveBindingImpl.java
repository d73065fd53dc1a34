/*
 * Binds a MyDrive to six views: preview image, name, days, price, countdown and the use/cancel
 * label on tvUse. The MyDrive is registered as an observable in local field 0, so its property
 * changes reach onFieldChange and onChangeData. Those methods set narrow dirty bits: 0x1 for the
 * whole data, 0x2 for count_down and 0x4 for use, while 0x8 marks invalidateAll. executeBindings
 * then tests masks built from these bits, so a countdown change rewrites only the countdown view.
 */
package com.synenix.xy.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.synenix.xy.BR;
import com.synenix.xy.R;

public class ItemMyDriveBindingImpl extends ItemMyDriveBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new android.util.SparseIntArray();
        // tvBuy and tvBuyAgain carry ids but no expressions, so they take slots 7 and 8, after the
        // six tagged views in slots 0 to 5 and tvUse in slot 6.
        sViewsWithIds.put(R.id.tvBuy, 7);
        sViewsWithIds.put(R.id.tvBuyAgain, 8);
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
    @NonNull
    private final android.widget.TextView mboundView4;
    @NonNull
    private final android.widget.TextView mboundView5;

    public ItemMyDriveBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Nine slots cover indices 0 to 8.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 9, sIncludes, sViewsWithIds));
    }
    private ItemMyDriveBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // A local field count of 1 reserves the observable slot used for data. The view arguments
        // are ordered as the parent's parameters: slot 7 is tvBuy, slot 8 is tvBuyAgain and slot 6
        // is tvUse.
        super(bindingComponent, root, 1
            , (android.widget.TextView) bindings[7]
            , (android.widget.TextView) bindings[8]
            , (android.widget.TextView) bindings[6]
            );
        // Of the three exposed views, only tvUse is bound to an expression, so only its tag is
        // cleared here.
        this.tvUse.setTag(null);
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView1 = (android.widget.ImageView) bindings[1];
        this.mboundView1.setTag(null);
        this.mboundView2 = (android.widget.TextView) bindings[2];
        this.mboundView2.setTag(null);
        this.mboundView3 = (android.widget.TextView) bindings[3];
        this.mboundView3.setTag(null);
        this.mboundView4 = (android.widget.TextView) bindings[4];
        this.mboundView4.setTag(null);
        this.mboundView5 = (android.widget.TextView) bindings[5];
        this.mboundView5.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x8 lies in every mask executeBindings tests (0x9, 0xb, 0xd), so invalidateAll
                // refreshes all views.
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
        // Id 9 is the data variable; any other id returns false.
        if (9 == variableId) {
            setData((com.synenix.xy.bean.MyDrive) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setData(@Nullable com.synenix.xy.bean.MyDrive Data) {
        // Registers the new MyDrive in slot 0 before storing it, so later property changes on it
        // are routed to onFieldChange.
        updateRegistration(0, Data);
        this.mData = Data;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(9);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                // Local field 0 is the only registered slot, and it always holds the data
                // variable.
                return onChangeData((com.synenix.xy.bean.MyDrive) object, fieldId);
        }
        return false;
    }
    private boolean onChangeData(com.synenix.xy.bean.MyDrive Data, int fieldId) {
        // A whole-object change sets 0x1, which leads to the same refresh as a new setData.
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        else if (fieldId == BR.count_down) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        else if (fieldId == BR.use) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        // Any other property returns false, so it neither sets a bit nor causes a rebind.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String dataName = null;
        java.lang.String dataPreview_url = null;
        java.lang.String dataDays = null;
        int dataPrice = 0;
        long dataCount_down = 0;
        int dataUse = 0;
        java.lang.String tvUseText = null;
        com.synenix.xy.bean.MyDrive data = mData;

        // 0xf covers all four bits, so any pending change enters this block.
        if ((dirtyFlags & 0xfL) != 0) {

            // 0x9 is data or invalidate. A count_down-only change (0x2) gives 0x2 & 0x9 = 0, so
            // the name, url, days and price are not read again.
            if ((dirtyFlags & 0x9L) != 0) {

                    if (data != null) {
                        // read data.name
                        dataName = data.getName();
                        // read data.preview_url
                        dataPreview_url = data.getPreview_url();
                        // read data.days
                        dataDays = data.getDays();
                        // read data.price
                        dataPrice = data.getPrice();
                    }
            }
            // 0xb is data, count_down or invalidate. For example, 0x2 & 0xb = 0x2, so the
            // countdown is reread.
            if ((dirtyFlags & 0xbL) != 0) {

                    if (data != null) {
                        // read data.count_down
                        dataCount_down = data.getCount_down();
                    }
            }
            // 0xd is data, use or invalidate. When use equals 1 the label is the cancel string,
            // otherwise the use string; null data leaves use at 0 and so gives the use label.
            if ((dirtyFlags & 0xdL) != 0) {

                    if (data != null) {
                        // read data.use
                        dataUse = data.getUse();
                    }


                    // read data.use == 1 ? @string/cancel : @string/use
                    tvUseText = dataUse == 1 ? tvUse.getResources().getString(R.string.cancel) : tvUse.getResources().getString(R.string.use);
            }
        }
        // batch finished
        if ((dirtyFlags & 0x9L) != 0) {

            // The preview url, which is null when data is null, goes to GlideUtil.loadImage for
            // the image view.
            com.cj.lib.app.util.GlideUtil.loadImage(this.mboundView1, dataPreview_url);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView2, dataName);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView3, dataDays);
            // The int price is turned into text. For example, a price of 30 shows "30", and null
            // data shows "0".
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView4, java.lang.String.valueOf(dataPrice));
        }
        if ((dirtyFlags & 0xbL) != 0) {

            // The countdown is given in seconds to CommonUtil.setRemainTimeBySeconds; null data
            // passes 0.
            com.synenix.xy.binding.CommonUtil.setRemainTimeBySeconds(this.mboundView5, dataCount_down);
        }
        if ((dirtyFlags & 0xdL) != 0) {

            // Written only when the 0xd mask matches, so a countdown tick does not touch the
            // label.
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvUse, tvUseText);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
