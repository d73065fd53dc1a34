/*
 * Carries a user id, a status and a source code, all fixed at construction. There are no setters,
 * so the values stay as given.
 */
package com.synenix.xy.bean.events;

public class AttendStatusEvent {

    /**
     * Callers pass one of these three codes as from, but the constructor accepts any int without
     * checking.
     */
    public final static int TYPE_FROM_DETAILS = 1;
    public final static int TYPE_FROM_ALBUM_CHECK = 2;
    public final static int TYPE_FROM_VIDEO_CHECK = 3;
    private String uid;
    private int status;
    private int from;

    public AttendStatusEvent(String uid, int status,int from) {
        this.uid = uid;
        this.status = status;
        this.from = from;
    }

    public int getFrom() {
        return from;
    }

    public int getStatus() {
        return status;
    }

    public String getUid() {
        return uid;
    }
}
