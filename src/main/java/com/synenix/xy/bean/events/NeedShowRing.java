/*
 * Immutable holder of one int type code, fixed at construction.
 */
package com.synenix.xy.bean.events;

public class NeedShowRing {
    private final int type;

    public NeedShowRing(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }
}
