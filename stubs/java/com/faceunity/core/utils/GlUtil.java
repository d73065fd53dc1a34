// Stand-in for FaceUnity's GlUtil: the identity matrix passed with texture frames.
package com.faceunity.core.utils;

public class GlUtil {
    public static final float[] IDENTITY_MATRIX = {1, 0, 0, 0, 0, 1, 0, 0, 0, 0, 1, 0, 0, 0, 0, 1};
}
