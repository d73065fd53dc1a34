/*
 * Records one watcher entry for a video: a uid, a count and a ctime as text, the video id, and a
 * nested UserBean with the watcher's display details. All fields start null and are filled only
 * through setters, with no checks.
 */
package com.synenix.xy.bean;

public class VideoWatcher {

    private String count;
    private String ctime;
    private String uid;
    /**
     * Null until setUser runs, so getUser().getNickname() on an entry without a user throws
     * NullPointerException.
     */
    private UserBean user;
    private String vid;

    public String getCount() {
        return count;
    }

    public String getCtime() {
        return ctime;
    }

    public String getUid() {
        return uid;
    }

    public UserBean getUser() {
        return user;
    }

    public String getVid() {
        return vid;
    }

    public void setCount(String count) {
        this.count = count;
    }

    public void setCtime(String ctime) {
        this.ctime = ctime;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public void setUser(UserBean user) {
        this.user = user;
    }

    public void setVid(String vid) {
        this.vid = vid;
    }

    /**
     * Because it is static, it is built on its own and attached with setUser. It holds only text
     * fields, and it has a city field where VideoOwner has place.
     */
    public static class UserBean {

        private String city;
        private String head_image;
        private String nickname;
        private String sex;

        public String getCity() {
            return city;
        }

        public String getHead_image() {
            return head_image;
        }

        public String getNickname() {
            return nickname;
        }

        public String getSex() {
            return sex;
        }

        public void setCity(String city) {
            this.city = city;
        }

        public void setHead_image(String head_image) {
            this.head_image = head_image;
        }

        public void setNickname(String nickname) {
            this.nickname = nickname;
        }

        public void setSex(String sex) {
            this.sex = sex;
        }
    }
}
