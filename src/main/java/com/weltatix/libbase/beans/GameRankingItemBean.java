/*
 * Holds one entry of a game ranking list read from JSON. It stores gold, avatar, level, nickname,
 * noble level, ranking, sex and uid, and exposes them through getters only.
 */
package com.weltatix.libbase.beans;

import android.text.TextUtils;

import com.cj.lib.app.util.CommonObjectUtils;

import org.json.JSONObject;

public class GameRankingItemBean {
    /**
     * 金币数
     */
    private int agold;
    /**
     * 头像图片
     */
    private String headImage;
    /**
     * 等级
     */
    private int level;
    /**
     * 昵称
     */
    protected String nickname;
    /**
     * 贵族等级
     */
    private int noble;
    /**
     * 排名
     */
    private String ranking;
    /**
     * 性别
     */
    private int sex;
    private int uid;

    /**
     * Leaves every field at its default: 0 for the numbers and null for the strings.
     */
    public GameRankingItemBean() {

    }

    public int getAgold() {
        return agold;
    }

    /**
     * Returns the value read from the "head_image" key.
     */
    public String getHead_image() {
        return headImage;
    }

    public int getLevel() {
        return level;
    }

    public String getNickname() {
        return nickname;
    }

    public int getNoble() {
        return noble;
    }

    public String getRanking() {
        return ranking;
    }

    public int getSex() {
        return sex;
    }

    public int getUid() {
        return uid;
    }

    public GameRankingItemBean(JSONObject jsonObject) {
        if (CommonObjectUtils.isNotEmpty(jsonObject)) {
            this.agold = jsonObject.optInt("agold");
            this.headImage = jsonObject.optString("head_image");
            this.level = jsonObject.optInt("level");
            this.nickname = jsonObject.optString("nickname");
            this.noble = jsonObject.optInt("noble");
            // Ranking is kept as the raw string, not parsed as a number.
            this.ranking = jsonObject.optString("ranking");
            // An absent or empty nickname is shown as "-", so getNickname never returns an empty
            // value after JSON parsing.
            this.nickname = TextUtils.isEmpty(this.nickname) ? "-" : this.nickname;
            this.sex = jsonObject.optInt("sex");
            this.uid = jsonObject.optInt("uid");
        }
    }

}
