/*
 * Read-only set of face and skin adjustment levels, one int each, plus a filter name. It has no
 * setters, so each field stays 0, or null for filter, unless filled by reflection.
 */
package com.synenix.xy.bean;

public class BeautifulConfigBean {
    /**
     * No range is enforced on any level here, and an unset level reads as 0.
     */
    private int whiten;
    private int fineSmooth;
    private int ruddy;
    private int toothWhiten;
    private int cheekThin;
    private int vFace;
    private int cheekNarrow;
    private int cheekSmall;
    private int eyeEnlarge;
    private int chin;
    private int forehead;
    private int nose;
    private int mouse;
    private int eyeDistance;
    private int slant;
    private int length;
    /**
     * Null when never set, unlike the int levels, which default to 0.
     */
    private String filter;

    public int getWhiten() {
        return whiten;
    }

    public int getFineSmooth() {
        return fineSmooth;
    }

    public int getRuddy() {
        return ruddy;
    }

    public int getToothWhiten() {
        return toothWhiten;
    }

    public int getCheekThin() {
        return cheekThin;
    }

    public int getVFace() {
        return vFace;
    }

    public int getCheekNarrow() {
        return cheekNarrow;
    }

    public int getCheekSmall() {
        return cheekSmall;
    }

    public int getEyeEnlarge() {
        return eyeEnlarge;
    }

    public int getChin() {
        return chin;
    }

    public int getForehead() {
        return forehead;
    }

    public int getNose() {
        return nose;
    }

    public int getMouse() {
        return mouse;
    }

    public int getEyeDistance() {
        return eyeDistance;
    }

    public int getSlant() {
        return slant;
    }

    public int getLength() {
        return length;
    }

    public String getFilter() {
        return filter;
    }
}
