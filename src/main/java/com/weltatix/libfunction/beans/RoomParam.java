/*
 * Bundles what a room needs: a room id, a rules address, a four-number bet configuration and an
 * optional GameBean. The string constructor takes all three directly; the GameBean constructor
 * takes only the bet string, from the poker entry. When CommonConfig.isGopherOpen() is true, the
 * room id and rules getters ignore the stored fields and read the GameBean's poker entry.
 */
package com.weltatix.libfunction.beans;

import android.text.TextUtils;

import com.cj.lib.app.env.CommonConfig;
import com.cj.lib.app.util.CommonObjectUtils;

import java.io.Serializable;

public class RoomParam implements Serializable {


    private GameBean mGameBean;

    private String room_id; //直接房间原生解释字段
    private String rule_add;
    private int[] betConfig; //快速游戏配置

    public RoomParam(String roomId, String ruleAdd, String betConfig) {
        this.room_id = roomId;
        this.rule_add = ruleAdd;

        //用于自定义房间
        initGameBet(betConfig);
    }

    /**
     * Accepts only exactly four comma-separated parts: "10,50,100,500" gives [10,50,100,500]. A
     * null, empty or three-part string leaves betConfig as it was, which is null if never set.
     */
    private void initGameBet(String betConfig) {
        if (!TextUtils.isEmpty(betConfig)) {
            String[] betArr = betConfig.split(",");
            if (CommonObjectUtils.isNotEmpty(betArr) && betArr.length == 4) {
                try {
                    // The new array is assigned only after all four parts parse, so
                    // "10,x,100,500" keeps the previous value.
                    int[] bets = new int[4];
                    // parseInt does not trim, so "10, 50,100,500" fails on " 50" and is caught
                    // below.
                    bets[0] = Integer.parseInt(betArr[0]);
                    bets[1] = Integer.parseInt(betArr[1]);
                    bets[2] = Integer.parseInt(betArr[2]);
                    bets[3] = Integer.parseInt(betArr[3]);
                    this.betConfig = bets;
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        }
    }


    /**
     * Returns the stored array itself, so a caller that changes its elements changes this room's
     * configuration.
     */
    public int[] getBetConfig() {
        return betConfig;
    }

    public GameBean getGameBean() {
        return mGameBean;
    }

    public String getRoom_id() {

        // In gopher mode a missing GameBean or poker entry gives "" rather than null; outside it
        // the stored field may be null.
        if(CommonConfig.isGopherOpen()){

            return mGameBean != null && mGameBean.getPokerGameInfo() != null ?  mGameBean.getPokerGameInfo().getRoom_id() : "";
        }

        return room_id;
    }

    public String getRule_add() {

        // Follows the same gopher-mode switch and "" fallback as getRoom_id.
        if(CommonConfig.isGopherOpen()){

            return mGameBean != null && mGameBean.getPokerGameInfo() != null ?  mGameBean.getPokerGameInfo().getRule_add() : "";
        }

        return rule_add;
    }

    /**
     * False when there is no GameBean or no gopher entry; otherwise the entry's show flag and
     * level gate decide.
     */
    public boolean isGopherShow(){

        return mGameBean != null && mGameBean.getGopherGameInfo() != null && mGameBean.getGopherGameInfo().isShowGame();
    }

    public boolean isPokerMaxShow(){

        return mGameBean != null && mGameBean.getPokerGameInfo() != null && mGameBean.getPokerGameInfo().isShowGame();
    }




    public void setBetConfig(int[] betConfig) {
        this.betConfig = betConfig;
    }

    public void setGameBean(GameBean gameBean) {
        this.mGameBean = gameBean;
    }

    public void setRoom_id(String room_id) {
        this.room_id = room_id;
    }

    public void setRule_add(String rule_add) {
        this.rule_add = rule_add;
    }

    /**
     * Only the poker entry's bet list is parsed here; room_id and rule_add stay null until their
     * setters run. Gopher mode instead takes them from this bean.
     */
    public RoomParam(GameBean blankGameBean) {
        this.mGameBean = blankGameBean;


        if(blankGameBean != null && blankGameBean.getPokerGameInfo() != null){

            initGameBet(blankGameBean.getPokerGameInfo().getBet_gold_list());

        }
    }
}
