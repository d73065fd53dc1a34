/*
 * Describes one game entry: its bet list, id strings, web addresses for the intro and the rules,
 * an icon, and numeric gates. It is filled either from a JSON object by the constructor or field
 * by field through setters. isShowGame reads the current user's level from the AppUser singleton,
 * so its answer depends on global state at call time, not only on this object.
 */
package com.weltatix.libfunction.beans;

import com.weltatix.libfunction.AppUser;
import com.cj.lib.app.util.CommonObjectUtils;

import java.io.Serializable;

import org.json.JSONObject;

public class GameInfoBean implements Serializable {


    private String bet_gold_list;
    private String game;
    private String game_add;//简介的h5
    private String game_name;
    private String hall_icon;
    private int level_limit;


    private int limit_vip;


    public int getNo_vip_see_screen() {
        return no_vip_see_screen;
    }

    /**
     * Shown only when show is exactly 1 and the user's level is at least level_limit. For example,
     * level_limit 5 with user level 4 hides the game, and with level 5 shows it. It expects
     * AppUser.getInstance().getUser() to be non-null. limit_vip and no_vip_see_screen play no part
     * here.
     */
    public boolean isShowGame(){

       return  show == 1 && level_limit <= AppUser.getInstance().getUser().getLevel();
    }

    public void setNo_vip_see_screen(int no_vip_see_screen) {
        this.no_vip_see_screen = no_vip_see_screen;
    }

    private int no_vip_see_screen; //是否vip一群观战  1表示 可以观战

    private String room_id;
    private String rule_add;//游戏规则的web
    private int show;

    /**
     * Leaves the strings null and the ints 0, so isShowGame stays false until show is set to 1.
     */
    public GameInfoBean(){

    }

    public String getBet_gold_list() {
        return bet_gold_list;
    }

    public void setBet_gold_list(String bet_gold_list) {
        this.bet_gold_list = bet_gold_list;
    }

    public String getGame() {
        return game;
    }

    public void setGame(String game) {
        this.game = game;
    }

    public String getGame_add() {
        return game_add;
    }

    public void setGame_add(String game_add) {
        this.game_add = game_add;
    }

    public String getGame_name() {
        return game_name;
    }

    public void setGame_name(String game_name) {
        this.game_name = game_name;
    }

    public String getHall_icon() {
        return hall_icon;
    }

    public void setHall_icon(String hall_icon) {
        this.hall_icon = hall_icon;
    }

    public int getLevel_limit() {
        return level_limit;
    }

    public void setLevel_limit(int level_limit) {
        this.level_limit = level_limit;
    }

    public int getLimit_vip() {
        return limit_vip;
    }

    public void setLimit_vip(int limit_vip) {
        this.limit_vip = limit_vip;
    }

    public String getRoom_id() {
        return room_id;
    }

    public void setRoom_id(String room_id) {
        this.room_id = room_id;
    }

    public String getRule_add() {
        return rule_add;
    }

    public void setRule_add(String rule_add) {
        this.rule_add = rule_add;
    }

    public int getShow() {
        return show;
    }

    public void setShow(int show) {
        this.show = show;
    }



    /**
     * Each key is read with org.json's opt methods, which give an empty string or 0 for a missing
     * or mistyped key instead of throwing. When CommonObjectUtils judges item empty, every field
     * keeps its default.
     */
    public GameInfoBean(JSONObject item){


        if(CommonObjectUtils.isNotEmpty(item)){


            // Kept as the raw string. RoomParam later splits it into four comma-separated
            // integers.
            this.bet_gold_list = item.optString("bet_gold_list");

            this.game = item.optString("game");
            this.room_id = item.optString("room_id");

            this.game_add = item.optString("game_add");
            this.rule_add = item.optString("rule_add");

            this.hall_icon = item.optString("hall_icon");
            this.game_name = item.optString("game_name");

            // Only the value 1 makes isShowGame true, so any other number here hides the game.
            this.show = item.optInt("show");
            this.level_limit = item.optInt("level_limit");
            this.limit_vip = item.optInt("limit_vip");

            this.no_vip_see_screen = item.optInt("no_vip_see_screen");

        }

    }

}
