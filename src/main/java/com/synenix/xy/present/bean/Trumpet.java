/*
 * Carries four text values, sender, receiver, present and count, through getters and setters with
 * no other logic; count is a String like the rest, so no arithmetic or number format is applied to
 * it here.
 */
package com.synenix.xy.present.bean;

public class Trumpet {
    private String sender;
    private String receiver;
    private String present;
    private String count;

    public String getSender() {
        return sender;
    }

    public void setSender(String sender) {
        this.sender = sender;
    }

    public String getReceiver() {
        return receiver;
    }

    public void setReceiver(String receiver) {
        this.receiver = receiver;
    }

    public String getPresent() {
        return present;
    }

    public void setPresent(String present) {
        this.present = present;
    }

    public String getCount() {
        return count;
    }

    public void setCount(String count) {
        this.count = count;
    }
}
