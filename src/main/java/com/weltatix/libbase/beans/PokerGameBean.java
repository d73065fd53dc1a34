/*
 * Parses one game-state JSON object into a content type, two timers and three nested beans: the
 * round record, the user's own bet and the current bet. Its many getters flatten those nested
 * beans for callers, reading pot totals, hands and the drawn result from the record and personal
 * totals from the user bet. When a nested bean is absent, the getters return 0, "" or null instead
 * of throwing. The setters can replace the nested beans later, and the getters then read from the
 * new objects.
 */
package com.weltatix.libbase.beans;

import com.cj.lib.app.util.CommonObjectUtils;

import org.json.JSONObject;

/**
 * AE 扑克游戏 Bean
 */
public class PokerGameBean {

    private int contentType; // 内容类型
    private WeltatixPokerRecordBean record;// AE记录
    private int betTime;// 下注时间
    private PokerGameUserBetBean userBet; // 个人下注信息
    private int showResultTime;// 结果显示时间
    private PokerGameBetBean currentBet; //当前下注信息

    /**
     * If the JSON is empty by CommonObjectUtils.isNotEmpty, every field keeps its default, so
     * record and userBet stay null and the delegating getters fall back to 0 or "".
     */
    public PokerGameBean(JSONObject jsonObject) {
        if (CommonObjectUtils.isNotEmpty(jsonObject)) {
            this.contentType = jsonObject.optInt("contentType");
            // Nested objects come from "m"-prefixed keys while the scalars do not; optJSONObject
            // yields null for a missing key, and that null is passed straight to the nested
            // constructor.
            this.record = new WeltatixPokerRecordBean(jsonObject.optJSONObject("mRecord"));
            this.betTime = jsonObject.optInt("betTime");
            this.userBet = new PokerGameUserBetBean(jsonObject.optJSONObject("mUserBet"));
            this.showResultTime = jsonObject.optInt("showResultTime");
            this.currentBet = new PokerGameBetBean(jsonObject.optJSONObject("mCurrentBet"));
        }
    }

    // 获取下注时间
    public int getBetTime() {
        return betTime;
    }

    //获取内容类型
    public int getContentType() {
        return contentType;
    }

    // 获取当前下注信息
    public PokerGameBetBean getCurrentBet(){
        return currentBet;
    }

    //获取左边下注总额
    public int getLeftBet() {
        // Returns the same record value as getPotA; getMidBet matches getPotB and getRightBet
        // matches getPotC.
        return record != null ? record.getLeft_bet() : 0;
    }

    //获取左手牌
    public String getLeft_poker() {
        return record != null ? record.getLeft_poker() : "";
    }

    /**
     * Returns betTime, the same value as getBetTime.
     */
    public int getLimit() {
        return this.betTime;
    }

    public int getMidBet() {
        return record != null ? record.getMiddle_bet() : 0;

    }

    //获取中手牌
    public String getMiddle_poker() {
        return record != null ? record.getMiddle_poker() : "";
    }

    //个人总下注A
    public int getMyA() {
        // A, B and C map to left, middle and right; the personal totals come from userBet, while
        // the pot totals of the same letter come from record.
        return userBet != null ? userBet.getLeft_bet() : 0;
    }

    //个人下总注B
    public int getMyB() {
        return userBet != null ? userBet.getMiddle_bet() : 0;
    }


    //个人下注总注C
    public int getMyC() {
        return userBet != null ? userBet.getRight_bet() : 0;
    }

    // 下注Pot 总注A
    public int getPotA() {
        return record != null ? record.getLeft_bet() : 0;
    }

    // 下注Pot 总注B
    public int getPotB() {
        return record != null ? record.getMiddle_bet() : 0;
    }

    // 下注Pot 总注C
    public int getPotC() {
        return record != null ? record.getRight_bet() : 0;
    }

    //对应赔率
    public PokerGameBetBean getReward(int bet_poker) {
        // Passes bet_poker through to the record's lookup and yields null rather than 0 when there
        // is no record.
        return record != null ? record.getReward(bet_poker) : null;
    }

    // 获取开奖牌
    public int getReward_poker() {
        return record != null ? record.getReward_poker() : 0;
    }

    //获取右边下注总额
    public int getRightBet() {
        return record != null ? record.getRight_bet() : 0;
    }

    //获取右手牌
    public String getRight_poker() {
        return record != null ? record.getRight_poker() : "";
    }

    //获取结果显示时间
    public int getShowResultTime() {
        return showResultTime;
    }

    // 获取个人下注信息
    public PokerGameUserBetBean getUserBet() {
        return userBet;
    }

    public WeltatixPokerRecordBean getmRecord() {
        return record;
    }

    public void setBetTime(int betTime) {
        this.betTime = betTime;
    }

    // 设置内容类型
    public void setContentType(int contentType) {
        this.contentType = contentType;
    }

    public void setShowResultTime(int showResultTime) {
        this.showResultTime = showResultTime;
    }

    /**
     * Assigning null here makes every record-based getter return its 0 or "" default from then on.
     */
    public void setmRecord(WeltatixPokerRecordBean mRecord) {
        this.record = mRecord;
    }

    public void setmUserBet(PokerGameUserBetBean userBet) {
        this.userBet = userBet;
    }
}
