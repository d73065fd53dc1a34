/*
 * One payment method read from JSON: a description, an icon string and an int pay_type, which
 * SubscribePayWayBean uses as the key of its pay-type map.
 */
package com.synenix.xy.bean;

import java.io.Serializable;

import org.json.JSONObject;

public class SubscribePayTypeBean implements Serializable {
    private String desc;
    private String pay_icon;
    private int pay_type;

    public SubscribePayTypeBean(JSONObject jsonObject){
        // On a null object every field keeps its default, so pay_type is 0; a missing pay_type key
        // also gives 0 through optInt.
        if(jsonObject != null){
            this.desc = jsonObject.optString("desc");
            this.pay_icon = jsonObject.optString("pay_icon");
            this.pay_type = jsonObject.optInt("pay_type");
        }
    }

    public String getDesc() {
        return desc;
    }

    public String getPay_icon() {
        return pay_icon;
    }

    public int getPay_type() {
        return pay_type;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public void setPay_icon(String pay_icon) {
        this.pay_icon = pay_icon;
    }

    public void setPay_type(int pay_type) {
        this.pay_type = pay_type;
    }

    @Override
    public String toString() {
        return "SubscribePayTypeBean{" +
                "desc='" + desc + '\'' +
                ", pay_icon='" + pay_icon + '\'' +
                ", pay_type='" + pay_type + '\'' +
                '}';
    }
}
