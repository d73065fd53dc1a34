/*
 * Read-only title and content pair with no setters.
 */
package com.synenix.xy.bean;

public class HelpBean {
    private String title;
    private String content;

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }
}
