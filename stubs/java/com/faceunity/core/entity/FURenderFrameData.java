// Stand-in for FaceUnity's FURenderFrameData: the texture matrix of a rendered frame.
package com.faceunity.core.entity;

public class FURenderFrameData {
    public float[] texMatrix;
}
