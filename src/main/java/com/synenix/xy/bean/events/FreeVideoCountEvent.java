/*
 * Carries a free video count and an optional uid as public ints, which can also be reached through
 * getters and setters.
 */
package com.synenix.xy.bean.events;

public class FreeVideoCountEvent {

    public int uid;
    public int free_video_count;


    /**
     * This constructor leaves uid at 0, so a receiver cannot tell it apart from an event built
     * with an explicit uid of 0.
     */
    public FreeVideoCountEvent(int free_video_count) {
        this.free_video_count = free_video_count;
    }

    public int getFree_video_count() {
        return free_video_count;
    }

    public int getUid() {
        return uid;
    }

    public void setFree_video_count(int free_video_count) {
        this.free_video_count = free_video_count;
    }

    public void setUid(int uid) {
        this.uid = uid;
    }

    public FreeVideoCountEvent(int uid, int free_video_count) {

        this.uid = uid;
        this.free_video_count = free_video_count;
    }
}
