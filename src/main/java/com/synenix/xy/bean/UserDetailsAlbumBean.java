/*
 * Represents one album entry. It is built either empty, with visible set to 1, or from an org.json
 * JSONObject whose keys match the field names. Getters and setters then read or change each field
 * one by one, with no cross-field rule.
 */
package com.synenix.xy.bean;

import org.json.JSONObject;

public class UserDetailsAlbumBean {

    private String anchor_id;
    private String first_photo;
    private int id;
    private int is_recommend;
    private String path;
    private String thumb;
    private int uid;
    private int visible;
    private String url;
    private int is_show;

    public String getAnchor_id() {
        return anchor_id;
    }

    public String getFirst_photo() {
        return first_photo;
    }

    public int getId() {
        return id;
    }

    public int getIs_recommend() {
        return is_recommend;
    }

    public int getIs_show() {
        return is_show;
    }

    public String getPath() {
        return path;
    }

    public String getThumb() {
        return thumb;
    }

    public int getUid() {
        return uid;
    }

    public String getUrl() {
        return url;
    }

    public int getVisible() {
        return visible;
    }

    public void setAnchor_id(String anchor_id) {
        this.anchor_id = anchor_id;
    }

    public void setFirst_photo(String first_photo) {
        this.first_photo = first_photo;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setIs_recommend(int is_recommend) {
        this.is_recommend = is_recommend;
    }

    public void setIs_show(int is_show) {
        this.is_show = is_show;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public void setThumb(String thumb) {
        this.thumb = thumb;
    }

    public void setUid(int uid) {
        this.uid = uid;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setVisible(int visible) {
        this.visible = visible;
    }

    /**
     * Starts visible at 1, while every other field keeps its Java default of 0 or null.
     */
    public UserDetailsAlbumBean(){
        visible = 1;
    }


    /**
     * With a null argument nothing is read, so every field keeps its Java default and visible ends
     * up 0, unlike in the no-argument constructor. Missing keys do not throw: optInt gives 0 and
     * optString gives an empty string.
     */
    public UserDetailsAlbumBean(JSONObject jsonObject) {
        if(jsonObject!=null){
            id=jsonObject.optInt("id");
            is_recommend=jsonObject.optInt("is_recommend");
            path=jsonObject.optString("path");
            thumb=jsonObject.optString("thumb");
            uid=jsonObject.optInt("uid");
            // Taken from the JSON even when absent, so a JSON object without a visible key gives 0
            // here rather than the 1 set by the no-argument constructor.
            visible=jsonObject.optInt("visible");
            anchor_id = jsonObject.optString("anchor_id");
            first_photo = jsonObject.optString("first_photo");
            url = jsonObject.optString("url");
            is_show = jsonObject.optInt("is_show");
        }
    }
}
