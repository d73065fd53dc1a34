// Stand-in for FaceUnity's CameraFacingEnum: front or back camera.
package com.faceunity.core.enumeration;

public enum CameraFacingEnum { CAMERA_FRONT, CAMERA_BACK }
