/*
 * Parses a gold-gift result into its result code, display text, gold given and new total, keeping
 * the raw JSON in obj for any other keys.
 */
package com.weltatix.libbase.beans;

import org.json.JSONObject;

/**
 * 游戏赠送金币结果 Bean
 */
public class WSGameSendGoldDinoBean {
    public int result;
    public String showText;
    public int giveGold;// 赠送
    public int totals;// 总共
    public JSONObject obj;

    public WSGameSendGoldDinoBean(JSONObject obj) {
        // For null input every field keeps its default, including obj, which stays null.
        if (obj != null && !obj.equals("{}")) {
            this.obj = obj;
            this.result = obj.optInt("result", 0);
            this.showText = obj.optString("showtext", "");
            this.giveGold = obj.optInt("give_gold", 0);
            this.totals = obj.optInt("totals", 0);
        }
    }
}
