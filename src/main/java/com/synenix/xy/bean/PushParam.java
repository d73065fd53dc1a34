/*
 * Reads type from the top level of a JSONObject and the user ids, nickname, mass flag and call id
 * from its nested data object, once, at construction.
 */
package com.synenix.xy.bean;

import java.io.Serializable;

import org.json.JSONObject;

public class PushParam implements Serializable {
    private int type;
    private int to_uid;
    private int from_uid;
    private String from_nickname;
    private int is_mass;
    private int call_id;

    public PushParam(JSONObject object) {
        if (object != null) {
            type = object.optInt("type");
            JSONObject data = object.optJSONObject("data");
            // Without a data object only type is set. The other ints stay 0 and from_nickname
            // stays null, and there are no setters to fill them later.
            if (data != null) {
                to_uid = data.optInt("to_uid");
                from_uid = data.optInt("from_uid");
                from_nickname = data.optString("from_nickname");
                is_mass = data.optInt("is_mass");
                call_id = data.optInt("call_id");
            }
        }
    }

    public int getCall_id() {
        return call_id;
    }

    public String getFrom_nickname() {
        return from_nickname;
    }

    public int getFrom_uid() {
        return from_uid;
    }

    public int getIs_mass() {
        return is_mass;
    }

    public int getTo_uid() {
        return to_uid;
    }

    public int getType() {
        return type;
    }
}
