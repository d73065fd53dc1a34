/*
 * Binds the common header by mapping the root, a linear layout and two TextViews by binding tag,
 * and ivBack by id, into five slots. The two setters store strings and set dirty bit 0x1 for
 * rightContent and 0x2 for title, while invalidateAll sets 0x4. executeBindings snapshots and
 * clears the mask, then updates only the views whose bits are set: the help text and its
 * visibility, the title text, and, on a full rebind only, CommonUtil.setStatusHeight on
 * linearLayout6.
 */
package com.synenix.xy.databinding;

import android.text.TextUtils;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import com.synenix.xy.binding.CommonUtil;
import com.zenvoza.meet.R;

public class CommonHeaderBindingImpl extends CommonHeaderBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        // Only ivBack is found by id, in slot 4; slots 1 to 3 come from binding tags.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.ivBack, 4);
    }
    @NonNull
    private final ConstraintLayout mboundView0;

    public CommonHeaderBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Five slots: root 0, linearLayout6 1, tvTitle 2, tvHelp 3 and ivBack 4.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }
    private CommonHeaderBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (ImageView) bindings[4]
            , (LinearLayout) bindings[1]
            , (TextView) bindings[3]
            , (TextView) bindings[2]
            );
        // Clears the binding tags on the tag-located views once they are mapped; ivBack was found
        // by id and has none to clear.
        this.linearLayout6.setTag(null);
        this.mboundView0 = (ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.tvHelp.setTag(null);
        this.tvTitle.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // This full-rebind bit is part of both the 0x5 and 0x6 masks, so both texts are
                // written, plus the status-height call that only this bit triggers.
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

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // 24 is the id of the rightContent variable, 31 the id of the title variable
        if (24 == variableId) {
            setRightContent((String) variable);
        }
        else if (31 == variableId) {
            setTitle((String) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setRightContent(@Nullable String RightContent) {
        this.mRightContent = RightContent;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(24);
        // Only rightContent's bit is set, so the pass touches tvHelp and leaves tvTitle alone.
        super.requestRebind();
    }
    @Override
    public void setTitle(@Nullable String Title) {
        this.mTitle = Title;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(31);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            // Cleared under the lock, so a setter running during the pass sets a fresh bit for the
            // next pass.
            mDirtyFlags = 0;
        }
            String rightContent = mRightContent;
            String title = mTitle;
            boolean rightContentIsEmpty = false;
        // 0x5 means rightContent changed or a full rebind is due.
        if ((dirtyFlags & 0x5L) != 0) {
                    rightContentIsEmpty = TextUtils.isEmpty(rightContent);
                if((dirtyFlags & 0x5L) != 0) {
                    if(rightContentIsEmpty) {
                            dirtyFlags |= 0x10L;
                    }
                    else {
                            dirtyFlags |= 0x8L;
                    }
                }
        }
            // visibility
            int tvHelpAndroidViewVisibilityGone = 0;

        if ((dirtyFlags & 0x5L) != 0) {
                // Empty covers both null and "". For example, rightContent "" gives GONE, while
                // "Help" leaves 0, which is View.VISIBLE.
                if (rightContentIsEmpty) {
                    tvHelpAndroidViewVisibilityGone = View.GONE;
                }
        }
        if ((dirtyFlags & 0x4L) != 0) {
                // Runs only on a full rebind, such as the first pass after construction, and not
                // when either string changes.
                CommonUtil.setStatusHeight(this.linearLayout6, true, 0);
        }
        if ((dirtyFlags & 0x5L) != 0) {
            TextViewBindingAdapter.setText(this.tvHelp, rightContent);
            this.tvHelp.setVisibility(tvHelpAndroidViewVisibilityGone);
        }
        // 0x6 means title changed or a full rebind is due. For example, setTitle("Profile") gives
        // 0x2, which misses 0x5 but hits 0x6, so only tvTitle is updated.
        if ((dirtyFlags & 0x6L) != 0) {
            TextViewBindingAdapter.setText(this.tvTitle, title);
        }
    }
    // dirty flag: 0x1 rightContent changed, 0x2 title changed, 0x4 full rebind
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
