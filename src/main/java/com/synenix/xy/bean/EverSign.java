/*
 * Holds a type, a gift id, a count, a name, a photo URL and a signed flag, with getters and
 * setters and no other logic.
 */
package com.synenix.xy.bean;

import java.io.Serializable;

public class EverSign  implements Serializable {
    private int type;
    private String gift_id;
    private int num;
    private String name;
    private String photo_url;
    /**
     * Only set through setSign and read through isSign. It is false until set.
     */
    private boolean isSign ;

    public String getGift_id() {
        return gift_id;
    }

    public String getName() {
        return name;
    }

    public int getNum() {
        return num;
    }

    public String getPhoto_url() {
        return photo_url;
    }

    public int getType() {
        return type;
    }

    public boolean isSign() {
        return isSign;
    }

    public void setGift_id(String gift_id) {
        this.gift_id = gift_id;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setNum(int num) {
        this.num = num;
    }

    public void setPhoto_url(String photo_url) {
        this.photo_url = photo_url;
    }

    public void setSign(boolean sign) {
        isSign = sign;
    }

    public void setType(int type) {
        this.type = type;
    }

    /**
     * Prints every field except isSign, so the signed state does not appear in this text.
     */
    @Override
    public String toString() {
        return "EverSign{" +
                "type=" + type +
                ", gift_id='" + gift_id + '\'' +
                ", num=" + num +
                ", name='" + name + '\'' +
                ", photo_url='" + photo_url + '\'' +
                '}';
    }
}
