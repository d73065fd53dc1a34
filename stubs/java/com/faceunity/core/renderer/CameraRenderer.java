// Stand-in for FaceUnity's CameraRenderer: reports its surface created on resume and destroyed on pause; no camera frames are rendered.
package com.faceunity.core.renderer;

import android.opengl.GLSurfaceView;
import android.os.Handler;
import android.os.Looper;

import com.faceunity.core.camera.FUCamera;
import com.faceunity.core.entity.FUCameraConfig;
import com.faceunity.core.enumeration.CameraFacingEnum;
import com.faceunity.core.listener.OnGlRendererListener;

public class CameraRenderer {
    private final GLSurfaceView surfaceView;
    private final FUCameraConfig config;
    private final OnGlRendererListener listener;
    private final FUCamera camera = new FUCamera();
    private final Handler handler = new Handler(Looper.getMainLooper());
    private boolean surfaceAlive;

    public CameraRenderer(GLSurfaceView surfaceView, FUCameraConfig config, OnGlRendererListener listener) {
        this.surfaceView = surfaceView;
        this.config = config;
        this.listener = listener;
    }

    public void onResume() {
        if (!surfaceAlive) {
            surfaceAlive = true;
            // These callbacks run on the main thread with no GL context, unlike FaceUnity's
            // renderer, which calls them on its GL thread.
            handler.post(() -> {
                listener.onSurfaceCreated();
                listener.onSurfaceChanged(surfaceView.getWidth(), surfaceView.getHeight());
            });
        }
    }

    public void onPause() {
        if (surfaceAlive) {
            surfaceAlive = false;
            handler.post(listener::onSurfaceDestroy);
        }
    }

    public void onDestroy() {
        onPause();
    }

    public void switchCamera() {
        config.cameraFacing = config.cameraFacing == CameraFacingEnum.CAMERA_FRONT ? CameraFacingEnum.CAMERA_BACK : CameraFacingEnum.CAMERA_FRONT;
    }

    public void setFURenderSwitch(boolean enable) {
    }

    public FUCamera getFUCamera() {
        return camera;
    }
}
