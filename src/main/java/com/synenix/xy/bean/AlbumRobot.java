/*
 * Serializable bean holding one album entry: uid, path and thumb strings, and int id, is_recommend
 * and visible values, each with a getter and setter named after the field.
 */
package com.synenix.xy.bean;

import java.io.Serializable;

public class AlbumRobot implements Serializable {
    private String uid;
    private String path;
    private String thumb;
    private int id;
    private int is_recommend;
    private int visible;

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public String getThumb() {
        return thumb;
    }

    public void setThumb(String thumb) {
        this.thumb = thumb;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    /**
     * The getter and setter keep the underscore of the field name rather than camel case.
     */
    public int getIs_recommend() {
        return is_recommend;
    }

    public void setIs_recommend(int is_recommend) {
        this.is_recommend = is_recommend;
    }

    public int getVisible() {
        return visible;
    }

    public void setVisible(int visible) {
        this.visible = visible;
    }

    @Override
    public String toString() {
        // Reports only is_recommend, so log output cannot tell apart two entries with the same
        // flag.
        return "AlbumRobot{" +
                "is_recommend=" + is_recommend +
                '}';
    }
}
