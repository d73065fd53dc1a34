/*
 * Holds one user's profile values (id, nickname, head image and its status, age, country, city,
 * photo count, sex and is_concern), with getters and setters and no other logic.
 */
package com.synenix.xy.bean;

import java.io.Serializable;

public class FollowUser implements Serializable {
    private String id;
    private String nickname;
    private String head_image;
    /**
     * sex is an int here, unlike DatingUser, where it is a string.
     */
    private int sex;
    private String age;
    private String head_image_status;
    /**
     * Unset int fields such as is_concern, sex and photo_num read 0, which the type cannot tell
     * apart from an explicit 0; unset strings read null.
     */
    private int is_concern;
    private String country;
    private String city;
    private int photo_num;

    public String getAge() {
        return age;
    }

    public String getCity() {
        return city;
    }

    public String getCountry() {
        return country;
    }

    public String getHead_image() {
        return head_image;
    }

    public String getHead_image_status() {
        return head_image_status;
    }

    public String getId() {
        return id;
    }

    public int getIs_concern() {
        return is_concern;
    }

    public String getNickname() {
        return nickname;
    }

    public int getPhoto_num() {
        return photo_num;
    }

    public int getSex() {
        return sex;
    }

    public void setAge(String age) {
        this.age = age;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public void setHead_image(String head_image) {
        this.head_image = head_image;
    }

    public void setHead_image_status(String head_image_status) {
        this.head_image_status = head_image_status;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setIs_concern(int is_concern) {
        this.is_concern = is_concern;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public void setPhoto_num(int photo_num) {
        this.photo_num = photo_num;
    }

    public void setSex(int sex) {
        this.sex = sex;
    }
}
