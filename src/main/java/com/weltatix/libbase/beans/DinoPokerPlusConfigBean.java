/*
 * Reads a round's chip values and each bet area's odds from config JSON. The odds stay as the
 * strings sent, and a missing odds key gives an empty string. The reward animation time falls back
 * to 5 when it is missing or not a number.
 */
package com.weltatix.libbase.beans;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Chip values and odds of a poker max / poker plus round.
 */
public class DinoPokerPlusConfigBean {
    private int[] betConfig;
    private String left_odds;
    private String middle_odds;
    private String right_odds;
    private String pair_odds;
    private String straight_odds;
    private String flush_odds;
    private String straight_flush_odds;
    private int reward_anim_time;

    /**
     * The object must not be null, because the first read calls a method on it. DinoPokerPlusBean
     * passes only an object that is present.
     */
    public DinoPokerPlusConfigBean(JSONObject jsonObject) {
        JSONArray bets = jsonObject.optJSONArray("bet_config");
        // Without bet_config, betConfig stays null rather than empty. Example: [10, 100, 1000]
        // gives three chip values, and an entry that is not a number reads as 0.
        if (bets != null) {
            betConfig = new int[bets.length()];
            for (int i = 0; i < bets.length(); i++) {
                betConfig[i] = bets.optInt(i);
            }
        }
        left_odds = jsonObject.optString("left_odds");
        middle_odds = jsonObject.optString("middle_odds");
        right_odds = jsonObject.optString("right_odds");
        pair_odds = jsonObject.optString("pair_odds");
        straight_odds = jsonObject.optString("straight_odds");
        flush_odds = jsonObject.optString("flush_odds");
        straight_flush_odds = jsonObject.optString("straight_flush_odds");
        reward_anim_time = jsonObject.optInt("reward_anim_time", 5);
    }

    public int[] getBetConfig() {
        return betConfig;
    }

    public String getLeft_odds() {
        return left_odds;
    }

    public String getMiddle_odds() {
        return middle_odds;
    }

    public String getRight_odds() {
        return right_odds;
    }

    public String getPair_odds() {
        return pair_odds;
    }

    public String getStraight_odds() {
        return straight_odds;
    }

    public String getFlush_odds() {
        return flush_odds;
    }

    public String getStraight_flush_odds() {
        return straight_flush_odds;
    }

    public int getReward_anim_time() {
        return reward_anim_time;
    }
}
