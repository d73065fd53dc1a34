package com.synenix.xy.faceunity.source;

import java.util.HashMap;

/**
 * Saved beauty settings: parameter values by key, the filter, each filter's intensity and the
 * chosen style.
 */
public class FaceBeautyData {
    public HashMap<String, Double> paramsMap = new HashMap<>();
    public String filterName;
    public double filterIntensity;
    public HashMap<String, Double> filterMap = new HashMap<>();
    public int styleTypeIndex = -1;
}
