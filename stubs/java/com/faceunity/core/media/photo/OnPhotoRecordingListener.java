// Stand-in for FaceUnity's OnPhotoRecordingListener: receives the bitmap read from a texture.
package com.faceunity.core.media.photo;

import android.graphics.Bitmap;

public interface OnPhotoRecordingListener {
    void onRecordSuccess(Bitmap bitmap);
}
