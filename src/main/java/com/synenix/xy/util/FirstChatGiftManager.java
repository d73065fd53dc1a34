/*
 * Process-wide holder for first-chat gift settings and for the set of user ids already sent a
 * gift. The flags, counts and gift JSON are set through plain setters. The id set is filled from a
 * JSON array, added to one id at a time and cleared, and those three methods are synchronized on
 * the single instance.
 */
package com.synenix.xy.util;

import android.text.TextUtils;

import org.json.JSONArray;

import java.util.HashSet;
import java.util.Set;

public class FirstChatGiftManager {

    private static final FirstChatGiftManager instance = new FirstChatGiftManager();

    private final Set<String> sendGiftIds = new HashSet<>();
    private boolean active;
    private boolean forceVip;
    private int fareNum;
    private int totalNum;
    private String giftJson;

    public static FirstChatGiftManager getInstance() {
        return instance;
    }

    public void setActive(boolean active) {
        this.active = active;
    }

    public void setForceVip(boolean forceVip) {
        this.forceVip = forceVip;
    }

    public void setFareNum(int fareNum) {
        this.fareNum = fareNum;
    }

    public void setTotalNum(int totalNum) {
        this.totalNum = totalNum;
    }

    public void saveGiftJson(String json) {
        giftJson = json;
    }

    public synchronized void saveSendUserJson(String json) {
        if (TextUtils.isEmpty(json)) {
            return;
        }
        try {
            // A malformed string fails while being parsed, before any id is added, and the error
            // is only printed.
            JSONArray array = new JSONArray(json);
            for (int i = 0; i < array.length(); i++) {
                // The set keeps each id once, so repeats in the array or across calls change
                // nothing.
                sendGiftIds.add(array.optString(i));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public synchronized void addSendGiftId(String userId) {
        sendGiftIds.add(userId);
    }

    public synchronized void clearList() {
        sendGiftIds.clear();
    }
}
