/*
 * Holds sign-in and fare values: counters and times as ints, identifiers, fare, sign_in and status
 * as strings, and a per-day int array. Values are only stored and returned; nothing here computes
 * or checks them.
 */
package com.synenix.xy.bean;

import java.io.Serializable;

public class FareModel implements Serializable {

    private int ctinme;
    /**
     * The getter returns this same array and the setter keeps the array it is given. Writes made
     * through any holder of that reference change this model too. It is null until set.
     */
    private int[] day_fare;
    private String fare;
    private String id;
    private int is_sign_today;
    private int last_sign_time;
    private String sign_in;
    private int sign_in_total;
    private String status;
    private String uid;
    /**
     * current_fare is an int while fare is a string. Nothing here converts one into the other, so
     * each must be set on its own.
     */
    private int current_fare;

    public int getCtinme() {
        return ctinme;
    }

    public int getCurrent_fare() {
        return current_fare;
    }

    public int[] getDay_fare() {
        return day_fare;
    }

    public String getFare() {
        return fare;
    }

    public String getId() {
        return id;
    }

    public int getIs_sign_today() {
        return is_sign_today;
    }

    public int getLast_sign_time() {
        return last_sign_time;
    }

    public String getSign_in() {
        return sign_in;
    }

    public int getSign_in_total() {
        return sign_in_total;
    }

    public String getStatus() {
        return status;
    }

    public String getUid() {
        return uid;
    }

    public void setCtinme(int ctinme) {
        this.ctinme = ctinme;
    }

    public void setCurrent_fare(int current_fare) {
        this.current_fare = current_fare;
    }

    public void setDay_fare(int[] day_fare) {
        this.day_fare = day_fare;
    }

    public void setFare(String fare) {
        this.fare = fare;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setIs_sign_today(int is_sign_today) {
        this.is_sign_today = is_sign_today;
    }

    public void setLast_sign_time(int last_sign_time) {
        this.last_sign_time = last_sign_time;
    }

    public void setSign_in(String sign_in) {
        this.sign_in = sign_in;
    }

    public void setSign_in_total(int sign_in_total) {
        this.sign_in_total = sign_in_total;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }
}
