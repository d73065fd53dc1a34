/*
 * Holds two text values, a count and an integer type code. Each has a plain getter and setter with
 * no validation, so any value, null strings included, is accepted and the ints start at 0.
 */
package com.synenix.xy.bean;

public class UserInfoBean {
    private String content;
    private String content1;
    private int num;
    private int type;

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getContent1() {
        return content1;
    }

    public void setContent1(String content1) {
        this.content1 = content1;
    }

    public int getNum() {
        return num;
    }

    public void setNum(int num) {
        this.num = num;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }
}
