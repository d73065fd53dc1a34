/*
 * Holds one record made of top-level identifiers, a status, time and gold values, and two nested
 * profiles, UserInfo and AnchorInfo, each with its own level, nickname, sex, head image and id.
 * Every field is plain mutable state behind getters and setters. Nothing is parsed or checked, so
 * whatever fills the object decides its contents, and the nested profiles stay null until they are
 * set.
 */
package com.synenix.xy.bean;

public class Guard {

    private int id;
    private String uid;
    /**
     * ctime is an int, but free_time and gold are Strings. No parsing happens here, so a caller
     * must convert them before any arithmetic or comparison.
     */
    private int ctime;
    private String free_time;
    private String gold;
    private String user_id;
    /**
     * status is 0 until setStatus is called, and no range is enforced.
     */
    private int status;
    /**
     * Both nested profiles are null until their setters run, so callers of getUser_info or
     * getAnchor_info must handle null.
     */
    private UserInfo user_info;
    private AnchorInfo anchor_info;

    public int getId() {
        return id;
    }

    public String getUid() {
        return uid;
    }

    public int getCtime() {
        return ctime;
    }

    public String getFree_time() {
        return free_time;
    }

    public String getGold() {
        return gold;
    }

    public String getUser_id() {
        return user_id;
    }

    public int getStatus() {
        return status;
    }

    public UserInfo getUser_info() {
        return user_info;
    }

    public AnchorInfo getAnchor_info() {
        return anchor_info;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public void setCtime(int ctime) {
        this.ctime = ctime;
    }

    public void setFree_time(String free_time) {
        this.free_time = free_time;
    }

    public void setGold(String gold) {
        this.gold = gold;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setUser_info(UserInfo user_info) {
        this.user_info = user_info;
    }

    public void setAnchor_info(AnchorInfo anchor_info) {
        this.anchor_info = anchor_info;
    }

    /**
     * This class is static nested, so instances exist without a Guard. sex here is a String.
     */
    public static class UserInfo {

        private String level;
        private String nickname;
        private String sex;
        private String head_image;
        private String id;

        public String getLevel() {
            return level;
        }

        public String getNickname() {
            return nickname;
        }

        public String getSex() {
            return sex;
        }

        public String getHead_image() {
            return head_image;
        }

        public String getId() {
            return id;
        }

        public void setLevel(String level) {
            this.level = level;
        }

        public void setNickname(String nickname) {
            this.nickname = nickname;
        }

        public void setSex(String sex) {
            this.sex = sex;
        }

        public void setHead_image(String head_image) {
            this.head_image = head_image;
        }

        public void setId(String id) {
            this.id = id;
        }
    }

    /**
     * Unlike UserInfo, sex here is an int, so code that handles sex for both profile types needs a
     * conversion.
     */
    public static class AnchorInfo {

        private String level;
        private int sex;
        private String nickname;
        private String head_image;
        private String id;

        public String getLevel() {
            return level;
        }

        public int getSex() {
            return sex;
        }

        public String getNickname() {
            return nickname;
        }

        public String getHead_image() {
            return head_image;
        }

        public String getId() {
            return id;
        }

        public void setLevel(String level) {
            this.level = level;
        }

        public void setSex(int sex) {
            this.sex = sex;
        }

        public void setNickname(String nickname) {
            this.nickname = nickname;
        }

        public void setHead_image(String head_image) {
            this.head_image = head_image;
        }

        public void setId(String id) {
            this.id = id;
        }
    }
}
