// Stand-in for FaceUnity's PhotoRecordHelper: without a GL context no texture can be read, so each request yields a null bitmap.
package com.faceunity.core.media.photo;

public class PhotoRecordHelper {
    private final OnPhotoRecordingListener listener;

    public PhotoRecordHelper(OnPhotoRecordingListener listener) {
        this.listener = listener;
    }

    public void sendRecordingData(int texId, float[] texMatrix, float[] mvpMatrix, int width, int height) {
        listener.onRecordSuccess(null);
    }
}
