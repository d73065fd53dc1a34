/*
 * Holds one user's video and audio call settings as a Gson-mapped, serializable bean. Each
 * @SerializedName maps a JSON key to an m-prefixed field, and plain getters and setters expose
 * them. The two accept flags are the exception: they are stored as ints and read back as booleans.
 * Fields with initializers keep those values when a key is missing from the JSON, since Gson
 * builds the object through its no-argument constructor.
 */
package com.synenix.xy.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class AVideo implements Serializable {
    /**
     * Strings default to empty rather than null, so id, avatar and name read as null only if the
     * JSON sends an explicit null or a setter passes one.
     */
    @SerializedName("uid")
    private String mId = "";
    @SerializedName("head_image")
    private String mAvatar = "";
    @SerializedName("nickname")
    private String mName = "";
    @SerializedName("video_price")
    private int mVideoPrice = 0;
    @SerializedName("audio_price")
    private int mAudioPrice = 0;
    @SerializedName("status")
    private int mStatus = 0;
    /**
     * Both accept flags start at 1, so getVideoOn and getAudioOn report true when the JSON omits
     * them.
     */
    @SerializedName("accept_video")
    private int mVideoOn = 1;
    @SerializedName("accept_audio")
    private int mAudioOn = 1;
    @SerializedName("level")
    private int mLevel = 0;
    @SerializedName("sex")
    private int mSex;
    @SerializedName("video_url")
    private String mVideoUrl;
    private String remarks = "";
    @SerializedName("age")
    private int mAge=0;
    @SerializedName("free_video_count")
    private int mFreeVideoCount=0;

    public String getId() {
        return mId;
    }

    public void setId(String uid) {
        mId = uid;
    }

    public String getName() {
        return mName;
    }

    public void setName(String name) {
        mName = name;
    }

    public String getAvatar() {
        return mAvatar;
    }

    public void setAvatar(String avatar) {
        mAvatar = avatar;
    }

    public int getVideoPrice() {
        return mVideoPrice;
    }

    public void setVideoPrice(int videoPrice) {
        mVideoPrice = videoPrice;
    }

    public int getAudioPrice() {
        return mAudioPrice;
    }

    public void setAudioPrice(int audioPrice) {
        mAudioPrice = audioPrice;
    }

    public void setStatus(int status) {
        mStatus = status;
    }

    public int getStatus() {
        return mStatus;
    }

    /**
     * Only the exact value 1 counts as on; 0, 2 or -1 all give false.
     */
    public boolean getVideoOn() {
        return mVideoOn == 1;
    }

    public boolean getAudioOn() {
        return mAudioOn == 1;
    }

    public void setVideoOn(int videoOn) {
        mVideoOn = videoOn;
    }

    public void setAudioOn(int audioOn) {
        mAudioOn = audioOn;
    }

    public int getLevel() {
        return mLevel;
    }

    public void setLevel(int level) {
        mLevel = level;
    }

    public int getSex() {
        return mSex;
    }

    public void setSex(int sex) {
        mSex = sex;
    }

    public String getVideoUrl() {
        return mVideoUrl;
    }

    public void setVideoUrl(String videoUrl) {
        mVideoUrl = videoUrl;
    }

    public String getRemarks() {
        return remarks;
    }

    public void setRemarks(String remarks) {
        this.remarks = remarks;
    }

    public int getAge() {
        return mAge;
    }

    public void setAge(int age) {
        mAge = age;
    }

    public int getFreeVideoCount() {
        return mFreeVideoCount;
    }

    public void setFreeVideoCount(int freeVideoCount) {
        mFreeVideoCount = freeVideoCount;
    }
}
