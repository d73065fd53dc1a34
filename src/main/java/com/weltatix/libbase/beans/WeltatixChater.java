/*
 * Holds one user's profile fields read from a JSON object, as a Serializable value. Callers build
 * it through parseChater or the JSON constructor and then only read it through the getters.
 */
package com.weltatix.libbase.beans;

import com.cj.lib.app.util.CommonObjectUtils;

import java.io.Serializable;

import org.json.JSONObject;

public class WeltatixChater implements Serializable {

    protected int uid;

    protected String nickname;

    protected String head_image;

    protected int integral;

    protected String session_id;
    protected int sex;
    protected int age;
    protected int gift_count;
    protected int gold_diamond;
    protected int noble;
    protected int super_noble;
    /**
     * Phone and country values are kept exactly as the JSON strings give them; no format is
     * checked.
     */
    protected String phone;
    protected String phone_country;
    protected String country;


    /**
     * Leaves every field at its Java default: zero for numbers and null for strings.
     */
    public WeltatixChater() {
    }


    /**
     * Returns null instead of an object when CommonObjectUtils reports the JSON as empty, so
     * callers must null-check the result; otherwise it delegates to the JSON constructor.
     */
    public static WeltatixChater parseChater(JSONObject jsonObject) {
        if (CommonObjectUtils.isEmpty(jsonObject)) {
            return null;
        }
        return new WeltatixChater(jsonObject);
    }

    public int getAge() {
        return age;
    }

    public String getCountry() {
        return country;
    }

    public int getGift_count() {
        return gift_count;
    }

    public int getGold_diamond() {
        return gold_diamond;
    }

    public String getHead_image() {
        return head_image;
    }

    public int getIntegral() {
        return integral;
    }

    public String getNickname() {
        return nickname;
    }

    public int getNoble() {
        return noble;
    }

    public String getPhone() {
        return phone;
    }

    public String getPhone_country() {
        return phone_country;
    }

    public String getSession_id() {
        return session_id;
    }

    public int getSex() {
        return sex;
    }

    public int getSuper_noble() {
        return super_noble;
    }

    public int getUid() {
        return uid;
    }

    /**
     * Copies each key with optInt or optString, so a missing key yields 0 or an empty string
     * instead of throwing. When the object counts as empty, every field keeps its default.
     */
    public WeltatixChater(JSONObject jsonObject) {
        if (CommonObjectUtils.isNotEmpty(jsonObject)) {
            uid = jsonObject.optInt("uid");
            nickname = jsonObject.optString("nickname");
            head_image = jsonObject.optString("head_image");
            integral = jsonObject.optInt("integral");
            session_id = jsonObject.optString("session_id");
            sex = jsonObject.optInt("sex");
            age = jsonObject.optInt("age");
            gift_count = jsonObject.optInt("gift_count");
            gold_diamond = jsonObject.optInt("gold_diamond");
            noble = jsonObject.optInt("noble");
            super_noble = jsonObject.optInt("super_noble");
            phone = jsonObject.optString("phone");
            phone_country = jsonObject.optString("phone_country");
            country = jsonObject.optString("country");
        }
    }

}
