/*
 * Binds the video-call layout by finding all eighteen non-root views by id, storing them in a
 * 19-slot array and passing them to ActivityVideoCallBinding's constructor. The layout has no
 * variables and no observed fields, so the dirty-flag cycle only records that a bind is pending,
 * and executeBindings clears that record without touching any view. invalidateAll,
 * hasPendingBindings and executeBindings share the single bit 0x1 in mDirtyFlags under the
 * instance lock.
 */
package com.synenix.xy.databinding;

import android.opengl.GLSurfaceView;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import cn.dreamtobe.kpswitch.widget.KPSwitchPanelLinearLayout;

import com.synenix.xy.faceunity.control.FaceBeautyControlView;
import com.synenix.xy.present.Logger;
import com.opensource.svgaplayer.SVGAImageView;
import com.zenvoza.meet.R;

import io.agora.rtc.mediaio.AgoraTextureView;

public class ActivityVideoCallBindingImpl extends ActivityVideoCallBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        // Each view is located by its id and stored in the listed slot; slot 0 is the root, and
        // the constructor's casts depend on this numbering.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.iv_big, 1);
        sViewsWithIds.put(R.id.remote_video_view_container, 2);
        sViewsWithIds.put(R.id.remote_video_view, 3);
        sViewsWithIds.put(R.id.local_video_view_container, 4);
        sViewsWithIds.put(R.id.sf_camera_video_call, 5);
        sViewsWithIds.put(com.synenix.xy.R.id.iv_scale, 6);
        sViewsWithIds.put(R.id.iv_blur_camera, 7);
        sViewsWithIds.put(R.id.iv_off_camera, 8);
        sViewsWithIds.put(R.id.svga_super_gift, 9);
        sViewsWithIds.put(R.id.logger, 10);
        sViewsWithIds.put(R.id.line, 11);
        sViewsWithIds.put(R.id.rl_chat_bottom, 12);
        sViewsWithIds.put(R.id.et_chat_act_edit_msg, 13);
        sViewsWithIds.put(R.id.btn_chat_msg_send, 14);
        sViewsWithIds.put(R.id.video_sp_panel, 15);
        sViewsWithIds.put(R.id.rl_faceunity_control, 16);
        sViewsWithIds.put(R.id.face_beauty_control_view_video_call, 17);
        sViewsWithIds.put(com.synenix.xy.R.id.v_blank, 18);
    }
    @NonNull
    private final FrameLayout mboundView0;

    public ActivityVideoCallBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // 19 slots: the root at 0 plus the eighteen ids mapped above.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 19, sIncludes, sViewsWithIds));
    }
    private ActivityVideoCallBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Passes 0 observed local fields, followed by the views in the superclass constructor's
        // parameter order.
        super(bindingComponent, root, 0
            , (Button) bindings[14]
            , (EditText) bindings[13]
            , (FaceBeautyControlView) bindings[17]
            , (ImageView) bindings[1]
            , (ImageView) bindings[7]
            , (ImageView) bindings[8]
            , (ImageView) bindings[6]
            , (View) bindings[11]
            , (FrameLayout) bindings[4]
            , (Logger) bindings[10]
            , (AgoraTextureView) bindings[3]
            , (FrameLayout) bindings[2]
            , (RelativeLayout) bindings[12]
            , (RelativeLayout) bindings[16]
            , (GLSurfaceView) bindings[5]
            , (SVGAImageView) bindings[9]
            , (View) bindings[18]
            , (KPSwitchPanelLinearLayout) bindings[15]
            );
        this.mboundView0 = (FrameLayout) bindings[0];
        // Clears the tag that mapBindings matched on the root.
        this.mboundView0.setTag(null);
        setRootTag(root);
        // Marks the single bind as pending; the pass that follows only clears the flag.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Any non-zero value means pending, and 0x1 is the only bit used.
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
        // Returns true for every id without storing anything.
        return true;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No fields are observed, so every change report is declined.
        return false;
    }

    @Override
    protected void executeBindings() {
        // the layout has no bound expressions; only the dirty state is cleared
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
