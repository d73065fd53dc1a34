/*
 * Mutable holder for one scripted user, together with that user's ordered list of
 * ScriptMessageModel entries and an int messageIndex.
 */
package com.synenix.xy.bean;

import java.util.List;

public class ScriptUserModel {
    private int uid;
    private String nickname;
    private String head_image;
    private int age;
    private int level;
    private int timer;
    /**
     * Stored by reference exactly as passed to setMessage and may be null. Nothing here keeps
     * messageIndex within the list's bounds, so a caller that indexes the list with it must check
     * the size first.
     */
    private List<ScriptMessageModel> message;
    private int messageIndex;

    public int getAge() {
        return age;
    }

    public void setAge(int age) {
        this.age = age;
    }

    public String getHead_image() {
        return head_image;
    }

    public void setHead_image(String head_image) {
        this.head_image = head_image;
    }

    public int getLevel() {
        return level;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public List<ScriptMessageModel> getMessage() {
        return message;
    }

    public void setMessage(List<ScriptMessageModel> message) {
        this.message = message;
    }

    public int getMessageIndex() {
        return messageIndex;
    }

    public void setMessageIndex(int messageIndex) {
        this.messageIndex = messageIndex;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public int getTimer() {
        return timer;
    }

    public void setTimer(int timer) {
        this.timer = timer;
    }

    public int getUid() {
        return uid;
    }

    public void setUid(int uid) {
        this.uid = uid;
    }

    @Override
    public String toString() {
        // Leaves out age. The message part uses the list's own toString, which prints each
        // ScriptMessageModel in the default Object form because that class does not override
        // toString; a null list prints as null.
        return "ScriptUserModel{" +
                "uid=" + uid +
                ", nickname='" + nickname + '\'' +
                ", head_image='" + head_image + '\'' +
                ", level=" + level +
                ", timer=" + timer +
                ", messageIndex=" + messageIndex +
                ", message=" + message +
                '}';
    }
}
