/*
 * Wraps one status int that can be read or changed through the public mStatus field or through the
 * getter and setter, which all touch the same value.
 */
package com.synenix.xy.bean.events;

public class CallStatusEvent {
    public int mStatus;

    public CallStatusEvent(int status) {
        this.mStatus = status;
    }

    public int getStatus() {
        return this.mStatus;
    }

    public void setStatus(int status) {
        this.mStatus = status;
    }
}
