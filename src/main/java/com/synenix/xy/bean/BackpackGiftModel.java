/*
 * Read-only gift entry with id, name, count and picture URL as Strings. It has no setters or
 * constructor, so fields stay null unless filled by reflection.
 */
package com.synenix.xy.bean;

public class BackpackGiftModel {
    private String gift_id;
    private String name;
    /**
     * The count is text, so callers must parse it before doing arithmetic.
     */
    private String num;
    private String photo_url;

    public String getGift_id() {
        return gift_id;
    }

    public String getName() {
        return name;
    }

    public String getNum() {
        return num;
    }

    public String getPhoto_url() {
        return photo_url;
    }
}
