/*
 * Parses one poker game message into a record, the user's bets, the current bet or bets and an
 * optional config. The getters then expose the record's fields, giving 0 or null when there is no
 * record. The record and the user bet are built from whatever optJSONObject returns, which is null
 * when the key is missing, but the config stays null when mConfig is absent. mCurrentBet may be
 * either an array or a single object.
 */
package com.weltatix.libbase.beans;

import com.cj.lib.app.util.CommonObjectUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Poker max / poker plus game message: the round's record, the user's own bets, the current bet
 * and the game config. Nested keys carry the "m" prefix, as in PokerGameBean.
 */
public class DinoPokerPlusBean {
    private int contentType;
    private DinoPokerPlusRecordBean record;
    /**
     * Read from betTime and returned by getLimit.
     */
    private int betTime;
    private PokerGameUserBetBean userBet;
    private int showResultTime;
    private PokerGameBetBean currentBet;
    /**
     * Never null. It stays empty when the message has no mCurrentBet.
     */
    private final List<PokerGameBetBean> currentBetList = new ArrayList<>();
    private DinoPokerPlusConfigBean config;

    public DinoPokerPlusBean(JSONObject jsonObject) {
        // When the check fails, every field keeps its default: 0, null and an empty bet list.
        if (CommonObjectUtils.isNotEmpty(jsonObject)) {
            this.contentType = jsonObject.optInt("contentType");
            this.record = new DinoPokerPlusRecordBean(jsonObject.optJSONObject("mRecord"));
            this.betTime = jsonObject.optInt("betTime");
            this.userBet = new PokerGameUserBetBean(jsonObject.optJSONObject("mUserBet"));
            this.showResultTime = jsonObject.optInt("showResultTime");
            // "mCurrentBet" is one bet or the list of bets since the last message; the last one is
            // the current bet.
            JSONArray bets = jsonObject.optJSONArray("mCurrentBet");
            // optJSONArray returns null when the value is an object, so the object case falls to
            // the next branch. Example: [a, b, c] gives a list of three with c as the current bet.
            // An empty array gives an empty list and a null current bet.
            if (bets != null) {
                for (int i = 0; i < bets.length(); i++) {
                    currentBetList.add(new PokerGameBetBean(bets.optJSONObject(i)));
                }
                this.currentBet = currentBetList.isEmpty() ? null : currentBetList.get(currentBetList.size() - 1);
            } else if (jsonObject.optJSONObject("mCurrentBet") != null) {
                // A single object becomes both the current bet and the only entry in the list.
                this.currentBet = new PokerGameBetBean(jsonObject.optJSONObject("mCurrentBet"));
                currentBetList.add(currentBet);
            }
            JSONObject configJson = jsonObject.optJSONObject("mConfig");
            // Unlike record and userBet, config is not built from a missing object.
            this.config = configJson != null ? new DinoPokerPlusConfigBean(configJson) : null;
        }
    }

    public int getContentType() {
        return contentType;
    }

    public DinoPokerPlusConfigBean getConfig() {
        return config;
    }

    public ArrayList<DinoPokerPlusBetBean> getRewardList() {
        // Returns null, not an empty list, when there is no record.
        return record != null ? record.getRewardList() : null;
    }

    public int getLeftBet() {
        return record != null ? record.getLeft_bet() : 0;
    }

    public int getMidBet() {
        return record != null ? record.getMiddle_bet() : 0;
    }

    public int getRightBet() {
        return record != null ? record.getRight_bet() : 0;
    }

    /**
     * These three return the same values as getLeftBet, getMidBet and getRightBet under other
     * names.
     */
    public int getBetLeft() {
        return getLeftBet();
    }

    public int getBetMid() {
        return getMidBet();
    }

    public int getBetRight() {
        return getRightBet();
    }

    public int getBetPair() {
        return record != null ? record.getPair_bet() : 0;
    }

    public int getBetStraight() {
        return record != null ? record.getStraight_bet() : 0;
    }

    public int getBetFlush() {
        return record != null ? record.getFlush_bet() : 0;
    }

    public int getBetStraightFlush() {
        return record != null ? record.getStraight_flush_bet() : 0;
    }

    public PokerGameUserBetBean getUserBet() {
        return userBet;
    }

    /**
     * Returns betTime.
     */
    public int getLimit() {
        return betTime;
    }

    public PokerGameBetBean getCurrentBet() {
        return currentBet;
    }

    public List<PokerGameBetBean> getCurrentBetList() {
        return currentBetList;
    }

    public DinoPokerPlusOpenBean getLeft_poker() {
        return record != null ? record.getLeft_poker() : null;
    }

    public DinoPokerPlusOpenBean getMiddle_poker() {
        return record != null ? record.getMiddle_poker() : null;
    }

    public DinoPokerPlusOpenBean getRight_poker() {
        return record != null ? record.getRight_poker() : null;
    }

    public int getReward_poker() {
        return record != null ? record.getReward_poker() : 0;
    }

    public int getReward_poker_hands() {
        return record != null ? record.getReward_poker_hands() : 0;
    }

    public int getShowResultTime() {
        return showResultTime;
    }

    /**
     * Passes the uid lookup to the record, or returns null when there is no record.
     */
    public DinoPokerPlusBetBean getReward(int uid) {
        return record != null ? record.getReward(uid) : null;
    }
}
