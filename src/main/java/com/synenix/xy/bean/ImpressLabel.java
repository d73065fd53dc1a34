/*
 * Label with an id, content, color, total and type, all read-only. check is the only writable
 * field and starts false.
 */
package com.synenix.xy.bean;

public class ImpressLabel {
    private int id;
    private String content;
    /**
     * The color is kept as text and not parsed here.
     */
    private String color;
    private int total;
    private String type;
    private boolean check;

    public int getId() {
        return id;
    }

    public String getContent() {
        return content;
    }

    public String getColor() {
        return color;
    }

    public int getTotal() {
        return total;
    }

    public String getType() {
        return type;
    }

    public boolean isCheck() {
        return check;
    }

    public void setCheck(boolean check) {
        this.check = check;
    }
}
