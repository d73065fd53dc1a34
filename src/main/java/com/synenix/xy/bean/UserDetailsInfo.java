/*
 * Holds a user's detailed profile and is filled in one pass from an org.json JSONObject whose keys
 * match the field names. It can also be created empty. Reads go through getters, and is_concern is
 * the only field with a setter, so the rest cannot change after construction. UserCallBean wraps
 * an instance and reads its concern, status and supreme values, with its own fallback when the
 * instance is null.
 */
package com.synenix.xy.bean;

import java.io.Serializable;
import java.util.List;

import org.json.JSONObject;

public class UserDetailsInfo implements Serializable{

    /**
     * Both accept flags are Strings because the constructor reads them with optString; nothing
     * converts them to a number or boolean.
     */
    private String accept_audio;
    private String accept_video;
    private int age;
    private String appleId;
    /**
     * Prices are read with optInt, so a missing or non-numeric value becomes 0. A decimal value is
     * truncated; for example, 12.9 is stored as 12.
     */
    private int audio_price;
    private String birthday;
    private int connection_num;
    /**
     * Kept as text through optString, so no percentage parsing or range check is applied to the
     * rate.
     */
    private String connection_rate;
    private int connection_time;
    private String constellation;
    private String country;
    private int enable_call;
    private String facebook;
    private int fans;
    private int free_video_count;
    private String head_image;
    private String height;
    private int id;
    /**
     * The only field with a setter, and it is read by UserCallBean.getFollow, so a follow change
     * can be recorded on the same object without rebuilding it from JSON.
     */
    private int is_concern;
    private int is_identity;
    /**
     * UserCallBean.isSuperme treats only the value 1 as set, so any other stored number, including
     * a missing key read as 0, counts as not supreme.
     */
    private int is_supreme;
    private int is_vhost;
    private int level;
    private String login_time;
    private String nickname;
    private int noble;
    private int photo_num;
    private int sex;
    private String signature;
    /**
     * Returned by UserCallBean.getStatus, which falls back to 0 when it has no UserDetailsInfo, so
     * 0 from that call can mean either a stored 0 or no info at all.
     */
    private int status;
    private int super_noble;
    private String twitter;
    private int user_type;
    private int video_num;
    private int video_price;
    private int weight;
    private String country_url;
    private List<String> guard;

    public String getAccept_audio() {
        return accept_audio;
    }

    public String getAccept_video() {
        return accept_video;
    }

    public int getAge() {
        return age;
    }

    public String getAppleId() {
        return appleId;
    }

    public int getAudio_price() {
        return audio_price;
    }

    public String getBirthday() {
        return birthday;
    }

    public int getConnection_num() {
        return connection_num;
    }

    public String getConnection_rate() {
        return connection_rate;
    }

    public int getConnection_time() {
        return connection_time;
    }

    public String getConstellation() {
        return constellation;
    }

    public String getCountry() {
        return country;
    }

    public String getCountry_url() {
        return country_url;
    }

    public int getEnable_call() {
        return enable_call;
    }

    public String getFacebook() {
        return facebook;
    }

    public int getFans() {
        return fans;
    }

    public int getFree_video_count() {
        return free_video_count;
    }

    public List<String> getGuard() {
        return guard;
    }

    public String getHead_image() {
        return head_image;
    }

    public String getHeight() {
        return height;
    }

    public int getId() {
        return id;
    }

    public int getIs_concern() {
        return is_concern;
    }

    public int getIs_identity() {
        return is_identity;
    }

    public int getIs_supreme() {
        return is_supreme;
    }

    public int getIs_vhost() {
        return is_vhost;
    }

    public int getLevel() {
        return level;
    }

    public String getLogin_time() {
        return login_time;
    }

    public String getNickname() {
        return nickname;
    }

    public int getNoble() {
        return noble;
    }

    public int getPhoto_num() {
        return photo_num;
    }

    public int getSex() {
        return sex;
    }

    public String getSignature() {
        return signature;
    }

    public int getStatus() {
        return status;
    }

    public int getSuper_noble() {
        return super_noble;
    }

    public String getTwitter() {
        return twitter;
    }

    public int getUser_type() {
        return user_type;
    }

    public int getVideo_num() {
        return video_num;
    }

    public int getVideo_price() {
        return video_price;
    }

    public int getWeight() {
        return weight;
    }

    public void setIs_concern(int is_concern) {
        this.is_concern = is_concern;
    }

    /**
     * A null argument skips every read and leaves all fields at their Java defaults, as the
     * no-argument constructor does. Missing keys never throw: optInt gives 0 and optString gives
     * an empty string. For example, a JSON object {"age":"25"} stores 25, because optInt converts
     * a numeric string.
     */
    public UserDetailsInfo(JSONObject jsonObject) {
        if(jsonObject != null){
            accept_audio = jsonObject.optString("accept_audio");
            accept_video = jsonObject.optString("accept_video");
            age = jsonObject.optInt("age");
            appleId = jsonObject.optString("appleId");
            audio_price = jsonObject.optInt("audio_price");
            birthday = jsonObject.optString("birthday");
            connection_num = jsonObject.optInt("connection_num");
            connection_rate = jsonObject.optString("connection_rate");
            connection_time = jsonObject.optInt("connection_time");
            constellation = jsonObject.optString("constellation");
            country = jsonObject.optString("country");
            enable_call = jsonObject.optInt("enable_call");
            facebook = jsonObject.optString("facebook");
            fans = jsonObject.optInt("fans");
            free_video_count = jsonObject.optInt("free_video_count");
            head_image = jsonObject.optString("head_image");
            height = jsonObject.optString("height");
            id = jsonObject.optInt("id");
            is_concern = jsonObject.optInt("is_concern");
            is_identity = jsonObject.optInt("is_identity");
            is_supreme = jsonObject.optInt("is_supreme");
            is_vhost = jsonObject.optInt("is_vhost");
            level = jsonObject.optInt("level");
            login_time = jsonObject.optString("login_time");
            nickname = jsonObject.optString("nickname");
            noble = jsonObject.optInt("noble");
            photo_num = jsonObject.optInt("photo_num");
            sex = jsonObject.optInt("sex");
            signature = jsonObject.optString("signature");
            status = jsonObject.optInt("status");
            super_noble = jsonObject.optInt("super_noble");
            twitter = jsonObject.optString("twitter");
            user_type = jsonObject.optInt("user_type");
            video_num = jsonObject.optInt("video_num");
            video_price = jsonObject.optInt("video_price");
            weight = jsonObject.optInt("weight");
            country_url = jsonObject.optString("country_url");
        }
    }

    /**
     * Leaves every field at its Java default, so getters return 0 or null until is_concern is set
     * through its setter.
     */
    public UserDetailsInfo(){

    }

}
