/*
 * Holds one card read from JSON: a suit string and an int card value.
 */
package com.weltatix.libbase.beans;

import com.cj.lib.app.util.CommonObjectUtils;

import org.json.JSONObject;

public class DinoPokerPlusOpenItemBean {

    private String suit;
    private int card;

    public DinoPokerPlusOpenItemBean(JSONObject jsonObject) {
        // With a null or empty object nothing is read, so suit stays null and card stays 0.
        if (CommonObjectUtils.isNotEmpty(jsonObject)) {
            this.suit = jsonObject.optString("suit");
            this.card = jsonObject.optInt("card");
        }
    }

    public int getCard() {
        return card;
    }

    public String getSuit() {
        return suit;
    }
}
