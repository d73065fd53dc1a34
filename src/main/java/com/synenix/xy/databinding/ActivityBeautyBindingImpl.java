/*
 * Concrete binding for activity_beauty. The constructor maps the inflated hierarchy into a
 * seven-slot array and passes the slots to the parent as typed views. It then clears the tags on
 * the two tag-located views and marks everything dirty. On the pass after an invalidation,
 * executeBindings applies the custom status bar handling to the header. setVariable and
 * onFieldChange ignore their input, so nothing schedules another pass except a further
 * invalidateAll.
 */
package com.synenix.xy.databinding;

import android.opengl.GLSurfaceView;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.synenix.xy.binding.CommonUtil;
import com.synenix.xy.faceunity.control.CameraFocus;
import com.synenix.xy.faceunity.control.FaceBeautyControlView;
import com.zenvoza.meet.R;

public class ActivityBeautyBindingImpl extends ActivityBeautyBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // Slots 2 to 6 are found by view id. Slots 0 and 1, the root and header, are absent here
        // because they are found by their binding tags, which is why the constructor clears those
        // tags.
        sViewsWithIds.put(R.id.sf_camera, 2);
        sViewsWithIds.put(R.id.face_beauty_control_view, 3);
        sViewsWithIds.put(R.id.camera_focus, 4);
        sViewsWithIds.put(com.synenix.xy.R.id.iv_back, 5);
        sViewsWithIds.put(com.synenix.xy.R.id.iv_camera_reverse, 6);
    }

    public ActivityBeautyBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // 7 is the slot count, matching indices 0 through 6 read in the private constructor.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
    }
    private ActivityBeautyBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 0 means no observable fields are tracked, consistent with onFieldChange always
        // returning false.
        super(bindingComponent, root, 0
            , (CameraFocus) bindings[4]
            , (ConstraintLayout) bindings[0]
            , (ConstraintLayout) bindings[1]
            , (FaceBeautyControlView) bindings[3]
            , (ImageView) bindings[5]
            , (ImageView) bindings[6]
            , (GLSurfaceView) bindings[2]
            );
        this.clBeautyRoot.setTag(null);
        this.clHeader.setTag(null);
        // Attaches this binding to the root view so it can be retrieved from that view later.
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Bit 0x1 is the only flag defined, so assigning it rather than OR-ing loses
                // nothing.
                mDirtyFlags = 0x1L;
        }
        // Schedules executeBindings for a later pass rather than running it right away.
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
        // The layout declares no variables; every id is reported as set, and the value is
        // discarded.
        boolean variableSet = true;
        return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // The flags are read and cleared together under the lock, so an invalidateAll running
        // concurrently sets a fresh bit that triggers another pass instead of being wiped.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        if ((dirtyFlags & 0x1L) != 0) {
            // Runs only when bit 0x1 was dirty, which happens after the constructor or an explicit
            // invalidateAll, and not on any other rebind.
            CommonUtil.setCustomStatusBar(this.clHeader, true, 0);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): null
    flag mapping end*/
}
