/*
 * Holds a matched user's id, nickname, head image, sex, country details and distance, filled
 * either by setters or from a JSONObject.
 */
package com.synenix.xy.bean;

import org.json.JSONObject;

public class MatchBean {

    private int id;
    private String nickname;
    private String head_image;
    private String sex;

    /**
     * The country fields and distance have no setters, so only the JSONObject constructor can fill
     * them.
     */
    private String country;
    private String country_id;
    private String country_url;

    private String distance;

    public String getCountry() {
        return country;
    }

    public String getCountry_id() {
        return country_id;
    }

    public String getCountry_url() {
        return country_url;
    }

    public String getDistance() {
        return distance;
    }

    public String getHead_image() {
        return head_image;
    }

    public int getId() {
        return id;
    }

    public String getNickname() {
        return nickname;
    }

    public String getSex() {
        return sex;
    }

    public void setHead_image(String head_image) {
        this.head_image = head_image;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    /**
     * Includes only id, nickname, head_image and sex; the country fields and distance are left out
     * of the text.
     */
    @Override
    public String toString() {
        return "MatchBean{" +
                "id=" + id +
                ", nickname='" + nickname + '\'' +
                ", head_image='" + head_image + '\'' +
                ", sex='" + sex + '\'' +
                '}';
    }


    /**
     * Leaves id at 0 and every String null.
     */
    public MatchBean() {

    }

    /**
     * A null object leaves the same defaults as the no-arg constructor. Otherwise each missing key
     * becomes 0 or an empty string, and sex is read as a String.
     */
    public MatchBean(JSONObject object) {
        if (object != null) {
            id = object.optInt("id");
            nickname = object.optString("nickname");
            head_image = object.optString("head_image");
            sex = object.optString("sex");
            country = object.optString("country");
            country_id = object.optString("country_id");
            country_url = object.optString("country_url");
            distance = object.optString("distance");
        }
    }
}
