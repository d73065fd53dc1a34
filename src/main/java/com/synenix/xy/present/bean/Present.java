/*
 * A gift record whose fields Gson can fill from JSON, where diamond_price maps to diamondPrice and
 * each other key matches its field name. getKey joins sender, gift id and pack count into one
 * string, and copy duplicates every field into a new instance.
 */
package com.synenix.xy.present.bean;

import com.google.gson.annotations.SerializedName;

public class Present {
    private int id;
    private String name;
    private String img;
    private int price;
    @SerializedName("diamond_price")
    private String diamondPrice;
    private String effect_url;
    private int type;
    /**
     * Pack size; stays 1 when the JSON omits it, since Gson keeps the field initializers of a
     * class with a no-argument constructor.
     */
    private int count = 1;
    private int num;
    /**
     * Set by ComboView to how many sends it counted.
     */
    private int hits;
    private int senderUid;

    public String getKey() {
        // Sender 7, gift 12, count 1 gives "7_12_1"; the same gift from the same sender in the
        // same pack size shares a key.
        return senderUid + "_" + id + "_" + count;
    }

    /**
     * Copies each of the eleven fields; the strings are shared, which is harmless as strings are
     * immutable.
     */
    public Present copy() {
        Present p = new Present();
        p.id = id;
        p.name = name;
        p.img = img;
        p.price = price;
        p.diamondPrice = diamondPrice;
        p.effect_url = effect_url;
        p.type = type;
        p.count = count;
        p.num = num;
        p.hits = hits;
        p.senderUid = senderUid;
        return p;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getImg() {
        return img;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public int getPrice() {
        return price;
    }

    public void setPrice(int price) {
        this.price = price;
    }

    public String getDiamondPrice() {
        return diamondPrice;
    }

    public void setDiamondPrice(String diamondPrice) {
        this.diamondPrice = diamondPrice;
    }

    public String getEffect_url() {
        return effect_url;
    }

    public void setEffect_url(String effect_url) {
        this.effect_url = effect_url;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public int getNum() {
        return num;
    }

    public void setNum(int num) {
        this.num = num;
    }

    public int getHits() {
        return hits;
    }

    public void setHits(int hits) {
        this.hits = hits;
    }

    public int getSenderUid() {
        return senderUid;
    }

    public void setSenderUid(int senderUid) {
        this.senderUid = senderUid;
    }
}
