// Stand-in for FaceUnity's FUAIKit: takes the AI settings; no face tracking runs here.
package com.faceunity.core.faceunity;

import com.faceunity.core.enumeration.FUAITypeEnum;

public class FUAIKit {
    private static final FUAIKit INSTANCE = new FUAIKit();

    public static FUAIKit getInstance() {
        return INSTANCE;
    }

    public void loadAIProcessor(String path, FUAITypeEnum type) {
    }

    public void setMaxFaces(int maxFaces) {
    }

    public void faceProcessorSetFaceLandmarkQuality(int quality) {
    }

    public void fuFaceProcessorSetDetectSmallFace(boolean enable) {
    }
}
