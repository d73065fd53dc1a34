/*
 * Immutable carrier of one anchorId string, set once at construction; null is accepted.
 */
package com.synenix.xy.bean.events;

public class RefreshVideoEvent {
    private final String anchorId;

    public RefreshVideoEvent(String anchorId) {
        this.anchorId = anchorId;
    }

    public String getAnchorId() {
        return anchorId;
    }
}
