/*
 * Turns one hand object from JSON into an int hand value and an ordered list of card items. Each
 * element of the "poker" array becomes a DinoPokerPlusOpenItemBean in array order. getItem gives
 * index access that returns null rather than reading past the end of the list.
 */
package com.weltatix.libbase.beans;

import com.cj.lib.app.util.CommonObjectUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class DinoPokerPlusOpenBean {

    private int hands;

    private List<DinoPokerPlusOpenItemBean> poker;

    public DinoPokerPlusOpenBean(JSONObject jsonObject) {
        if (CommonObjectUtils.isNotEmpty(jsonObject)) {
            this.hands = jsonObject.optInt("hands");

            JSONArray mCardList = jsonObject.optJSONArray("poker");
            if (CommonObjectUtils.isNotEmpty(mCardList)) {
                // The list is created only when the "poker" array is present and non-empty.
                // Otherwise getPoker returns null, while getItem still returns null safely.
                if (poker == null) {
                    poker = new ArrayList<>();
                }

                for (int i = 0; i < mCardList.length(); i++) {
                    DinoPokerPlusOpenItemBean mItem = new DinoPokerPlusOpenItemBean(mCardList.optJSONObject(i));
                    if (poker != null) {
                        poker.add(mItem);
                    }
                }
            }
        }
    }

    public int getHands() {
        return hands;
    }

    public DinoPokerPlusOpenItemBean getItem(int index) {
        // Null when the list is null or empty, or when index >= size; for example, with three
        // cards getItem(2) is the last card and getItem(3) is null.
        if (CommonObjectUtils.isNotEmpty(poker)) {
            if (poker.size() > index) {
                return poker.get(index);
            }
        }

        return null;
    }

    public List<DinoPokerPlusOpenItemBean> getPoker() {
        return poker;
    }
}
