// Stand-in for FaceUnity's FaceBeauty: the beauty parameters of one bundle, kept as plain values.
package com.faceunity.core.model.facebeauty;

import com.faceunity.core.entity.FUBundleData;
import com.faceunity.core.enumeration.FUFaceBeautyMultiModePropertyEnum;
import com.faceunity.core.enumeration.FUFaceBeautyPropertyModeEnum;

import java.util.EnumMap;
import java.util.Map;

/**
 * Each field starts at the Java default (null, 0.0, false or 0), whereas FaceUnity's FaceBeauty
 * starts several properties, the filter name among them, at set defaults. Reading a getter before
 * its setter therefore gives different values here.
 */
public class FaceBeauty {
    private final FUBundleData controlBundle;
    private final Map<FUFaceBeautyMultiModePropertyEnum, FUFaceBeautyPropertyModeEnum> propertyModes = new EnumMap<>(FUFaceBeautyMultiModePropertyEnum.class);
    private String filterName;
    private double filterIntensity, blurIntensity, nonSkinBlurIntensity, colorIntensity, redIntensity, sharpenIntensity;
    private double eyeBrightIntensity, toothIntensity, removePouchIntensity, removeLawPatternIntensity, faceShapeIntensity;
    private double cheekThinningIntensity, cheekVIntensity, cheekLongIntensity, cheekCircleIntensity, cheekNarrowIntensity;
    private double cheekShortIntensity, cheekSmallIntensity, cheekBonesIntensity, lowerJawIntensity, eyeEnlargingIntensity;
    private double chinIntensity, forHeadIntensity, noseIntensity, mouthIntensity, canthusIntensity, eyeSpaceIntensity;
    private double eyeRotateIntensity, longNoseIntensity, philtrumIntensity, smileIntensity, eyeCircleIntensity;
    private double browHeightIntensity, browSpaceIntensity, changeFramesIntensity;
    private boolean enableHeavyBlur, enableSkinDetect, enableBlurUseMask;
    private int blurType, faceShape;

    public FaceBeauty(FUBundleData controlBundle) {
        this.controlBundle = controlBundle;
    }

    public FUBundleData getControlBundle() { return controlBundle; }

    /**
     * The mode is only put in the map, and nothing in this stub reads it back. In FaceUnity's
     * FaceBeauty the mode chooses which variant of that property the renderer applies.
     */
    public void addPropertyMode(FUFaceBeautyMultiModePropertyEnum property, FUFaceBeautyPropertyModeEnum mode) { propertyModes.put(property, mode); }

    public String getFilterName() { return filterName; }
    /**
     * Setters here only store the value. In FaceUnity's FaceBeauty, once it is set on FURenderKit,
     * each setter also sends the new value to the loaded bundle, so the following frames show it.
     */
    public void setFilterName(String v) { filterName = v; }
    public double getFilterIntensity() { return filterIntensity; }
    public void setFilterIntensity(double v) { filterIntensity = v; }
    public double getBlurIntensity() { return blurIntensity; }
    public void setBlurIntensity(double v) { blurIntensity = v; }
    public boolean getEnableHeavyBlur() { return enableHeavyBlur; }
    public void setEnableHeavyBlur(boolean v) { enableHeavyBlur = v; }
    public boolean getEnableSkinDetect() { return enableSkinDetect; }
    public void setEnableSkinDetect(boolean v) { enableSkinDetect = v; }
    public double getNonSkinBlurIntensity() { return nonSkinBlurIntensity; }
    public void setNonSkinBlurIntensity(double v) { nonSkinBlurIntensity = v; }
    public int getBlurType() { return blurType; }
    public void setBlurType(int v) { blurType = v; }
    public boolean getEnableBlurUseMask() { return enableBlurUseMask; }
    public void setEnableBlurUseMask(boolean v) { enableBlurUseMask = v; }
    public double getColorIntensity() { return colorIntensity; }
    public void setColorIntensity(double v) { colorIntensity = v; }
    public double getRedIntensity() { return redIntensity; }
    public void setRedIntensity(double v) { redIntensity = v; }
    public double getSharpenIntensity() { return sharpenIntensity; }
    public void setSharpenIntensity(double v) { sharpenIntensity = v; }
    public double getEyeBrightIntensity() { return eyeBrightIntensity; }
    public void setEyeBrightIntensity(double v) { eyeBrightIntensity = v; }
    public double getToothIntensity() { return toothIntensity; }
    public void setToothIntensity(double v) { toothIntensity = v; }
    public double getRemovePouchIntensity() { return removePouchIntensity; }
    public void setRemovePouchIntensity(double v) { removePouchIntensity = v; }
    public double getRemoveLawPatternIntensity() { return removeLawPatternIntensity; }
    public void setRemoveLawPatternIntensity(double v) { removeLawPatternIntensity = v; }
    public int getFaceShape() { return faceShape; }
    public void setFaceShape(int v) { faceShape = v; }
    public double getFaceShapeIntensity() { return faceShapeIntensity; }
    public void setFaceShapeIntensity(double v) { faceShapeIntensity = v; }
    public double getCheekThinningIntensity() { return cheekThinningIntensity; }
    public void setCheekThinningIntensity(double v) { cheekThinningIntensity = v; }
    public double getCheekVIntensity() { return cheekVIntensity; }
    public void setCheekVIntensity(double v) { cheekVIntensity = v; }
    public double getCheekLongIntensity() { return cheekLongIntensity; }
    public void setCheekLongIntensity(double v) { cheekLongIntensity = v; }
    public double getCheekCircleIntensity() { return cheekCircleIntensity; }
    public void setCheekCircleIntensity(double v) { cheekCircleIntensity = v; }
    public double getCheekNarrowIntensity() { return cheekNarrowIntensity; }
    public void setCheekNarrowIntensity(double v) { cheekNarrowIntensity = v; }
    public double getCheekShortIntensity() { return cheekShortIntensity; }
    public void setCheekShortIntensity(double v) { cheekShortIntensity = v; }
    public double getCheekSmallIntensity() { return cheekSmallIntensity; }
    public void setCheekSmallIntensity(double v) { cheekSmallIntensity = v; }
    public double getCheekBonesIntensity() { return cheekBonesIntensity; }
    public void setCheekBonesIntensity(double v) { cheekBonesIntensity = v; }
    public double getLowerJawIntensity() { return lowerJawIntensity; }
    public void setLowerJawIntensity(double v) { lowerJawIntensity = v; }
    public double getEyeEnlargingIntensity() { return eyeEnlargingIntensity; }
    public void setEyeEnlargingIntensity(double v) { eyeEnlargingIntensity = v; }
    public double getChinIntensity() { return chinIntensity; }
    public void setChinIntensity(double v) { chinIntensity = v; }
    public double getForHeadIntensity() { return forHeadIntensity; }
    public void setForHeadIntensity(double v) { forHeadIntensity = v; }
    public double getNoseIntensity() { return noseIntensity; }
    public void setNoseIntensity(double v) { noseIntensity = v; }
    public double getMouthIntensity() { return mouthIntensity; }
    public void setMouthIntensity(double v) { mouthIntensity = v; }
    public double getCanthusIntensity() { return canthusIntensity; }
    public void setCanthusIntensity(double v) { canthusIntensity = v; }
    public double getEyeSpaceIntensity() { return eyeSpaceIntensity; }
    public void setEyeSpaceIntensity(double v) { eyeSpaceIntensity = v; }
    public double getEyeRotateIntensity() { return eyeRotateIntensity; }
    public void setEyeRotateIntensity(double v) { eyeRotateIntensity = v; }
    public double getLongNoseIntensity() { return longNoseIntensity; }
    public void setLongNoseIntensity(double v) { longNoseIntensity = v; }
    public double getPhiltrumIntensity() { return philtrumIntensity; }
    public void setPhiltrumIntensity(double v) { philtrumIntensity = v; }
    public double getSmileIntensity() { return smileIntensity; }
    public void setSmileIntensity(double v) { smileIntensity = v; }
    public double getEyeCircleIntensity() { return eyeCircleIntensity; }
    public void setEyeCircleIntensity(double v) { eyeCircleIntensity = v; }
    public double getBrowHeightIntensity() { return browHeightIntensity; }
    public void setBrowHeightIntensity(double v) { browHeightIntensity = v; }
    public double getBrowSpaceIntensity() { return browSpaceIntensity; }
    public void setBrowSpaceIntensity(double v) { browSpaceIntensity = v; }
    public double getChangeFramesIntensity() { return changeFramesIntensity; }
    public void setChangeFramesIntensity(double v) { changeFramesIntensity = v; }
}
