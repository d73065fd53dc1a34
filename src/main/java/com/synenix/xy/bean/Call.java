/*
 * Serializable call record whose snake_case JSON keys map to camelCase fields through Gson's
 * SerializedName. Fields without the annotation (type, aVideo, noble, receiver, fromGroup) use
 * their field names as keys. Java serialization of a Call also serializes aVideo, which succeeds
 * only if AVideo implements Serializable.
 */
package com.synenix.xy.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class Call implements Serializable {
    @SerializedName("call_id")
    private int callId;
    private int type;
    /**
     * Its JSON key is the field name "aVideo", and it is read through getAVideo.
     */
    private AVideo aVideo;
    @SerializedName("call_mass")
    private int callMass;
    /**
     * sceneType and callText have getters only, so they can be filled only by parsing.
     */
    @SerializedName("scene_type")
    private int sceneType;
    @SerializedName("call_text")
    private String callText;
    @SerializedName("free_video")
    private int freeVideo;
    private int noble;
    /**
     * Has a setter but no getter in this class.
     */
    @SerializedName("super_noble")
    private int superNoble;
    /**
     * These booleans read false when absent, since nothing here sets them at construction.
     */
    private boolean receiver;
    private boolean fromGroup;
    @SerializedName("reject_type")
    private int rejectType;

    public int getCallId() {
        return callId;
    }

    public void setCallId(int callId) {
        this.callId = callId;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public AVideo getAVideo() {
        return aVideo;
    }

    public void setAVideo(AVideo aVideo) {
        this.aVideo = aVideo;
    }

    public int getCallMass() {
        return callMass;
    }

    public void setCallMass(int callMass) {
        this.callMass = callMass;
    }

    public int getSceneType() {
        return sceneType;
    }

    public String getCallText() {
        return callText;
    }

    public int getFreeVideo() {
        return freeVideo;
    }

    public void setFreeVideo(int freeVideo) {
        this.freeVideo = freeVideo;
    }

    public int getNoble() {
        return noble;
    }

    public void setNoble(int noble) {
        this.noble = noble;
    }

    public void setSuperNoble(int superNoble) {
        this.superNoble = superNoble;
    }

    public boolean isReceiver() {
        return receiver;
    }

    public void setReceiver(boolean receiver) {
        this.receiver = receiver;
    }

    public boolean isFromGroup() {
        return fromGroup;
    }

    public void setFromGroup(boolean fromGroup) {
        this.fromGroup = fromGroup;
    }

    public int getRejectType() {
        return rejectType;
    }

    public void setRejectType(int rejectType) {
        this.rejectType = rejectType;
    }
}
