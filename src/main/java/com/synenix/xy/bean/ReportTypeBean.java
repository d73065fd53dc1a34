/*
 * Holds a text entry and a checked flag; only the flag can be changed through this class, while
 * the content is read-only here.
 */
package com.synenix.xy.bean;

public class ReportTypeBean {
    private String content;
    private boolean checked;

    public String getContent() {
        return content;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }
}
