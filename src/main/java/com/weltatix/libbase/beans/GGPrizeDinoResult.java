/*
 * Builds a prize result from a message JSON. It takes cmd from the body, reads content, game
 * result and winner count from a nested "msg" object, and takes route from the outer object. parse
 * returns null for a null input, and msgType is never set by parse, so it stays 0 unless
 * setMsgType is called.
 */
package com.weltatix.libbase.beans;

import org.json.JSONObject;

public class GGPrizeDinoResult {


    private String cmd;

    private int gameResult;

    private String content;

    private int winnersCounts;

    private String route;

    private int msgType;

    public static GGPrizeDinoResult parse(JSONObject originObj) {
        if (originObj == null) {
            return null;
        }
        GGPrizeDinoResult prizeDinoRsl = new GGPrizeDinoResult();

        // The payload may be wrapped in "body" or sit at the top level; when there is no "body"
        // object, the outer object is used directly.
        JSONObject jObj = originObj.optJSONObject("body");

        if (jObj == null) {
            jObj = originObj;
        }

        prizeDinoRsl.cmd = jObj.optString("cmd", "");

        JSONObject jObjmsg = jObj.optJSONObject("msg");

        prizeDinoRsl.content = jObjmsg.optString("content", "");

        // Missing numeric fields become -1 rather than 0, so callers can tell an absent value
        // apart from a real zero.
        prizeDinoRsl.gameResult = jObjmsg.optInt("game_result", -1);

        prizeDinoRsl.winnersCounts = jObjmsg.optInt("winners_counts", -1);

        // Route is read from originObj, not from the body, so it is found only at the top level.
        prizeDinoRsl.route = originObj.optString("route", "");

        return prizeDinoRsl;
    }

    public String getCmd() {
        return cmd;
    }

    public String getContent() {
        return content;
    }

    public int getGameResult() {
        return gameResult;
    }

    public int getMsgType() {
        return msgType;
    }

    public String getRoute() {
        return route;
    }

    public int getWinnersCounts() {
        return winnersCounts;
    }

    public void setCmd(String cmd) {
        this.cmd = cmd;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setGameResult(int gameResult) {
        this.gameResult = gameResult;
    }

    public void setMsgType(int msgType) {
        this.msgType = msgType;
    }

    public void setRoute(String route) {
        this.route = route;
    }

    public void setWinnersCounts(int winnersCounts) {
        this.winnersCounts = winnersCounts;
    }

}
