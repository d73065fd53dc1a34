/*
 * Holds one video record plus details about the person who posted it, as plain fields with a
 * nested DateCondition object. Every value is stored as a String, including ones named like counts
 * or flags such as click, send_gift_count and isbuy, so callers must parse numbers or flags
 * themselves. Instances start empty through the implicit no-argument constructor and are filled
 * only by setters. Nothing is validated, converted or copied on the way in or out.
 */
package com.synenix.xy.bean;

public class VideoOwner{

    private String age;
    private String bust;
    private String click;
    /**
     * Stays null until setDate_condition is called, so a chain such as
     * getDate_condition().getTime() throws NullPointerException on an owner that never received
     * one.
     */
    private DateCondition date_condition;
    private String head_image;
    private String idea;
    private String isbuy;
    private String nickname;
    private String place;
    private String purpose;
    /**
     * Kept as text even though the name suggests a count, so a value like "12" has to go through
     * Integer.parseInt before arithmetic, and that call throws NumberFormatException on
     * non-numeric text.
     */
    private String send_gift_count;
    private String sex;
    private String thumb;
    private String title;
    private String uid;
    private String url;
    /**
     * VideoWatcher has fields with the same names, uid and vid. Nothing in either class links the
     * two, so pairing an owner with its watchers is left to the caller.
     */
    private String vid;

    public String getAge() {
        return age;
    }

    public String getBust() {
        return bust;
    }

    public String getClick() {
        return click;
    }

    public DateCondition getDate_condition() {
        return date_condition;
    }

    public String getHead_image() {
        return head_image;
    }

    public String getIdea() {
        return idea;
    }

    public String getIsbuy() {
        return isbuy;
    }

    public String getNickname() {
        return nickname;
    }

    public String getPlace() {
        return place;
    }

    public String getPurpose() {
        return purpose;
    }

    public String getSend_gift_count() {
        return send_gift_count;
    }

    public String getSex() {
        return sex;
    }

    public String getThumb() {
        return thumb;
    }

    public String getTitle() {
        return title;
    }

    public String getUid() {
        return uid;
    }

    public String getUrl() {
        return url;
    }

    public String getVid() {
        return vid;
    }

    public void setAge(String age) {
        this.age = age;
    }

    public void setBust(String bust) {
        this.bust = bust;
    }

    public void setClick(String click) {
        this.click = click;
    }

    public void setDate_condition(DateCondition date_condition) {
        this.date_condition = date_condition;
    }

    public void setHead_image(String head_image) {
        this.head_image = head_image;
    }

    public void setIdea(String idea) {
        this.idea = idea;
    }

    public void setIsbuy(String isbuy) {
        this.isbuy = isbuy;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public void setPlace(String place) {
        this.place = place;
    }

    public void setPurpose(String purpose) {
        this.purpose = purpose;
    }

    public void setSend_gift_count(String send_gift_count) {
        this.send_gift_count = send_gift_count;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    public void setThumb(String thumb) {
        this.thumb = thumb;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setVid(String vid) {
        this.vid = vid;
    }

    /**
     * Because it is static and nested, it is created without an outer VideoOwner and then attached
     * with setDate_condition. Its four text fields start null and are set one by one.
     */
    public static class DateCondition {

        private String content;
        private String site;
        private String time;
        private String tips;

        public String getContent() {
            return content;
        }

        public String getSite() {
            return site;
        }

        public String getTime() {
            return time;
        }

        public String getTips() {
            return tips;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public void setSite(String site) {
            this.site = site;
        }

        public void setTime(String time) {
            this.time = time;
        }

        public void setTips(String tips) {
            this.tips = tips;
        }
    }
}
