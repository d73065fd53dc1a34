package com.synenix.xy.faceunity;

/**
 * Beauty renderer settings: bundle paths, device level, and whether settings persist to a file.
 */
public class DemoConfig {
    public static final String BUNDLE_AI_FACE = "model/ai_face_processor.bundle";
    public static final String BUNDLE_FACE_BEAUTIFICATION = "graphics/face_beautification.bundle";
    public static int DEVICE_LEVEL = 1;
    public static boolean OPEN_FACE_BEAUTY_TO_FILE = true;
}
