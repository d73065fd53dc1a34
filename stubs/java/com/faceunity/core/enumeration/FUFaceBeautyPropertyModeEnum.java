// Stand-in for FaceUnity's FUFaceBeautyPropertyModeEnum: the modes of a beauty property.
package com.faceunity.core.enumeration;

public enum FUFaceBeautyPropertyModeEnum { MODE1, MODE2, MODE3 }
