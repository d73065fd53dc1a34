package com.synenix.xy.bean.events;

public class MediaUpdateEvent {

    /**
     * The constants are distinct, so from tells an album update from a video update.
     */
    public static final int TYPE_FROM_ALBUM = 0;
    public static final int TYPE_FROM_VIDEO = 1;
    private int mType;
    private int mId;
    private int mFrom;

    public MediaUpdateEvent(int id, int type,int from) {
        mId = id;
        mType = type;
        mFrom = from;
    }

    public int getFrom() {
        return mFrom;
    }

    public int getId() {
        return mId;
    }

    public int getType() {
        return mType;
    }

    public void setType(int type) {
        mType = type;
    }
}
