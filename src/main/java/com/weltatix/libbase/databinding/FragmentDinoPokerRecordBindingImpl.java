/*
 * Concrete binding for the poker record fragment layout. The public constructor has mapBindings
 * gather the root LinearLayout and three id-tagged views into a four-slot array. The private
 * constructor then hands slots 1 to 3 to the superclass as the back image, the title row and the
 * refresh layout. With no variables, the dirty flag is the only state: invalidateAll sets it to 1
 * and requests a rebind, and executeBindings just clears it. So hasPendingBindings is true only
 * between those two calls.
 */
package com.weltatix.libbase.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.weltatix.libbase.R;

/**
 * No variables and no observed fields: binding only maps the views by id.
 */
public class FragmentDinoPokerRecordBindingImpl extends FragmentDinoPokerRecordBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds = new android.util.SparseIntArray();
    static {
        // The numbers are slots in the array mapBindings fills. Slot 0 is the root, so ids start
        // at 1, and the private constructor reads each view back from the same index.
        sViewsWithIds.put(R.id.imgv_poker_record_back, 1);
        sViewsWithIds.put(R.id.llyt_poker_title, 2);
        sViewsWithIds.put(R.id.refreshLayout, 3);
    }
    // root view of the layout
    @NonNull
    private final android.widget.LinearLayout mboundView0;

    public FragmentDinoPokerRecordBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 4 is the array size: the root plus the three ids mapped above. Adding an id means
        // changing this count, the map and the casts together.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }
    private FragmentDinoPokerRecordBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (android.widget.ImageView) bindings[1]
            , (android.view.View) bindings[2]
            , (android.view.View) bindings[3]
            );
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        // The root's layout tag is cleared once it has been mapped. setRootTag then stores this
        // binding on the root so a later bind of the same view can find it.
        this.mboundView0.setTag(null);
        setRootTag(root);
        // Starts with a rebind pending; because there is nothing to bind, executeBindings only
        // resets the flag.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x1L;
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
            return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
