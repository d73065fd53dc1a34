/*
 * Carries one public topUp flag, set by the constructor and writable afterwards.
 */
package com.synenix.xy.bean.events;

public class PayActivityFinishEvent {
    public boolean topUp;

    public PayActivityFinishEvent(boolean topUp) {
        this.topUp = topUp;
    }
}
