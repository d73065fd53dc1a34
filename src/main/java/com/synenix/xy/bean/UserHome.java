/*
 * Holds the data for one user shown on a home listing as a mutable, Serializable data object with
 * a plain getter and setter for every field. No method parses, checks or derives anything, so
 * composite strings and text-encoded numbers stay raw and callers must interpret them. Fields
 * without an initializer start at 0 or null.
 */
package com.synenix.xy.bean;

import com.weltatix.libfunction.beans.GameInfoBean;

import java.io.Serializable;

public class UserHome implements Serializable {

    /**
     * Age, height, weight and bust are Strings, so they are returned exactly as set, with no
     * numeric parsing.
     */
    private String age;
    private String head_image;
    private String bust;
    private String country;
    private String country_id;
    private String country_url;

    /**
     * Any int is accepted, including values outside the listed codes, because setUser_type does no
     * checking.
     */
    private int user_type;     //1-主播，2-点过赞主播，3-管理员，4-家族长，5-主管 '
    private int is_supreme;     //未被禁用
    private String height;

    private int is_identity;
    /**
     * A String here, while UserDetailsInfo keeps id as an int, so matching the two needs a
     * conversion such as String.valueOf.
     */
    private String id;
    private String nickname;
    /**
     * Kept as a single raw string, and nothing in this class splits on '#', so the caller must
     * split both this field and evaluate_color.
     */
    private String evaluate;//标签和评价  如 朋友#可爱
    private String evaluate_color;//评价标签的颜色  由16进制数拼接，#为分割符 如：a1a12e#56ef67

    private String url;
    private int level;
    /**
     * Stored as text with no unit or parsing, so sorting by distance needs a conversion by the
     * caller.
     */
    private String distance;
    private int enable_call; //可否语音
    private int audio_price;
    private int video_price;
    private int is_game;
    private int noble;//贵族
    /**
     * Held only by reference; the setter and getter do no null handling, so getGame_info returns
     * null until a value is set.
     */
    private GameInfoBean game_info;//小游戏对象;
    /**
     * A String, so callers compare against "1" as text rather than the int 1.
     */
    private String is_new_anchor;//是否新的帅主播 0不是 1是
    private int list_type;

    private int free_video_count;//是否有免费视频次数
    /**
     * (int) 0-离开或者离线，1-关闭维密功能的在线，2-开启维密功能的在线
     */
    private String online;

    private String weight;

    /**
     * An int here, while UserDetails keeps sex as a String, so values passed between them need
     * explicit conversion.
     */
    private int sex;  //1--男，2--女
    private String signature;//主播签名最多输入50个字
    /**
     * A new object starts at 0, not -1, so -1 appears only when setStar_rank(-1) is called.
     */
    private int star_rank;//用户星级，-1-未获得此字段，0-1-2-3-....

    public String getAge() {
        return age;
    }

    public int getAudio_price() {
        return audio_price;
    }

    public String getBust() {
        return bust;
    }

    public String getCountry() {
        return country;
    }

    public String getCountry_id() {
        return country_id;
    }

    public String getCountry_url() {
        return country_url;
    }

    public String getDistance() {
        return distance;
    }

    public int getEnable_call() {
        return enable_call;
    }

    public String getEvaluate() {
        return evaluate;
    }

    public String getEvaluate_color() {
        return evaluate_color;
    }

    public int getFree_video_count() {
        return free_video_count;
    }

    public GameInfoBean getGame_info() {
        return game_info;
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

    public int getIs_game() {
        return is_game;
    }

    public int getIs_identity() {
        return is_identity;
    }

    public String getIs_new_anchor() {
        return is_new_anchor;
    }

    public int getIs_supreme() {
        return is_supreme;
    }

    public int getLevel() {
        return level;
    }

    public int getList_type() {
        return list_type;
    }

    public String getNickname() {
        return nickname;
    }

    public int getNoble() {
        return noble;
    }

    public String getOnline() {
        return online;
    }

    public int getSex() {
        return sex;
    }

    public String getSignature() {
        return signature;
    }

    public int getStar_rank() {
        return star_rank;
    }

    public String getUrl() {
        return url;
    }

    public int getUser_type() {
        return user_type;
    }

    public int getVideo_price() {
        return video_price;
    }

    public String getWeight() {
        return weight;
    }

    public void setAge(String age) {
        this.age = age;
    }

    public void setAudio_price(int audio_price) {
        this.audio_price = audio_price;
    }

    public void setBust(String bust) {
        this.bust = bust;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public void setCountry_id(String country_id) {
        this.country_id = country_id;
    }

    public void setCountry_url(String country_url) {
        this.country_url = country_url;
    }

    public void setDistance(String distance) {
        this.distance = distance;
    }

    public void setEnable_call(int enable_call) {
        this.enable_call = enable_call;
    }

    public void setEvaluate(String evaluate) {
        this.evaluate = evaluate;
    }

    public void setEvaluate_color(String evaluate_color) {
        this.evaluate_color = evaluate_color;
    }

    public void setFree_video_count(int free_video_count) {
        this.free_video_count = free_video_count;
    }

    public void setGame_info(GameInfoBean game_info) {
        this.game_info = game_info;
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

    public void setIs_game(int is_game) {
        this.is_game = is_game;
    }

    public void setIs_identity(int is_identity) {
        this.is_identity = is_identity;
    }

    public void setIs_new_anchor(String is_new_anchor) {
        this.is_new_anchor = is_new_anchor;
    }

    public void setIs_supreme(int is_supreme) {
        this.is_supreme = is_supreme;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public void setList_type(int list_type) {
        this.list_type = list_type;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public void setNoble(int noble) {
        this.noble = noble;
    }

    public void setOnline(String online) {
        this.online = online;
    }

    public void setSex(int sex) {
        this.sex = sex;
    }

    public void setSignature(String signature) {
        this.signature = signature;
    }

    public void setStar_rank(int star_rank) {
        this.star_rank = star_rank;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setUser_type(int user_type) {
        this.user_type = user_type;
    }

    public void setVideo_price(int video_price) {
        this.video_price = video_price;
    }

    public void setWeight(String weight) {
        this.weight = weight;
    }


}
