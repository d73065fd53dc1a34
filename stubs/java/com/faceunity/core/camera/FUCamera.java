// Stand-in for FaceUnity's FUCamera: no camera device is opened here, so focus and exposure stay unset.
package com.faceunity.core.camera;

public class FUCamera {
    public float getExposureCompensation() {
        return 0f;
    }

    public void handleFocus(int viewWidth, int viewHeight, float rawX, float rawY, int areaSize) {
    }
}
