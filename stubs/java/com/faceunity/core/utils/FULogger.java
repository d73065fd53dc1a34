// Stand-in for FaceUnity's FULogger: the log levels the app sets.
package com.faceunity.core.utils;

public class FULogger {
    public enum LogLevel { OFF, ERROR, CRITICAL }
}
