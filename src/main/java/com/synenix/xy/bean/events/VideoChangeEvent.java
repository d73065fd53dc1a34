/*
 * Carries a long id and an int position in two public fields set by the constructor.
 */
package com.synenix.xy.bean.events;

public class VideoChangeEvent {

    public long id;
    public int position;

    public VideoChangeEvent(long id, int position) {
        this.id = id;
        this.position = position;
    }
}
