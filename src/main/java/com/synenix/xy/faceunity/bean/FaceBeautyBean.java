/*
 * Immutable description of one skin or shape parameter; the beauty panel builds one item per
 * instance, labelled by the description resource and showing the close icon.
 */
package com.synenix.xy.faceunity.bean;

/**
 * One skin or shape parameter: its key, name and icons.
 */
public class FaceBeautyBean {
    /**
     * Key the panel hands to the data factory to read, scale and set this parameter's intensity.
     */
    private final String key;
    private final int desRes;
    private final int closeRes;
    private final int openRes;

    public FaceBeautyBean(String key, int desRes, int closeRes, int openRes) {
        this.key = key;
        this.desRes = desRes;
        this.closeRes = closeRes;
        this.openRes = openRes;
    }

    public String getKey() {
        return key;
    }

    public int getDesRes() {
        return desRes;
    }

    public int getCloseRes() {
        return closeRes;
    }

    public int getOpenRes() {
        return openRes;
    }
}
