package com.synenix.xy.faceunity.source;

/**
 * Applies one preset style.
 */
public interface IFaceStyleChange {
    void onStyleChange(boolean isConfigSuccess);
}
