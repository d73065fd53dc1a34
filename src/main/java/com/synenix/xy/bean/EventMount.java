/*
 * Read-only record of a user's uid, nickname, a name and a dynamic_url, with no setters.
 */
package com.synenix.xy.bean;

public class EventMount {
    private String uid;
    private String nickname;
    private String name;
    private String dynamic_url;

    public String getUid() {
        return uid;
    }

    public String getNickname() {
        return nickname;
    }

    public String getName() {
        return name;
    }

    public String getDynamic_url() {
        return dynamic_url;
    }
}
