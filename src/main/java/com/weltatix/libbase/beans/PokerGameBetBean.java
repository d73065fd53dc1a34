/*
 * Holds one bet entry of uid, gold, count and bet_poker, built either from a gold amount and bet
 * target or from a JSON object.
 */
package com.weltatix.libbase.beans;

import com.cj.lib.app.util.CommonObjectUtils;

import org.json.JSONObject;

public class PokerGameBetBean {
    private int uid;
    private int gold;
    private int count;
    private int betPoker;

    /**
     * Only gold and betPoker are set here, so uid and count read 0.
     */
    public PokerGameBetBean(int gold, int betPoker) {
        this.gold = gold;
        this.betPoker = betPoker;
    }

    public int getBet_poker() {
        return betPoker;
    }

    public int getCount() {
        return count;
    }

    public int getGold() {
        return gold;
    }

    public int getUid() {
        return uid;
    }

    public void setBet_poker(int betPoker) {
        this.betPoker = betPoker;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public void setGold(int gold) {
        this.gold = gold;
    }

    public void setUid(int uid) {
        this.uid = uid;
    }

    /**
     * optInt turns each missing key into 0, and an empty JSON leaves all four fields at 0.
     */
    public PokerGameBetBean(JSONObject jsonObject){
        if(CommonObjectUtils.isNotEmpty(jsonObject)){
            this.uid = jsonObject.optInt("uid");
            this.gold = jsonObject.optInt("gold");
            this.count = jsonObject.optInt("count");
            this.betPoker = jsonObject.optInt("bet_poker");
        }
    }
}
