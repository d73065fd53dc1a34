/*
 * Reads one ranked user's fields from a JSONObject once, at construction, and records in isNull
 * whether the source was accepted.
 */
package com.synenix.xy.bean;

import com.cj.lib.app.util.CommonObjectUtils;

import java.io.Serializable;

import org.json.JSONObject;

public class MainRankItemBean implements Serializable {
    /**
     * When this is true, every other field still holds its Java default (0 or null), so callers
     * should check isNull before reading them.
     */
    private boolean isNull;
    private int userId;
    private int score;
    private String nickname;
    private String headImage;
    private int headImageStatus;
    private int level;
    private int sex;
    private int videoPrice;
    private int audioPrice;
    private String photoUrl;

    public MainRankItemBean(JSONObject object) {
        // optInt and optString do not throw on missing keys: an absent userId becomes 0 and an
        // absent nickname becomes an empty string, so a partial object still yields a usable item.
        if (CommonObjectUtils.isNotEmpty(object)) {
            userId = object.optInt("userId");
            score = object.optInt("score");
            nickname = object.optString("nickname");
            headImage = object.optString("headImage");
            headImageStatus = object.optInt("headImageStatus");
            level = object.optInt("level");
            sex = object.optInt("sex");
            videoPrice = object.optInt("videoPrice");
            audioPrice = object.optInt("audioPrice");
            photoUrl = object.optString("photoUrl");
            isNull = false;
        } else {
            isNull = true;
        }
    }

    public int getAudioPrice() {
        return audioPrice;
    }

    public String getHeadImage() {
        return headImage;
    }

    public int getHeadImageStatus() {
        return headImageStatus;
    }

    public int getLevel() {
        return level;
    }

    public String getNickname() {
        return nickname;
    }

    public String getPhotoUrl() {
        return photoUrl;
    }

    public int getScore() {
        return score;
    }

    public int getSex() {
        return sex;
    }

    public int getUserId() {
        return userId;
    }

    public int getVideoPrice() {
        return videoPrice;
    }

    public boolean isNull() {
        return isNull;
    }

    /**
     * Changes the flag without touching the other fields.
     */
    public void setNull(boolean aNull) {
        isNull = aNull;
    }
}
