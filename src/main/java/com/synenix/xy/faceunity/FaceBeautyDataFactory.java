/*
 * Connects the beauty control view to the FaceBeauty object that the renderer uses. The view reads
 * and writes parameter intensities by string key through getParam and setParam, selects filters
 * and styles, and reports enable and filter changes through FaceBeautyListener. The FaceBeauty
 * object and the selected style index are static, so every instance edits the same state.
 */
package com.synenix.xy.faceunity;

import com.faceunity.core.faceunity.FURenderKit;
import com.faceunity.core.model.facebeauty.FaceBeauty;
import com.synenix.xy.faceunity.bean.FaceBeautyBean;
import com.synenix.xy.faceunity.bean.FaceBeautyFilterBean;
import com.synenix.xy.faceunity.bean.FaceBeautyStyleBean;
import com.synenix.xy.faceunity.bean.ModelAttributeData;
import com.synenix.xy.faceunity.source.FaceBeautySource;
import com.synenix.xy.faceunity.source.IFaceStyleChange;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * The beauty settings the control view edits: parameters by key, filter and style, all applied to
 * the shared FaceBeauty that the renderer uses.
 */
public class FaceBeautyDataFactory {

    public interface FaceBeautyListener {
        void onFaceBeautyEnable(boolean enable);

        void onFilterSelected(int res);
    }

    /**
     * These keys match the case labels in getParam and setParam. A key missing from those switches
     * reads as 0 and is ignored when written.
     */
    public static final String[] PARAM_KEYS = {"blur_level", "color_level", "red_level", "tooth_whiten",
            "cheek_thinning", "cheek_v", "cheek_narrow", "cheek_small", "eye_enlarging", "intensity_chin",
            "intensity_forehead", "intensity_nose", "intensity_mouth", "intensity_eye_space",
            "intensity_eye_rotate", "intensity_long_nose"};

    /**
     * A value of -1 means no style has been recorded. The field is static, so
     * setDiskCurrentStyleIndex and onStyleSelected change it for every instance.
     */
    private static int currentStyleIndex = -1;
    public static FaceBeauty defaultFaceBeauty = FaceBeautySource.getCurUseFaceBeauty();
    /**
     * Starts as the same object as defaultFaceBeauty, so changes made through faceBeauty also show
     * in defaultFaceBeauty until faceBeauty is assigned another object.
     */
    public static FaceBeauty faceBeauty = defaultFaceBeauty;

    private final FaceBeautyListener listener;
    /**
     * Each instance builds its own copy of the per-key attribute ranges once, when it is created.
     */
    private final HashMap<String, ModelAttributeData> ranges = FaceBeautySource.buildModelAttributeRange();

    public FaceBeautyDataFactory(FaceBeautyListener listener) {
        this.listener = listener;
    }

    public static void setDiskCurrentStyleIndex(int index) {
        currentStyleIndex = index;
    }

    public int getCurrentStyleIndex() {
        return currentStyleIndex;
    }

    public ArrayList<FaceBeautyBean> getSkinBeauty() {
        return FaceBeautySource.buildSkinParams();
    }

    public ArrayList<FaceBeautyBean> getShapeBeauty() {
        return FaceBeautySource.buildShapeParams();
    }

    public ArrayList<FaceBeautyFilterBean> getBeautyFilters() {
        return FaceBeautySource.buildFilters();
    }

    public ArrayList<FaceBeautyStyleBean> getBeautyStyles() {
        return FaceBeautySource.buildStylesParams();
    }

    public double getMaxRange(String key) {
        ModelAttributeData data = ranges.get(key);
        // Keys that have no range entry fall back to a maximum of 1.
        return data == null ? 1 : data.getMaxRange();
    }

    public double getParamIntensity(String key) {
        return getParam(faceBeauty, key);
    }

    public void updateParamIntensity(String key, double value) {
        setParam(faceBeauty, key, value);
    }

    public void enableFaceBeauty(boolean enable) {
        listener.onFaceBeautyEnable(enable);
    }

    public void onFilterSelected(FaceBeautyFilterBean filter) {
        // The filter name and intensity are applied to faceBeauty before the listener is told, so
        // the listener sees the new filter already set.
        faceBeauty.setFilterName(filter.getKey());
        faceBeauty.setFilterIntensity(filter.getIntensity());
        listener.onFilterSelected(filter.getDesRes());
    }

    public void updateFilterIntensity(FaceBeautyFilterBean filter, double intensity) {
        filter.setIntensity(intensity);
        // The stored intensity always changes. The renderer's value changes only when this filter
        // is the one currently selected, so adjusting a filter that is not selected does not
        // affect rendering.
        if (filter.getKey().equals(faceBeauty.getFilterName())) {
            faceBeauty.setFilterIntensity(intensity);
        }
    }

    public void onStyleSelected(int index, String key) {
        IFaceStyleChange change = FaceBeautySource.styleParams.get(key);
        if (change != null) {
            // The index is recorded only when the key has a registered style change. FURenderKit
            // receives faceBeauty in every case, even when the key is unknown.
            change.onStyleChange(true);
            currentStyleIndex = index;
        }
        FURenderKit.getInstance().setFaceBeauty(faceBeauty);
    }

    /**
     * Reads one intensity by key. An unknown key returns 0 instead of throwing.
     */
    public static double getParam(FaceBeauty faceBeauty, String key) {
        switch (key) {
            case "blur_level": return faceBeauty.getBlurIntensity();
            case "color_level": return faceBeauty.getColorIntensity();
            case "red_level": return faceBeauty.getRedIntensity();
            case "tooth_whiten": return faceBeauty.getToothIntensity();
            case "cheek_thinning": return faceBeauty.getCheekThinningIntensity();
            case "cheek_v": return faceBeauty.getCheekVIntensity();
            case "cheek_narrow": return faceBeauty.getCheekNarrowIntensity();
            case "cheek_small": return faceBeauty.getCheekSmallIntensity();
            case "eye_enlarging": return faceBeauty.getEyeEnlargingIntensity();
            case "intensity_chin": return faceBeauty.getChinIntensity();
            case "intensity_forehead": return faceBeauty.getForHeadIntensity();
            case "intensity_nose": return faceBeauty.getNoseIntensity();
            case "intensity_mouth": return faceBeauty.getMouthIntensity();
            case "intensity_eye_space": return faceBeauty.getEyeSpaceIntensity();
            case "intensity_eye_rotate": return faceBeauty.getEyeRotateIntensity();
            case "intensity_long_nose": return faceBeauty.getLongNoseIntensity();
            default: return 0;
        }
    }

    /**
     * Writes one intensity by key. An unknown key changes nothing.
     */
    public static void setParam(FaceBeauty faceBeauty, String key, double value) {
        switch (key) {
            case "blur_level": faceBeauty.setBlurIntensity(value); break;
            case "color_level": faceBeauty.setColorIntensity(value); break;
            case "red_level": faceBeauty.setRedIntensity(value); break;
            case "tooth_whiten": faceBeauty.setToothIntensity(value); break;
            case "cheek_thinning": faceBeauty.setCheekThinningIntensity(value); break;
            case "cheek_v": faceBeauty.setCheekVIntensity(value); break;
            case "cheek_narrow": faceBeauty.setCheekNarrowIntensity(value); break;
            case "cheek_small": faceBeauty.setCheekSmallIntensity(value); break;
            case "eye_enlarging": faceBeauty.setEyeEnlargingIntensity(value); break;
            case "intensity_chin": faceBeauty.setChinIntensity(value); break;
            case "intensity_forehead": faceBeauty.setForHeadIntensity(value); break;
            case "intensity_nose": faceBeauty.setNoseIntensity(value); break;
            case "intensity_mouth": faceBeauty.setMouthIntensity(value); break;
            case "intensity_eye_space": faceBeauty.setEyeSpaceIntensity(value); break;
            case "intensity_eye_rotate": faceBeauty.setEyeRotateIntensity(value); break;
            case "intensity_long_nose": faceBeauty.setLongNoseIntensity(value); break;
            default: break;
        }
    }
}
