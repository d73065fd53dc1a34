/*
 * Holds one video entry, built either empty through the no-arg constructor or from an org.json
 * JSONObject. It is Serializable, and every field is a primitive or a String, so a whole instance
 * can be written out with Java serialization. Access is uneven: id, url, first_photo, duration and
 * is_show can only be read, while signature, level, video_price, is_click, is_identity, is_follow
 * and is_supreme can only be set. Values stored in those setter-only fields therefore cannot be
 * read back through this class.
 */
package com.synenix.xy.bean;

import java.io.Serializable;
import org.json.JSONObject;

public class VideoModel implements Serializable {
    private int id;
    private String url;
    private String first_photo;
    private String anchor_id;
    private String head_image;
    private String nickname;
    private String signature;
    private String level;
    /**
     * Kept as the text received, so no numeric parsing or rounding happens here.
     */
    private String video_price;
    private int duration;
    private int status;
    private int click;
    private int is_show;
    private int is_click;
    private int is_identity;
    private int is_follow;
    private int is_supreme;

    public VideoModel() {
    }

    /**
     * Reads each field by its snake_case key with optInt or optString, so a missing key never
     * throws. A missing int becomes 0 and a missing string becomes the empty string. A value of
     * another type is coerced where org.json can, for example "12" under duration gives 12;
     * otherwise the same defaults apply. obj itself must not be null.
     */
    public VideoModel(JSONObject obj) {
        id = obj.optInt("id");
        url = obj.optString("url");
        first_photo = obj.optString("first_photo");
        anchor_id = obj.optString("anchor_id");
        head_image = obj.optString("head_image");
        nickname = obj.optString("nickname");
        signature = obj.optString("signature");
        level = obj.optString("level");
        video_price = obj.optString("video_price");
        duration = obj.optInt("duration");
        status = obj.optInt("status");
        click = obj.optInt("click");
        is_show = obj.optInt("is_show");
        is_click = obj.optInt("is_click");
        is_identity = obj.optInt("is_identity");
        is_follow = obj.optInt("is_follow");
        is_supreme = obj.optInt("is_supreme");
    }

    public int getId() {
        return id;
    }

    public String getUrl() {
        return url;
    }

    public String getFirst_photo() {
        return first_photo;
    }

    public String getAnchor_id() {
        return anchor_id;
    }

    public void setAnchor_id(String anchor_id) {
        this.anchor_id = anchor_id;
    }

    public String getHead_image() {
        return head_image;
    }

    public void setHead_image(String head_image) {
        this.head_image = head_image;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public void setSignature(String signature) {
        this.signature = signature;
    }

    public void setLevel(String level) {
        this.level = level;
    }

    public void setVideo_price(String video_price) {
        this.video_price = video_price;
    }

    public int getDuration() {
        return duration;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getClick() {
        return click;
    }

    public void setClick(int click) {
        this.click = click;
    }

    public int getIs_show() {
        return is_show;
    }

    public void setIs_click(int is_click) {
        this.is_click = is_click;
    }

    public void setIs_identity(int is_identity) {
        this.is_identity = is_identity;
    }

    public void setIs_follow(int is_follow) {
        this.is_follow = is_follow;
    }

    public void setIs_supreme(int is_supreme) {
        this.is_supreme = is_supreme;
    }
}
