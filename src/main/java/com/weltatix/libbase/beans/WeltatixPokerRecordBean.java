/*
 * Parses one poker record from JSON: three side bet amounts, three card strings, the reward_poker
 * number and the end time, plus bet entries grouped by side and reward entries keyed by user id.
 * The constructor reads the plain keys first and then calls parseBet and parseRewardUser, which
 * fill the two maps. Both maps stay null when their JSON part is missing or empty, and the setters
 * can replace any field later.
 */
package com.weltatix.libbase.beans;

import com.cj.lib.app.util.CommonObjectUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class WeltatixPokerRecordBean {

    private int id;
    private int leftBet;
    private int middleBet;
    private int rightBet;
    private String leftPoker;
    private String middlePoker;
    private String rightPoker;
    private int rewardPoker;
    private long endTime;
    /**
     * Keys are only left, middle and right, and each key is present only when that side's JSON
     * array had entries.
     */
    private Map<String, List<PokerGameBetBean>> bet;
    /**
     * Reward entries keyed by the uid that each entry reports.
     */
    private Map<Integer, PokerGameBetBean> rewardUser;

    /**
     * When the object counts as empty nothing is read, leaving numbers at 0 and strings and maps
     * at null.
     */
    public WeltatixPokerRecordBean(JSONObject jsonObject) {
        if (CommonObjectUtils.isNotEmpty(jsonObject)) {
            id = jsonObject.optInt("id");
            leftBet = jsonObject.optInt("left_bet");
            middleBet = jsonObject.optInt("middle_bet");
            rightBet = jsonObject.optInt("right_bet");
            leftPoker = jsonObject.optString("left_poker");
            middlePoker = jsonObject.optString("middle_poker");
            rightPoker = jsonObject.optString("right_poker");
            rewardPoker = jsonObject.optInt("reward_poker");
            endTime = jsonObject.optLong("end_time");

            parseBet(jsonObject);
            parseRewardUser(jsonObject);
        }
    }

    private void parseBet(JSONObject jsonObject) {
        if (CommonObjectUtils.isNotEmpty(jsonObject)) {
            JSONObject jsonObjectBet = jsonObject.optJSONObject("bet");
            if (CommonObjectUtils.isEmpty(jsonObjectBet)) {
                return;
            }
            parseBetList("left", jsonObjectBet);
            parseBetList("middle", jsonObjectBet);
            parseBetList("right", jsonObjectBet);
        }
    }

    /**
     * Creates the bet map lazily on the first non-empty side, so a bet object whose three arrays
     * are all empty or missing keeps bet null. For example, if only left is filled, the result is
     * a one-key map.
     */
    private void parseBetList(String tag, JSONObject jsonObject) {
        if (CommonObjectUtils.isNotEmpty(jsonObject)) {
            JSONArray jsonArray = jsonObject.optJSONArray(tag);
            if (CommonObjectUtils.isNotEmpty(jsonArray)) {
                if (bet == null) {
                    bet = new HashMap<>();
                }

                List<PokerGameBetBean> list = new ArrayList<>();
                for (int i = 0; i < jsonArray.length(); i++) {
                    // Each array element becomes one entry, in array order; optJSONObject hands
                    // the constructor null for any element that is not an object.
                    PokerGameBetBean item = new PokerGameBetBean(jsonArray.optJSONObject(i));
                    list.add(item);
                }

                bet.put(tag, list);
            }
        }
    }


    private void parseRewardUser(JSONObject jsonObject) {
        if (CommonObjectUtils.isNotEmpty(jsonObject)) {
            JSONArray jsonArray = jsonObject.optJSONArray("reward_user");
            if (CommonObjectUtils.isNotEmpty(jsonArray)) {
                // A fresh map replaces any earlier one. If two entries share a uid the later one
                // wins, so the map can hold fewer entries than the array.
                rewardUser = new HashMap<>();
                for (int i = 0; i < jsonArray.length(); i++) {
                    PokerGameBetBean item = new PokerGameBetBean(jsonArray.optJSONObject(i));
                    rewardUser.put(item.getUid(), item);
                }
            }
        }
    }

    public Map<String, List<PokerGameBetBean>> getBet() {
        return bet;
    }

    public long getEnd_time() {
        return endTime;
    }

    public int getId() {
        return id;
    }

    public int getLeft_bet() {
        return leftBet;
    }

    public String getLeft_poker() {
        return leftPoker;
    }

    public int getMiddle_bet() {
        return middleBet;
    }

    public String getMiddle_poker() {
        return middlePoker;
    }

    /**
     * Returns null both when there is no reward map and when the uid has no entry.
     */
    public PokerGameBetBean getReward(int uid) {
        return rewardUser != null ? rewardUser.get(uid) : null;
    }

    public int getReward_poker() {
        return rewardPoker;
    }

    public Map<Integer, PokerGameBetBean> getReward_user() {
        return rewardUser;
    }

    public int getRight_bet() {
        return rightBet;
    }

    public String getRight_poker() {
        return rightPoker;
    }

    public void setBet(Map<String, List<PokerGameBetBean>> bet) {
        this.bet = bet;
    }

    public void setEnd_time(long endtime) {
        this.endTime = endtime;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setLeft_bet(int left_bet) {
        this.leftBet = left_bet;
    }

    public void setLeft_poker(String left_poker) {
        this.leftPoker = left_poker;
    }

    public void setMiddle_bet(int middle_bet) {
        this.middleBet = middle_bet;
    }

    public void setMiddle_poker(String middle_poker) {
        this.middlePoker = middle_poker;
    }

    public void setReward_poker(int reward_poker) {
        this.rewardPoker = reward_poker;
    }

    public void setReward_user(Map<Integer, PokerGameBetBean> reward_user) {
        this.rewardUser = reward_user;
    }

    public void setRight_bet(int right_bet) {
        this.rightBet = right_bet;
    }

    public void setRight_poker(String right_poker) {
        this.rightPoker = right_poker;
    }

}
