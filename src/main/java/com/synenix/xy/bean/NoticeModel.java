/*
 * Mutable notice record with two separate user groups: uid, nickname, head_image and sex, and a
 * user_-prefixed set of the same four. It also carries img, content, notice_url, gold, num and
 * sub_type. game_name and game_url have getters only, so they change only through reflection. Ints
 * default to 0 and Strings to null.
 */
package com.synenix.xy.bean;

public class NoticeModel {
    private String uid;
    private String nickname;
    private String head_image;
    private String img;
    private String content;
    private String notice_url;
    /**
     * No setters, unlike the fields around them.
     */
    private String game_name;
    private String game_url;
    private int gold;
    private int num;
    private int sex;
    private int sub_type;
    /**
     * A second user group, kept separate from uid and nickname above. Nothing here links the two
     * groups.
     */
    private String user_id;
    private String user_nickname;
    private String user_head_image;
    private int user_sex;

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getHead_image() {
        return head_image;
    }

    public void setHead_image(String head_image) {
        this.head_image = head_image;
    }

    public String getImg() {
        return img;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getNotice_url() {
        return notice_url;
    }

    public void setNotice_url(String notice_url) {
        this.notice_url = notice_url;
    }

    public String getGame_name() {
        return game_name;
    }

    public String getGame_url() {
        return game_url;
    }

    public int getGold() {
        return gold;
    }

    public void setGold(int gold) {
        this.gold = gold;
    }

    public int getNum() {
        return num;
    }

    public void setNum(int num) {
        this.num = num;
    }

    public int getSex() {
        return sex;
    }

    public void setSex(int sex) {
        this.sex = sex;
    }

    public int getSub_type() {
        return sub_type;
    }

    public void setSub_type(int sub_type) {
        this.sub_type = sub_type;
    }

    public String getUser_id() {
        return user_id;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

    public String getUser_nickname() {
        return user_nickname;
    }

    public void setUser_nickname(String user_nickname) {
        this.user_nickname = user_nickname;
    }

    public String getUser_head_image() {
        return user_head_image;
    }

    public void setUser_head_image(String user_head_image) {
        this.user_head_image = user_head_image;
    }

    public int getUser_sex() {
        return user_sex;
    }

    public void setUser_sex(int user_sex) {
        this.user_sex = user_sex;
    }
}
