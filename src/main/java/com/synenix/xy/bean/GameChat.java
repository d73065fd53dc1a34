/*
 * Chat line with nickname, content, gold, type, level and sex. Only nickname, gold and type have
 * setters, so content, level and sex stay null or 0 unless filled by reflection.
 */
package com.synenix.xy.bean;

public class GameChat {
    private String nickname;
    private String content;
    private int gold;
    private int type;
    private int level;
    private int sex;

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getContent() {
        return content;
    }

    public int getGold() {
        return gold;
    }

    public void setGold(int gold) {
        this.gold = gold;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getLevel() {
        return level;
    }

    public int getSex() {
        return sex;
    }
}
