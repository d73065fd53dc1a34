/*
 * Holds one leaderboard row's nickname, avatar URL and rank, set either from explicit values or
 * from a JSON object.
 */
package com.weltatix.libbase.beans;

import android.text.TextUtils;

import com.cj.lib.app.util.CommonObjectUtils;

import org.json.JSONObject;

/**
 * AE排行榜 Bean  子模块
 */
public class PokerGameRankingItemBean {

    /**
     * 排行榜里头像名称等字段
     */
    private String nickname;
    private String avatarUrl;
    protected int mRank;


    public PokerGameRankingItemBean() {
    }


    public PokerGameRankingItemBean(int uid, int wealth, String nickname, int agold, String avatarUrl, int rank) {
        this.nickname = nickname;
        this.avatarUrl = avatarUrl;
        mRank = rank;
    }

    /**
     * mRank is not read from JSON, so rows built here report rank 0.
     */
    public PokerGameRankingItemBean(JSONObject jsonObject) {
        if(CommonObjectUtils.isNotEmpty(jsonObject)) {
            int uid = jsonObject.optInt("uid");
            int wealth = jsonObject.optInt("wealth_lev");

            String nick = jsonObject.optString("nickname");
            // optString gives "" for a missing key, so a missing or empty nickname is stored as
            // "-".
            this.nickname = TextUtils.isEmpty(nick)?"-":nick;

            this.avatarUrl= jsonObject.optString("avatar_url");
            int agold = jsonObject.optInt("agold");
        }
    }
}
