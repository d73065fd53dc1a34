// Stand-in for FaceUnity's FURenderInputData: a camera frame and its render settings.
package com.faceunity.core.entity;

import com.faceunity.core.enumeration.CameraFacingEnum;

public class FURenderInputData {
    public byte[] imageBuffer;
    public FURenderConfig renderConfig = new FURenderConfig();

    public static class FURenderConfig {
        public boolean needBufferReturn;
        public CameraFacingEnum cameraFacing = CameraFacingEnum.CAMERA_FRONT;
        public int inputOrientation;
        public int deviceOrientation;
    }
}
