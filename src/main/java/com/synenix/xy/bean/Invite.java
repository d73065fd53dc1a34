/*
 * Mutable holder for one entry's nickname, head image, user id and two totals.
 */
package com.synenix.xy.bean;

public class Invite {

    private String nickname;
    private String head_image;
    /**
     * Both totals are Strings, not numbers, so summing or sorting them numerically needs parsing
     * by the caller. All fields stay null until their setters run.
     */
    private String total_amount;
    private String total_extend;
    private String user_id;

    public String getNickname() {
        return nickname;
    }

    public String getHead_image() {
        return head_image;
    }

    public String getTotal_amount() {
        return total_amount;
    }

    public String getTotal_extend() {
        return total_extend;
    }

    public String getUser_id() {
        return user_id;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public void setHead_image(String head_image) {
        this.head_image = head_image;
    }

    public void setTotal_amount(String total_amount) {
        this.total_amount = total_amount;
    }

    public void setTotal_extend(String total_extend) {
        this.total_extend = total_extend;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }
}
