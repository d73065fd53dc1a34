/*
 * Parses one finished round record from JSON. It reads the per-area and per-pattern totals, the
 * three opened hands, the winning hand values and the end time, then fills two derived
 * collections. One is the per-key bet lists, built by parseBets through parseBetList. The other is
 * the reward entries, built by parseRewardUsers as both a uid map and an ordered list. Everything
 * is set in the constructor; the setters replace single fields without rebuilding the related
 * collections.
 */
package com.weltatix.libbase.beans;

import com.cj.lib.app.util.CommonObjectUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class DinoPokerPlusRecordBean {

    private int id;

    /**
     * Keys are the seven names passed to parseBetList in parseBets. A key is present only when its
     * array was non-empty, so lookups can return null even when the map exists.
     */
    private Map<String, List<PokerGameBetBean>> bet;

    private int left_bet;
    private int middle_bet;
    private int right_bet;

    private int straight_flush_bet;
    private int flush_bet;
    private int straight_bet;
    private int pair_bet;

    private DinoPokerPlusOpenBean left_poker;
    private DinoPokerPlusOpenBean middle_poker;
    private DinoPokerPlusOpenBean right_poker;

    /**
     * Same bean objects as rewardList, indexed by uid for getReward.
     */
    private Map<Integer, DinoPokerPlusBetBean> reward_user;
    private ArrayList<DinoPokerPlusBetBean> rewardList;
    private int reward_poker;
    private int reward_poker_hands;

    private long end_time;

    public DinoPokerPlusRecordBean(JSONObject jsonObject) {
        if (CommonObjectUtils.isNotEmpty(jsonObject)) {

            this.id = jsonObject.optInt("id");

            this.left_bet = jsonObject.optInt("left_bet");
            this.middle_bet = jsonObject.optInt("middle_bet");
            this.right_bet = jsonObject.optInt("right_bet");

            this.straight_flush_bet = jsonObject.optInt("straight_flush_bet");
            this.flush_bet = jsonObject.optInt("flush_bet");
            this.straight_bet = jsonObject.optInt("straight_bet");
            this.pair_bet = jsonObject.optInt("pair_bet");

            // The three hand beans are always created once the record object is non-empty, even if
            // a hand key is absent. In that case the hand has 0 hands and a null card list, not a
            // null reference.
            this.left_poker = new DinoPokerPlusOpenBean(jsonObject.optJSONObject("left_poker"));
            this.middle_poker = new DinoPokerPlusOpenBean(jsonObject.optJSONObject("middle_poker"));
            this.right_poker = new DinoPokerPlusOpenBean(jsonObject.optJSONObject("right_poker"));

            this.reward_poker = jsonObject.optInt("reward_poker");
            this.reward_poker_hands = jsonObject.optInt("reward_poker_hands");

            // optLong yields 0 when "end_time" is absent.
            this.end_time = jsonObject.optLong("end_time");

            // Both helpers run after the scalar fields and only fill bet, reward_user and
            // rewardList.
            parseBets(jsonObject);
            parseRewardUsers(jsonObject);
        }
    }

    /**
     * The lists are read from the "bet" object; if it is missing or empty, bet
     * stays null.
     */
    private void parseBets(JSONObject jsonObject) {
        if (CommonObjectUtils.isNotEmpty(jsonObject)) {

            JSONObject betObject = jsonObject.optJSONObject("bet");
            if (CommonObjectUtils.isEmpty(betObject)) {
                return;
            }

            // The same bet object is reused for each key, and keys without a non-empty array are
            // skipped. For example, a bet object holding only "left" and "pair" gives a map of
            // size 2.
            parseBetList("left", betObject);
            parseBetList("middle", betObject);
            parseBetList("right", betObject);
            parseBetList("straight_flush", betObject);
            parseBetList("flush", betObject);
            parseBetList("straight", betObject);
            parseBetList("pair", betObject);
        }
    }

    /**
     * Lazily creates the bet map on the first non-empty array, then stores a fresh list under key.
     * Calling it twice with the same key replaces the earlier list.
     */
    private void parseBetList(String key, JSONObject jsonObject) {
        if (CommonObjectUtils.isNotEmpty(jsonObject)) {
            JSONArray betJsonArray = jsonObject.optJSONArray(key);
            if (CommonObjectUtils.isNotEmpty(betJsonArray)) {
                if (bet == null) {
                    bet = new HashMap<String, List<PokerGameBetBean>>();
                }
                List<PokerGameBetBean> betBeans = new ArrayList<>();
                for (int i = 0; i < betJsonArray.length(); i++) {
                    // optJSONObject returns null for an element that is not a JSON object, and
                    // that null is still handed to the constructor and added as an entry. The list
                    // length therefore always equals the array length.
                    PokerGameBetBean betResultBean = new PokerGameBetBean(betJsonArray.optJSONObject(i));
                    betBeans.add(betResultBean);
                }
                bet.put(key, betBeans);
            }
        }
    }

    /**
     * Builds reward_user and rewardList together from "reward_user", so both hold the same
     * objects. Each entry is marked with type 1 before it is stored.
     */
    private void parseRewardUsers(JSONObject jsonObject) {
        if (CommonObjectUtils.isNotEmpty(jsonObject)) {
            JSONArray rewardUsersJsonArray = jsonObject.optJSONArray("reward_user");
            if (CommonObjectUtils.isNotEmpty(rewardUsersJsonArray)) {
                // Both collections are replaced only when the array is non-empty; otherwise they
                // stay null.
                reward_user = new HashMap<Integer, DinoPokerPlusBetBean>();
                rewardList = new ArrayList<>();

                for (int i = 0; i < rewardUsersJsonArray.length(); i++) {
                    DinoPokerPlusBetBean rewardBetResultBean = new DinoPokerPlusBetBean(rewardUsersJsonArray.optJSONObject(i));
                    rewardBetResultBean.setType(1);
                    // A repeated uid overwrites the map entry while the list keeps every element.
                    // For example, two entries with uid 7 give a map of size 1 and a list of size
                    // 2.
                    reward_user.put(rewardBetResultBean.getUid(), rewardBetResultBean);
                    rewardList.add(rewardBetResultBean);
                }
            }
        }
    }

    public Map<String, List<PokerGameBetBean>> getBet() {
        return bet;
    }

    public long getEnd_time() {
        return end_time;
    }

    public int getFlush_bet() {
        return flush_bet;
    }

    public int getId() {
        return id;
    }

    public int getLeft_bet() {
        return left_bet;
    }

    public DinoPokerPlusOpenBean getLeft_poker() {
        return left_poker;
    }

    public int getMiddle_bet() {
        return middle_bet;
    }

    public DinoPokerPlusOpenBean getMiddle_poker() {
        return middle_poker;
    }

    public int getPair_bet() {
        return pair_bet;
    }

    public DinoPokerPlusBetBean getReward(int uid) {
        // Null when no reward array was parsed or when uid has no entry; the int uid is boxed to
        // match the Integer map keys.
        return reward_user != null ? reward_user.get(uid) : null;
    }

    public ArrayList<DinoPokerPlusBetBean> getRewardList() {
        return rewardList;
    }

    public int getReward_poker() {
        return reward_poker;
    }

    public int getReward_poker_hands() {
        return reward_poker_hands;
    }

    public Map<Integer, DinoPokerPlusBetBean> getReward_user() {
        return reward_user;
    }

    public int getRight_bet() {
        return right_bet;
    }

    public DinoPokerPlusOpenBean getRight_poker() {
        return right_poker;
    }

    public int getStraight_bet() {
        return straight_bet;
    }

    public int getStraight_flush_bet() {
        return straight_flush_bet;
    }

    /**
     * Replaces the whole map; it is not merged with what the constructor parsed.
     */
    public void setBet(Map<String, List<PokerGameBetBean>> bet) {
        this.bet = bet;
    }

    public void setEnd_time(long end_time) {
        this.end_time = end_time;
    }

    public void setFlush_bet(int flush_bet) {
        this.flush_bet = flush_bet;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setLeft_bet(int left_bet) {
        this.left_bet = left_bet;
    }

    public void setLeft_poker(DinoPokerPlusOpenBean left_poker) {
        this.left_poker = left_poker;
    }

    public void setMiddle_bet(int middle_bet) {
        this.middle_bet = middle_bet;
    }

    public void setMiddle_poker(DinoPokerPlusOpenBean middle_poker) {
        this.middle_poker = middle_poker;
    }

    public void setPair_bet(int pair_bet) {
        this.pair_bet = pair_bet;
    }

    public void setReward_poker(int reward_poker) {
        this.reward_poker = reward_poker;
    }

    public void setReward_poker_hands(int reward_poker_hands) {
        this.reward_poker_hands = reward_poker_hands;
    }

    public void setReward_user(Map<Integer, DinoPokerPlusBetBean> reward_user) {
        // Only the map is replaced, so rewardList keeps the parsed entries and the two can stop
        // matching.
        this.reward_user = reward_user;
    }

    public void setRight_bet(int right_bet) {
        this.right_bet = right_bet;
    }

    public void setRight_poker(DinoPokerPlusOpenBean right_poker) {
        this.right_poker = right_poker;
    }

    public void setStraight_bet(int straight_bet) {
        this.straight_bet = straight_bet;
    }

    public void setStraight_flush_bet(int straight_flush_bet) {
        this.straight_flush_bet = straight_flush_bet;
    }
}
