/*
 * Parses one bet-result message from JSON: the sender, bet type, status, text, amount and the
 * user's per-area bets. The convenience getters read through mSender and mUserBet and fall back to
 * 0 when either is missing.
 */
package com.weltatix.libbase.beans;

import com.cj.lib.app.util.CommonObjectUtils;

import org.json.JSONObject;

public class DinoPokerPlusResultBean {

    private WeltatixChater mSender;
    private int mBetPoker;// 押注类型
    private int mStatus;
    private String mMsgContent;
    private int mGold;// 押金
    private PokerGameUserBetBean mUserBet;

    public DinoPokerPlusResultBean(JSONObject jsonObject) {
        if (CommonObjectUtils.isNotEmpty(jsonObject)) {
            // The sender comes from the static WeltatixChater.parseChater on the "mSender" object.
            this.mSender = WeltatixChater.parseChater(jsonObject.optJSONObject("mSender"));
            this.mBetPoker = jsonObject.optInt("mBetPoker");
            this.mStatus = jsonObject.optInt("mStatus");
            this.mMsgContent = jsonObject.optString("mMsgContent");
            this.mGold = jsonObject.optInt("mGold");
            // A user-bet bean is created whenever the message object is non-empty, even if
            // "mUserBet" is absent. So the getMy* getters return 0 because mUserBet is null only
            // when the message itself was empty.
            this.mUserBet = new PokerGameUserBetBean(jsonObject.optJSONObject("mUserBet"));
        }
    }

    /**
     * Returns the sender's gift count, not mGold. It returns 0 when there is no sender.
     */
    public int getGold() {
        return mSender != null ? mSender.getGift_count() : 0;
    }

    /**
     * A, B and C read the left, middle and right area bets of mUserBet respectively.
     */
    public int getMyA() {
        return mUserBet != null ? mUserBet.getLeft_bet() : 0;
    }

    public int getMyB() {
        return mUserBet != null ? mUserBet.getMiddle_bet() : 0;
    }

    public int getMyC() {
        return mUserBet != null ? mUserBet.getRight_bet() : 0;
    }

    public int getmBetPoker() {
        return mBetPoker;
    }

    public int getmGold() {
        return mGold;
    }

    public String getmMsgContent() {
        return mMsgContent;
    }

    public WeltatixChater getmSender() {
        return mSender;
    }

    public int getmStatus() {
        return mStatus;
    }

    public PokerGameUserBetBean getmUserBet() {
        return mUserBet;
    }

    public void setmBetPoker(int mBetPoker) {
        this.mBetPoker = mBetPoker;
    }

    public void setmGold(int mGold) {
        this.mGold = mGold;
    }

    public void setmMsgContent(String mMsgContent) {
        this.mMsgContent = mMsgContent;
    }

    public void setmSender(WeltatixChater mSender) {
        this.mSender = mSender;
    }

    public void setmStatus(int mStatus) {
        this.mStatus = mStatus;
    }

    public void setmUserBet(PokerGameUserBetBean mUserBet) {
        this.mUserBet = mUserBet;
    }
}
