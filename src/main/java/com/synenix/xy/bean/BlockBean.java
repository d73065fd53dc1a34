/*
 * Blocked-user record with an optional Long id, uid, name, image and a millisecond time stamp. The
 * full constructor takes every field. The short one leaves id null and stamps the current time.
 */
package com.synenix.xy.bean;

public class BlockBean {
    /**
     * A Long, not a long, so it can stay null until a value is assigned.
     */
    private Long id;
    private int uid;
    private String name;
    private String img;
    private long time;

    public BlockBean(Long id, int uid, String name, String img, long time) {
        this.id = id;
        this.uid = uid;
        this.name = name;
        this.img = img;
        this.time = time;
    }

    public BlockBean(int uid, String name, String img) {
        // Records milliseconds since the epoch at construction. The value changes later only
        // through setTime.
        this(null, uid, name, img, System.currentTimeMillis());
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public int getUid() {
        return uid;
    }

    public void setUid(int uid) {
        this.uid = uid;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getImg() {
        return img;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }
}
