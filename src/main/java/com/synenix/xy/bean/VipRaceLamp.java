/*
 * Pairs a nickname with a content string; both start null and are set through setters.
 */
package com.synenix.xy.bean;

public class VipRaceLamp {
    private String nickname;
    private String content;

    public String getContent() {
        return content;
    }

    public String getNickname() {
        return nickname;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    /**
     * Labels the second field "Content" with a capital C. Null fields print as the word null
     * inside quotes, for example nickname='null'.
     */
    @Override
    public String toString() {
        return "VipRaceLamp{" +
                "nickname='" + nickname + '\'' +
                ", Content='" + content + '\'' +
                '}';
    }
}
