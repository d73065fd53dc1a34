/*
 * Immutable numeric description of one beauty parameter: a default value, a neutral value, and the
 * lower and upper bounds of its range, all fixed in the constructor with no setters.
 */
package com.synenix.xy.faceunity.bean;

/**
 * A parameter's default, its neutral value and its range.
 */
public class ModelAttributeData {
    private final double defaultV;
    private final double standV;
    private final double minRange;
    private final double maxRange;

    public ModelAttributeData(double defaultV, double standV, double minRange, double maxRange) {
        this.defaultV = defaultV;
        this.standV = standV;
        this.minRange = minRange;
        this.maxRange = maxRange;
    }

    public double getDefaultV() {
        return defaultV;
    }

    public double getStandV() {
        return standV;
    }

    public double getMinRange() {
        return minRange;
    }

    public double getMaxRange() {
        return maxRange;
    }
}
