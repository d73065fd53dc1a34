/*
 * Parses a leaderboard response into the next refresh time, an ordered list of ranking rows from
 * "ranking_list" and the user's own row from "user_ranking".
 */
package com.weltatix.libbase.beans;

import com.cj.lib.app.util.CommonObjectUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * AE 排行榜 Bean
 */
public class PokerGameRankingBean {

    // 下次更新的时间
    private int nextUpdate;
    // 排行榜的List
    private List<GameRankingItemBean> rankingList;
    /** 用戶自己的排位*/
    private GameRankingItemBean userRank;

    /**
     * rankingList is only allocated for non-empty input, so an empty JSON leaves getRankingList
     * returning null rather than an empty list.
     */
    public PokerGameRankingBean(JSONObject jsonObject) {
        if(CommonObjectUtils.isNotEmpty(jsonObject)) {
            this.nextUpdate = jsonObject.optInt("next_update",0);
            JSONArray jsonArray = jsonObject.optJSONArray("ranking_list");
            this.rankingList = new ArrayList<>();
            if(CommonObjectUtils.isNotEmpty(jsonArray)) {
                // Every array slot is added, including ones that are not objects and reach the
                // item constructor as null, so the list length always equals the array length.
                for (int i = 0; i < jsonArray.length(); i++) {
                    GameRankingItemBean poKerGameRankingItemBean = new GameRankingItemBean(jsonArray.optJSONObject(i));
                    this.rankingList.add(poKerGameRankingItemBean);
                }
            }

            // The user's row is built even when "user_ranking" is absent, in which case the
            // constructor receives null.
            this.userRank = new GameRankingItemBean(jsonObject.optJSONObject("user_ranking"));
        }
    }

    public int getNextUpdate() {
        return nextUpdate;
    }

    public List<GameRankingItemBean> getRankingList() {
        return rankingList;
    }

    public void setRankingList(List<GameRankingItemBean> rankingList) {
        this.rankingList = rankingList;
    }

    public GameRankingItemBean getUserRank() {
        return userRank;
    }
}
