package com.synenix.xy.faceunity;

/**
 * The beauty renderer's licence. No licence is held: registration is refused.
 */
public class authpack {

    public static byte[] A() {
        return new byte[0];
    }
}
