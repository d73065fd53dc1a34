/*
 * Holds one past draw: end time, drawn result, id, and the display names of the three hands. The
 * hand names come from numeric codes that handName turns into localized text when the object is
 * parsed.
 */
package com.weltatix.libbase.beans;

import com.weltatix.libbase.R;
import com.cj.lib.app.util.AppUtil;
import com.cj.lib.app.util.CommonObjectUtils;

import org.json.JSONObject;

/**
 * AE 游戏记录 Bean  子模块
 */
public class PokerGameRecordItemBean {

    private long endTime;
    private int rewardPoker;
    private int id;
    private String leftPokerHands;
    private String middlePokerHands;
    private String rightPokerHands;

    /**
     * Only the result is set here; endTime and id read 0 and the three hand names read null.
     */
    public PokerGameRecordItemBean(int rewardPoker) {
        this.rewardPoker = rewardPoker;

    }

    // 数字变换为牌名提示语
    private String handName(int num){
        if (num == 10) {
            num = R.string.poker_plus_straight_flush;
        } else if (num == 11) {
            num = R.string.poker_plus_flush;
        } else if (num == 12) {
            num = R.string.poker_plus_straight;
        } else if (num == 13) {
            num = R.string.poker_plus_pair;
        } else if (num == 14) {
            num = R.string.poker_plus_high_card;
        } else {
            // 0 marks an unknown code so the return below can skip the resource lookup.
            num = 0;
        }
        return num != 0 ? AppUtil.getString(num) : "";
    }

    //开奖时间
    public long getEnd_time() {
        return endTime;
    }

    public int getId() {
        return id;
    }

    // 上本局的牌  名字
    public String getLeft_poker_hands() {
        return leftPokerHands;
    }
    public String getMiddle_poker_hands() {
        return middlePokerHands;
    }
    public String getRight_poker_hands() {
        return rightPokerHands;
    }

    public int getReward_poker() {
        return rewardPoker;
    }

    public void setEnd_time(long end_time) {
        this.endTime = end_time;
    }

    public void setId(int id) {
        this.id = id;
    }


    public void setReward_poker(int reward_poker) {
        this.rewardPoker = reward_poker;
    }


    /**
     * Hand names are resolved once here, so the getters return display text, not codes.
     */
    public PokerGameRecordItemBean(JSONObject jsonObject) {
        if(CommonObjectUtils.isNotEmpty(jsonObject)) {
            this.endTime =jsonObject.optLong("end_time");
            this.rewardPoker =jsonObject.optInt("reward_poker");
            this.id = jsonObject.optInt("id");

            this.leftPokerHands = handName(jsonObject.optInt("left_poker_hands"));
            this.middlePokerHands = handName(jsonObject.optInt("middle_poker_hands"));
            this.rightPokerHands = handName(jsonObject.optInt("right_poker_hands"));
        }
    }

}
