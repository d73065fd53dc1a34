/*
 * Describes a visiting user, built either with the empty constructor and then setters, or from a
 * JSONObject in the second constructor. The JSON path fills only id, nickname, head_image,
 * head_image_status, country_url, title and sex. head_image_new, type and total are left at null
 * or 0 and must be set afterwards. It implements Serializable, and every field is a String or an
 * int, so default Java serialization covers the whole state.
 */
package com.synenix.xy.bean;

import com.cj.lib.app.util.CommonObjectUtils;

import java.io.Serializable;

import org.json.JSONObject;

public class VisitorUser implements Serializable {

    private String id;
    private String country_url;
    private String title;
    private String head_image_status;
    private String head_image;
    private String head_image_new;
    private String nickname;
    private int sex;
    /**
     * Exposed as getType and setType rather than getMType, so the accessor name and the field name
     * differ.
     */
    private int mType;
    private int total;

    public VisitorUser() {
    }

    public String getCountry_url() {
        return country_url;
    }

    public String getHead_image() {
        return head_image;
    }

    public String getHead_image_new() {
        return head_image_new;
    }

    public String getHead_image_status() {
        return head_image_status;
    }

    public String getId() {
        return id;
    }

    public String getNickname() {
        return nickname;
    }

    public int getSex() {
        return sex;
    }

    public String getTitle() {
        return title;
    }

    public int getTotal() {
        return total;
    }

    public int getType() {
        return mType;
    }

    public void setCountry_url(String country_url) {
        this.country_url = country_url;
    }

    public void setHead_image(String head_image) {
        this.head_image = head_image;
    }

    public void setHead_image_new(String head_image_new) {
        this.head_image_new = head_image_new;
    }

    public void setHead_image_status(String head_image_status) {
        this.head_image_status = head_image_status;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public void setSex(int sex) {
        this.sex = sex;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    public void setType(int type) {
        mType = type;
    }

    public VisitorUser(JSONObject object) {
        // Keys are read only when CommonObjectUtils.isNotEmpty accepts the object; otherwise every
        // field keeps its Java default of null for strings and 0 for ints. The opt calls fall back
        // to defaults instead of throwing when a key is missing, so an object with some keys
        // absent still builds, for example with sex at 0 if "sex" is absent.
        if (CommonObjectUtils.isNotEmpty(object)) {
            id = object.optString("id");
            nickname = object.optString("nickname");
            head_image = object.optString("head_image");
            head_image_status = object.optString("head_image_status");
            country_url = object.optString("country_url");
            title = object.optString("title");
            sex = object.optInt("sex");
        }
    }
}
