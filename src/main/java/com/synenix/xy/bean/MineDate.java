/*
 * Mutable holder for a user's age, head image, id, nickname, send_gift and sex. Every field is a
 * String, null until set and not validated by any setter, so age and send_gift need parsing before
 * any numeric use.
 */
package com.synenix.xy.bean;

public class MineDate {


    private String age;
    private String head_image;
    private String id;
    private String nickname;
    private String send_gift;
    private String sex;

    public String getAge() {
        return age;
    }

    public String getHead_image() {
        return head_image;
    }

    public String getId() {
        return id;
    }

    public String getNickname() {
        return nickname;
    }

    public String getSend_gift() {
        return send_gift;
    }

    public String getSex() {
        return sex;
    }

    public void setAge(String age) {
        this.age = age;
    }

    public void setHead_image(String head_image) {
        this.head_image = head_image;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public void setSend_gift(String send_gift) {
        this.send_gift = send_gift;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }
}
