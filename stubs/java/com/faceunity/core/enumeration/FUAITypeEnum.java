// Stand-in for FaceUnity's FUAITypeEnum: the AI processor kinds.
package com.faceunity.core.enumeration;

public enum FUAITypeEnum { FUAITYPE_FACEPROCESSOR }
