/*
 * Serializable album entry whose fields are all Strings with matching getters and setters, so it
 * can be passed in Intent extras or Bundles. No field is parsed or checked here.
 */
package com.synenix.xy.bean;

import java.io.Serializable;

/**
 * With no serialVersionUID declared, Java derives one from the class shape, so adding or removing
 * fields stops older serialized copies from being read.
 */
public class AlbumUser implements Serializable {
    private String id;
    private String uid;
    private String name;
    private String path;
    private String thumb;
    private String ctime;
    /**
     * hits and ctime are kept as text, so any numeric use must parse them first.
     */
    private String hits;
    private String status;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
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

    public String getCtime() {
        return ctime;
    }

    public void setCtime(String ctime) {
        this.ctime = ctime;
    }

    public String getHits() {
        return hits;
    }

    public void setHits(String hits) {
        this.hits = hits;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }
}
