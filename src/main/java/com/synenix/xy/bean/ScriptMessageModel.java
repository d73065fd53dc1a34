/*
 * Serializable holder for one scripted message, kept in order inside ScriptUserModel's message
 * list. Fields are set only through setters, with no checks between them. The two flags, hasInsert
 * and hasAnswer, start false and change only when a caller sets them.
 */
package com.synenix.xy.bean;

import java.io.Serializable;

/**
 * Every field is an int, a String or a boolean, so all of them take part in Java serialization; a
 * field of a non-serializable type would make writing an instance fail.
 */
public class ScriptMessageModel implements Serializable {
    private int id;
    private int type;
    private int uid;
    private String content;
    private int timer;
    private int audio_time;
    private int end_point;
    private int sort;
    /**
     * answer_one and answer_two are independent strings; nothing here ties them to hasAnswer or to
     * type.
     */
    private String answer_one;
    private String answer_two;
    private int private_type;

    /**
     * Neither flag depends on any other field; their getters are named isHasInsert and
     * isHasAnswer.
     */
    private boolean hasInsert;
    private boolean hasAnswer;

    public String getAnswer_one() {
        return answer_one;
    }

    public void setAnswer_one(String answer_one) {
        this.answer_one = answer_one;
    }

    public String getAnswer_two() {
        return answer_two;
    }

    public void setAnswer_two(String answer_two) {
        this.answer_two = answer_two;
    }

    public int getAudio_time() {
        return audio_time;
    }

    public void setAudio_time(int audio_time) {
        this.audio_time = audio_time;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public int getEnd_point() {
        return end_point;
    }

    public void setEnd_point(int end_point) {
        this.end_point = end_point;
    }

    public boolean isHasInsert() {
        return hasInsert;
    }

    public void setHasInsert(boolean hasInsert) {
        this.hasInsert = hasInsert;
    }

    public boolean isHasAnswer() {
        return hasAnswer;
    }

    public void setHasAnswer(boolean hasAnswer) {
        this.hasAnswer = hasAnswer;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getPrivate_type() {
        return private_type;
    }

    public void setPrivate_type(int private_type) {
        this.private_type = private_type;
    }

    public int getSort() {
        return sort;
    }

    public void setSort(int sort) {
        this.sort = sort;
    }

    public int getTimer() {
        return timer;
    }

    public void setTimer(int timer) {
        this.timer = timer;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getUid() {
        return uid;
    }

    public void setUid(int uid) {
        this.uid = uid;
    }
}
