/*
 * Parses a bet-result message into its sender, bet target, status, message text, gold amount and
 * the user's updated per-position bet totals. getMyA, getMyB and getMyC flatten those totals the
 * same way PokerGameBean does. The setters let callers overwrite each field after parsing.
 */
package com.weltatix.libbase.beans;

import com.cj.lib.app.util.CommonObjectUtils;

import org.json.JSONObject;

/**
 * AE 下注结果 Bean
 */
public class PokerGameResultBean {

    private WeltatixChater sender;
    private int betPoker;
    private int status;
    private String msgContent;
    private int gold;
    private PokerGameUserBetBean userBet; // 个人下注信息

    /**
     * Every key in this payload carries an "m" prefix, for example "mBetPoker" and "mGold".
     */
    public PokerGameResultBean(JSONObject jsonObject) {
        if(CommonObjectUtils.isNotEmpty(jsonObject)) {
            // The sender is built by WeltatixChater.parseChater from the "mSender" object, which
            // may be null when the key is absent.
            this.sender = WeltatixChater.parseChater(jsonObject.optJSONObject("mSender"));
            this.betPoker = jsonObject.optInt("mBetPoker");
            this.status = jsonObject.optInt("mStatus");
            this.msgContent = jsonObject.optString("mMsgContent");
            this.gold = jsonObject.optInt("mGold");
            // For non-empty input userBet is always built, so getMyA, getMyB and getMyC only read
            // 0 from a null userBet when the JSON was empty or the setter assigned null.
            this.userBet = new PokerGameUserBetBean(jsonObject.optJSONObject("mUserBet"));
        }
    }

    //个人下注A
    public int getMyA(){
        // A maps to left, B to middle and C to right.
        return this.userBet != null ? this.userBet.getLeft_bet() : 0;
    }

    //个人下注B
    public int getMyB(){
        return this.userBet != null ? this.userBet.getMiddle_bet() : 0;
    }

    //个人下注C
    public int getMyC(){
        return this.userBet != null ? this.userBet.getRight_bet() : 0;
    }

    public int getmBetPoker() {
        return betPoker;
    }

    public int getmGold() {
        return gold;
    }

    public String getmMsgContent() {
        return msgContent;
    }

    public WeltatixChater getmSender() {
        return sender;
    }

    public int getmStatus() {
        return status;
    }

    public PokerGameUserBetBean getmUserBet() {
        return userBet;
    }

    public void setmBetPoker(int betPoker) {
        this.betPoker = betPoker;
    }

    public void setmGold(int gold) {
        this.gold = gold;
    }

    public void setmMsgContent(String msgContent) {
        this.msgContent = msgContent;
    }

    public void setmSender(WeltatixChater sender) {
        this.sender = sender;
    }

    public void setmStatus(int status) {
        this.status = status;
    }

    public void setmUserBet(PokerGameUserBetBean userBet) {
        this.userBet = userBet;
    }
}
