/*
 * Holds a user's profile values (nickname, head image and its status, sex, age) alongside content,
 * date, place, title and did strings, two counters, and a list of invitees, each reduced to an id
 * and a head image. Values are only stored and returned; nothing is parsed, checked or derived.
 */
package com.synenix.xy.bean;

import java.io.Serializable;
import java.util.List;

public class DatingUser implements Serializable {
    private String id;
    private String nickname;
    private String head_image;
    private String head_image_status;
    /**
     * sex and age are strings here, unlike FollowUser, whose sex is an int.
     */
    private String sex;
    private String age;
    private String content;
    private String date;
    private String place;
    private String title;
    private String did;

    /**
     * Plain ints, so when never set they read 0, while unset string fields read null.
     */
    private int num;
    private int show_invite;
    /**
     * The setter keeps the list it is given and the getter returns that same instance, so changes
     * a caller makes through either reference are seen here. It is null until set.
     */
    private List<Invitee> invitee;

    public String getAge() {
        return age;
    }

    public String getContent() {
        return content;
    }

    public String getDate() {
        return date;
    }

    public String getDid() {
        return did;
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

    public List<Invitee> getInvitee() {
        return invitee;
    }

    public String getNickname() {
        return nickname;
    }

    public int getNum() {
        return num;
    }

    public String getPlace() {
        return place;
    }

    public String getSex() {
        return sex;
    }

    public int getShow_invite() {
        return show_invite;
    }

    public String getTitle() {
        return title;
    }

    public void setAge(String age) {
        this.age = age;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public void setDid(String did) {
        this.did = did;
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

    public void setInvitee(List<Invitee> invitee) {
        this.invitee = invitee;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public void setNum(int num) {
        this.num = num;
    }

    public void setPlace(String place) {
        this.place = place;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    public void setShow_invite(int show_invite) {
        this.show_invite = show_invite;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    /**
     * Static nested, so an Invitee can be created without any DatingUser instance; it keeps only
     * an id and a head image.
     */
    public static class Invitee {
        private String head_image;
        private String id;

        public String getHead_image() {
            return head_image;
        }

        public String getId() {
            return id;
        }

        public void setHead_image(String head_image) {
            this.head_image = head_image;
        }

        public void setId(String id) {
            this.id = id;
        }
    }
}
