/*
 * Mutable holder for one listed user's profile: type, vip and level as ints, and age, height, id,
 * nickname, city, head image and match rate as Strings.
 */
package com.synenix.xy.bean;

public class OnlineUser {

    /**
     * The int fields default to 0 and the String fields to null until set, and no setter checks
     * its input.
     */
    private int user_type;
    private int vip;
    /**
     * age and height are Strings, unlike level.
     */
    private String age;
    private String head_image;
    private String height;
    private String id;
    private int level;
    private String nickname;
    private String city;
    /**
     * match_rate is a String, so comparing or sorting by it numerically needs parsing first.
     */
    private String match_rate;

    public int getUser_type() {
        return user_type;
    }

    public void setUser_type(int user_type) {
        this.user_type = user_type;
    }

    public int getVip() {
        return vip;
    }

    public void setVip(int vip) {
        this.vip = vip;
    }

    public String getMatch_rate() {
        return match_rate;
    }

    public void setMatch_rate(String match_rate) {
        this.match_rate = match_rate;
    }

    public String getAge() {
        return age;
    }

    public String getHead_image() {
        return head_image;
    }

    public String getHeight() {
        return height;
    }

    public String getId() {
        return id;
    }

    public int getLevel() {
        return level;
    }

    public String getNickname() {
        return nickname;
    }

    public String getCity() {
        return city;
    }

    public void setAge(String age) {
        this.age = age;
    }

    public void setHead_image(String head_image) {
        this.head_image = head_image;
    }

    public void setHeight(String height) {
        this.height = height;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public void setCity(String city) {
        this.city = city;
    }

}
