/*
 * Built from a JSONObject. optInt gives 0 and optString gives "" when a key is missing, and a null
 * object leaves type 0 and name null.
 */
package com.synenix.xy.bean;

import org.json.JSONObject;

public class MainIndexBean {
    private int type;
    private String name;

    public MainIndexBean(JSONObject obj) {
        if (obj != null) {
            type = obj.optInt("type");
            name = obj.optString("name");
        }
    }

    public int getType() {
        return type;
    }

    public String getName() {
        return name;
    }
}
