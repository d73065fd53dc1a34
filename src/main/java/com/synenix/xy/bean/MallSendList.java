/*
 * Read-only record of a sent shop item. Ids, days, name and the sender's nickname and head image
 * are Strings, while price, status and is_initiative are ints. It has no setters.
 */
package com.synenix.xy.bean;

public class MallSendList {
    private String id;
    private String user_id;
    private String mall_id;
    private String days;
    private String name;
    private String nickname;
    private String head_image;
    /**
     * These ints read 0 when never filled.
     */
    private int price;
    private int status;
    private int is_initiative;

    public String getId() {
        return id;
    }

    public String getUser_id() {
        return user_id;
    }

    public String getMall_id() {
        return mall_id;
    }

    public String getDays() {
        return days;
    }

    public String getName() {
        return name;
    }

    public String getNickname() {
        return nickname;
    }

    public String getHead_image() {
        return head_image;
    }

    public int getPrice() {
        return price;
    }

    public int getStatus() {
        return status;
    }

    public int getIs_initiative() {
        return is_initiative;
    }
}
