/*
 * Groups a user's uid, nickname and head image with a list of ImpressLabel entries, all as mutable
 * fields.
 */
package com.synenix.xy.bean;

import java.util.List;

public class UserEvaluate {
    private String uid;
    private String nickname;
    private String head_image;
    /**
     * Stored under the name data but exposed as getImpressLabels and setImpressLabels, and
     * toString prints it through the list's own toString as data=, or as data=null when unset.
     */
    private List<ImpressLabel> data;

    public String getHead_image() {
        return head_image;
    }

    public List<ImpressLabel> getImpressLabels() {
        return data;
    }

    public String getNickname() {
        return nickname;
    }

    public String getUid() {
        return uid;
    }

    public void setHead_image(String head_image) {
        this.head_image = head_image;
    }

    public void setImpressLabels(List<ImpressLabel> data) {
        this.data = data;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    @Override
    public String toString() {
        return "UserEvaluate{" +
                "uid='" + uid + '\'' +
                ", nickname='" + nickname + '\'' +
                ", head_image='" + head_image + '\'' +
                ", data=" + data +
                '}';
    }
}
