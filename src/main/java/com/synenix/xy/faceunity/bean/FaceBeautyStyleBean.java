/*
 * Immutable entry for one preset style; the panel lists these in order and passes the list index
 * and key to the factory when one is tapped.
 */
package com.synenix.xy.faceunity.bean;

/**
 * One preset style: key, icon and name.
 */
public class FaceBeautyStyleBean {
    private final String key;
    private final int imageRes;
    private final int desRes;

    public FaceBeautyStyleBean(String key, int imageRes, int desRes) {
        this.key = key;
        this.imageRes = imageRes;
        this.desRes = desRes;
    }

    public String getKey() {
        return key;
    }

    public int getImageRes() {
        return imageRes;
    }

    public int getDesRes() {
        return desRes;
    }
}
