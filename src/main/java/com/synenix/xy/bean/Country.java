/*
 * Read-only country entry with an id, name, num, photo URL and abbreviation. It has no setters, so
 * values come only through reflection.
 */
package com.synenix.xy.bean;

public class Country {
    private int id;
    private String country_name;
    private String num;
    private String photo_url;
    private String abbreviation;

    public int getId() {
        return id;
    }

    public String getCountry_name() {
        return country_name;
    }

    public String getNum() {
        return num;
    }

    public String getPhoto_url() {
        return photo_url;
    }

    public String getAbbreviation() {
        return abbreviation;
    }
}
