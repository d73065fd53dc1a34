/*
 * Read-only user summary whose four fields are set only by its JSON constructor; it has no
 * no-argument constructor.
 */
package com.synenix.xy.bean;

import com.cj.lib.app.util.CommonObjectUtils;

import java.io.Serializable;

import org.json.JSONObject;

public class TopFansBean implements Serializable {

    public TopFansBean(JSONObject jsonObject){
        // When the guard fails the fields stay null. Otherwise a missing key becomes an empty
        // string through optString, and level stays as text.
        if(CommonObjectUtils.isNotEmpty(jsonObject)){
            this.user_id = jsonObject.optString("user_id");
            this.nickname = jsonObject.optString("nickname");
            this.level = jsonObject.optString("level");
            this.head_image = jsonObject.optString("head_image");
        }
    }

    private String user_id;
    private String nickname;
    private String level;
    private String head_image;

    public String getHead_image() {
        return head_image;
    }

    public String getLevel() {
        return level;
    }

    public String getNickname() {
        return nickname;
    }

    public String getUser_id() {
        return user_id;
    }
}
