// Stand-in for FaceUnity's FURenderOutputData: the rendered texture and, when asked, its pixels.
package com.faceunity.core.entity;

public class FURenderOutputData {
    public FUTexture texture;
    public FUImageBuffer image;

    public static class FUTexture {
        public int texId;
        public int width;
        public int height;
    }

    public static class FUImageBuffer {
        public byte[] buffer;
        public int width;
        public int height;
    }
}
