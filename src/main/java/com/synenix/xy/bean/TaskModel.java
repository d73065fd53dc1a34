/*
 * Mutable holder for one task entry, filled only through setters; a new instance holds null
 * strings and zero numbers.
 */
package com.synenix.xy.bean;

import java.io.Serializable;

public class TaskModel implements Serializable {

    /**
     * The four status codes are Strings, matching the String status field, so comparisons with
     * them must use equals rather than ==.
     */
    public static final String STATU_DONE = "1";
    public static final String STATU_FINISH_TASK = "2";
    public static final String STATU_NOT_FINISH = "3";
    public static final String STATU_START = "0";

    private String id;
    private String title;
    private String sub_title;
    /**
     * Nothing here restricts status to the four STATU_ codes; setStatus accepts any String,
     * including null.
     */
    private String status;
    /**
     * Kept as text, so any arithmetic on money needs parsing by the caller.
     */
    private String money;
    private int type;
    private int complete;
    private int current;
    /**
     * start is a long while complete and current are ints, so only start can hold values beyond
     * the int range.
     */
    private long start;

    public int getComplete() {
        return complete;
    }

    public int getCurrent() {
        return current;
    }

    public String getId() {
        return id;
    }

    public String getMoney() {
        return money;
    }

    public long getStart() {
        return start;
    }

    public String getStatus() {
        return status;
    }

    public String getSub_title() {
        return sub_title;
    }

    public String getTitle() {
        return title;
    }

    public int getType() {
        return type;
    }

    public void setComplete(int complete) {
        this.complete = complete;
    }

    public void setCurrent(int current) {
        this.current = current;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setMoney(String money) {
        this.money = money;
    }

    public void setStart(long start) {
        this.start = start;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setSub_title(String sub_title) {
        this.sub_title = sub_title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setType(int type) {
        this.type = type;
    }
}
