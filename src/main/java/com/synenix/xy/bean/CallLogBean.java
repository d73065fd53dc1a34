/*
 * Plain bean for one call log entry: an id, start time and duration, two parties' ids and names, a
 * type, and fare and profit amounts. All numbers are ints, and each getter and setter repeats the
 * field's snake_case name, such as getStart_time.
 */
package com.synenix.xy.bean;

public class CallLogBean {
    private int id;
    /**
     * start_time and duration are ints with no unit shown here; they stay 0 until set.
     */
    private int start_time;
    private int duration;
    private int user_id;
    private String user_name;
    /**
     * The second party is kept as other_uid and other_nickname, beside user_id and user_name for
     * the first.
     */
    private int other_uid;
    private String other_nickname;
    private int type;
    /**
     * fare and profit are whole ints, so a fractional amount cannot be stored without rounding
     * before the setter call.
     */
    private int fare;
    private int profit;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getStart_time() {
        return start_time;
    }

    public void setStart_time(int start_time) {
        this.start_time = start_time;
    }

    public int getDuration() {
        return duration;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public int getUser_id() {
        return user_id;
    }

    public void setUser_id(int user_id) {
        this.user_id = user_id;
    }

    public String getUser_name() {
        return user_name;
    }

    public void setUser_name(String user_name) {
        this.user_name = user_name;
    }

    public int getOther_uid() {
        return other_uid;
    }

    public void setOther_uid(int other_uid) {
        this.other_uid = other_uid;
    }

    public String getOther_nickname() {
        return other_nickname;
    }

    public void setOther_nickname(String other_nickname) {
        this.other_nickname = other_nickname;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getFare() {
        return fare;
    }

    public void setFare(int fare) {
        this.fare = fare;
    }

    public int getProfit() {
        return profit;
    }

    public void setProfit(int profit) {
        this.profit = profit;
    }
}
