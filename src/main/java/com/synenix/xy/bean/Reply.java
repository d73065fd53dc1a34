/*
 * Mutable holder for one reply record, filled only through its setters or the id constructor; no
 * field is checked or derived from another. Getter and setter names keep the underscored field
 * names, so t_id is reached through getT_id and setT_id, and reply_uid through getReply_uid and
 * setReply_uid.
 */
package com.synenix.xy.bean;

public class Reply {
    private String id;
    private String t_id;
    private String uid;
    private String reply_uid;
    private String content;
    private int sex;
    private String nickname;
    private String head_image;
    private String reply_nickname;
    /**
     * Declared as Object, so callers must check the runtime type before using it; nothing here
     * limits what may be stored.
     */
    private Object photo;
    /**
     * Held as an int, so any value passed to setTime must already fit the int range.
     */
    private int time;
    private int status;
    private int click;
    private String title;
    private int is_click;
    private String topic_content;
    /**
     * Defaults to false; the accessors are isCheck and setCheck, so bean-style tools see a
     * property named check rather than isCheck.
     */
    private boolean isCheck;

    public Reply() {
    }

    /**
     * Sets only id; every other field keeps its default: null for the strings and photo, 0 for the
     * ints and false for isCheck.
     */
    public Reply(String id) {
        this.id = id;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getT_id() {
        return t_id;
    }

    public void setT_id(String t_id) {
        this.t_id = t_id;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getReply_uid() {
        return reply_uid;
    }

    public void setReply_uid(String reply_uid) {
        this.reply_uid = reply_uid;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public int getSex() {
        return sex;
    }

    public void setSex(int sex) {
        this.sex = sex;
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

    public String getReply_nickname() {
        return reply_nickname;
    }

    public void setReply_nickname(String reply_nickname) {
        this.reply_nickname = reply_nickname;
    }

    public Object getPhoto() {
        return photo;
    }

    public void setPhoto(Object photo) {
        this.photo = photo;
    }

    public int getTime() {
        return time;
    }

    public void setTime(int time) {
        this.time = time;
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

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getIs_click() {
        return is_click;
    }

    public void setIs_click(int is_click) {
        this.is_click = is_click;
    }

    public String getTopic_content() {
        return topic_content;
    }

    public void setTopic_content(String topic_content) {
        this.topic_content = topic_content;
    }

    public boolean isCheck() {
        return isCheck;
    }

    public void setCheck(boolean check) {
        isCheck = check;
    }
}
