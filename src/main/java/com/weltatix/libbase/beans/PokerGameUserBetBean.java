/*
 * Holds one user's bet totals on the three positions and on four hand-type side bets, parsed from
 * snake_case JSON keys. PokerGameBean and PokerGameResultBean read only the position totals; the
 * side-bet totals are read only through this class's own getters.
 */
package com.weltatix.libbase.beans;

import com.cj.lib.app.util.CommonObjectUtils;

import org.json.JSONObject;

public class PokerGameUserBetBean {
    private int leftBet;
    private int middleBet;
    private int rightBet;
    private int straightFlushBet;
    private int flushBet;
    private int straightBet;
    private int pairBet;

    /**
     * optInt makes each missing key 0, and an empty JSON leaves all seven totals at 0.
     */
    public PokerGameUserBetBean(JSONObject jsonObject){

        if(CommonObjectUtils.isNotEmpty(jsonObject)) {
            this.leftBet = jsonObject.optInt("left_bet");
            this.middleBet = jsonObject.optInt("middle_bet");
            this.rightBet = jsonObject.optInt("right_bet");
            this.straightFlushBet = jsonObject.optInt("straight_flush_bet");
            this.flushBet = jsonObject.optInt("flush_bet");
            this.straightBet = jsonObject.optInt("straight_bet");
            this.pairBet = jsonObject.optInt("pair_bet");
        }
    }

    /**
     * Getter and setter names keep the snake_case JSON key names while the fields use camelCase.
     */
    public int getFlush_bet() {
        return flushBet;
    }

    public int getLeft_bet() {
        return leftBet;
    }

    public int getMiddle_bet() {
        return middleBet;
    }

    public int getPair_bet() {
        return pairBet;
    }

    public int getRight_bet() {
        return rightBet;
    }

    public int getStraight_bet() {
        return straightBet;
    }

    public int getStraight_flush_bet() {
        return straightFlushBet;
    }

    public void setFlush_bet(int flush_bet) {
        this.flushBet = flush_bet;
    }

    public void setLeft_bet(int left_bet) {
        this.leftBet = left_bet;
    }

    public void setMiddle_bet(int middle_bet) {
        this.middleBet = middle_bet;
    }

    public void setPair_bet(int pair_bet) {
        this.pairBet = pair_bet;
    }

    public void setRight_bet(int right_bet) {
        this.rightBet = right_bet;
    }

    public void setStraight_bet(int straight_bet) {
        this.straightBet = straight_bet;
    }

    public void setStraight_flush_bet(int straight_flush_bet) {
        this.straightFlushBet = straight_flush_bet;
    }
}
