package com.cj.lib.app.app;

/**
 * Device and build values filled in once at start and read by the request builders.
 */
public class Properties {
    public static String SHU_MENG_ID;
    public static String VERSION_CODE;
    public static String PACKAGE_NAME;
    public static String CN;
    public static String IMEI;
    public static String phoneModel;
    public static String TALKING_APP_ID;
    public static int phoneWidth;
    public static int CPU_CORES;
    public static int SDK_VERSION;
    public static float density;
    public static long TOTAL_MEMORY;
}
