/*
 * Mutable holder for a nickname, an experience value and a level. The accessor names drop the m
 * prefix used by the fields.
 */
package com.synenix.xy.bean;

public class Rank {
    private String mNick;
    private int mExp;
    private int mLevel;

    public int getExp() {
        return mExp;
    }

    public int getLevel() {
        return mLevel;
    }

    public String getNick() {
        return mNick;
    }

    public void setExp(int exp) {
        mExp = exp;
    }

    public void setLevel(int level) {
        mLevel = level;
    }

    public void setNick(String nick) {
        mNick = nick;
    }
}
