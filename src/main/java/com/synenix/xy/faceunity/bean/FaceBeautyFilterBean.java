/*
 * Describes one filter in the beauty panel. The key, icon and name are fixed, but intensity stays
 * mutable so the panel can read it back when the filter is picked again and the saved settings can
 * record it under the filter's key.
 */
package com.synenix.xy.faceunity.bean;

/**
 * One filter: key, icon, name, current intensity and default intensity.
 */
public class FaceBeautyFilterBean {
    private final String key;
    private final int imageRes;
    private final int desRes;
    /**
     * The panel shows this as slider progress of intensity times 100, rounded, so 0.4 appears as
     * 40.
     */
    private double intensity;
    private double defaultIntensity;

    public FaceBeautyFilterBean(String key, int imageRes, int desRes, double intensity) {
        // Without an explicit default, the default intensity is 0.
        this(key, imageRes, desRes, intensity, 0);
    }

    public FaceBeautyFilterBean(String key, int imageRes, int desRes, double intensity, double defaultIntensity) {
        this.key = key;
        this.imageRes = imageRes;
        this.desRes = desRes;
        this.intensity = intensity;
        this.defaultIntensity = defaultIntensity;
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

    public double getIntensity() {
        return intensity;
    }

    public void setIntensity(double intensity) {
        this.intensity = intensity;
    }

    public double getDefault() {
        return defaultIntensity;
    }

    public void setDefault(double defaultIntensity) {
        this.defaultIntensity = defaultIntensity;
    }
}
