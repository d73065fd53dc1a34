/*
 * Holds one recharge option read from a JSONObject: a level, a gold count and a diamond value,
 * plus a select int that starts at 0. The constructor copies the three values, and getDiamondStr
 * formats the diamond amount as text.
 */
package com.synenix.xy.bean;

import java.io.Serializable;
import java.text.DecimalFormat;

import org.json.JSONObject;

public class ChargePriceBean implements Serializable {
    private int level;
    private int gold;//金币
    private double diamond;//钻石
    private int select = 0;

    DecimalFormat df = new DecimalFormat("##########.##");

    /**
     * A null object leaves all three at 0; for a present object optInt gives 0 and optDouble gives
     * NaN when the key is missing.
     */
    public ChargePriceBean(JSONObject choiceObj) {
        if (choiceObj != null) {
            this.level = choiceObj.optInt("level");
            this.gold = choiceObj.optInt("gold");
            this.diamond = choiceObj.optDouble("diamond");
        }
    }

    public int getLevel() {
        return level;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public int getGold() {
        return gold;
    }

    public void setGold(int gold) {
        this.gold = gold;
    }

    public double getDiamond() {
        return diamond;
    }

    /**
     * The pattern shows at most two decimals and drops trailing zeros: 3.0 gives "3", 12.5 gives
     * "12.5", 1.236 gives "1.24".
     */
    public String getDiamondStr() {
        if (df != null) {
            return df.format(diamond);
        } else {
            return String.valueOf(diamond);
        }
    }

    public void setDiamond(double diamond) {
        this.diamond = diamond;
    }

    public int getSelect() {
        return select;
    }

    public void setSelect(int select) {
        this.select = select;
    }
}
