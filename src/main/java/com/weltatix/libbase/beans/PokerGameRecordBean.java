/*
 * Parses draw history into a list of item beans, either from an object holding a "last_lottery"
 * array and a "lottery_position" object or from a bare array. The three position values are only
 * filled by the object form.
 */
package com.weltatix.libbase.beans;

import com.cj.lib.app.util.CommonObjectUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * AE 游戏记录 Bean
 */
public class PokerGameRecordBean {

    // 开奖记录
    private List<PokerGameRecordItemBean> recordList;
    // 开奖位置
    private int left,middle,right;


    public int getLeft() {
        return left;
    }

    public int getMiddle() {
        return middle;
    }

    public List<PokerGameRecordItemBean> getRecordList() {
        return recordList;
    }

    public int getRight() {
        return right;
    }

    /**
     * For empty input recordList is never allocated and stays null, so callers of getRecordList
     * must handle null.
     */
    public PokerGameRecordBean(JSONObject jsonObject) {
        if(CommonObjectUtils.isNotEmpty(jsonObject)) {

            if(recordList == null){
                recordList = new ArrayList<>();
            }
            recordList.clear();

            JSONArray jsonArray = jsonObject.optJSONArray("last_lottery");
            if(CommonObjectUtils.isNotEmpty(jsonArray)) {
                // Each array slot becomes an item even if it is not an object, keeping list order
                // and length equal to the array.
                for (int i = 0; i < jsonArray.length(); i++) {
                    PokerGameRecordItemBean recordItemBean = new PokerGameRecordItemBean(jsonArray.optJSONObject(i));
                    recordList.add(recordItemBean);
                }
            }

            // Without a "lottery_position" object, left, middle and right stay 0.
            JSONObject positionJsonObject = jsonObject.optJSONObject("lottery_position");
            if(CommonObjectUtils.isNotEmpty(positionJsonObject)) {
                left = positionJsonObject.optInt("left");
                middle = positionJsonObject.optInt("middle");
                right = positionJsonObject.optInt("right");
            }
        }
    }

    /**
     * This array form never sets left, middle or right, so they always read 0.
     */
    public PokerGameRecordBean(JSONArray recordJsonA) {
        if(CommonObjectUtils.isNotEmpty(recordJsonA)) {

            if(recordList == null){
                recordList = new ArrayList<>();
            }
            recordList.clear();

            for (int i = 0; i < recordJsonA.length(); i++) {
                PokerGameRecordItemBean recordItemBean = new PokerGameRecordItemBean(recordJsonA.optJSONObject(i));
                recordList.add(recordItemBean);
            }
        }
    }
}
