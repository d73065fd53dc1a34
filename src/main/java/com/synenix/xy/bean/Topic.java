/*
 * Holds one topic entry as a mutable data object. Every field is private and is read or written
 * only through its matching getter and setter. There is no validation, no default and no derived
 * value, so each field keeps Java's default (0, false or null) until a setter assigns it.
 */
package com.synenix.xy.bean;

public class Topic {

    private int click;
    private String content;
    private String head_image;
    private String id;  //id
    /**
     * Kept as an int, not a boolean, and nothing limits its range, so any int given to setIs_click
     * is stored and returned as is.
     */
    private int is_click;
    private String nickname;
    /**
     * Declared as Object, so any value can be stored here, and a caller must check the runtime
     * type of what getPhoto returns before casting it.
     */
    private Object photo;
    private int reply_count;  //回复数量
    private int sex;
    private int status;
    /**
     * A plain int with no unit or conversion applied in this class, so setTime and getTime pass
     * the value through unchanged.
     */
    private int time;
    private String title;     //话题标题
    private String uid;
    private boolean isCheck;  //是否选中

    /**
     * Uses the accessor pair isCheck and setCheck instead of getter-style names, and the flag is
     * false on a newly built object.
     */
    public boolean isCheck() {
        return isCheck;
    }

    public void setCheck(boolean check) {
        isCheck = check;
    }

    public int getClick() {
        return click;
    }

    public void setClick(int click) {
        this.click = click;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getHead_image() {
        return head_image;
    }

    public void setHead_image(String head_image) {
        this.head_image = head_image;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public int getIs_click() {
        return is_click;
    }

    public void setIs_click(int is_click) {
        this.is_click = is_click;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public Object getPhoto() {
        return photo;
    }

    public void setPhoto(Object photo) {
        this.photo = photo;
    }

    public int getReply_count() {
        return reply_count;
    }

    public void setReply_count(int reply_count) {
        this.reply_count = reply_count;
    }

    public int getSex() {
        return sex;
    }

    public void setSex(int sex) {
        this.sex = sex;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getTime() {
        return time;
    }

    public void setTime(int time) {
        this.time = time;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }
}
