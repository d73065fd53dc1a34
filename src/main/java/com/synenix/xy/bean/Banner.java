/*
 * Read-only banner with a numeric id, image, link and title. It has no setters, so values come
 * only through reflection.
 */
package com.synenix.xy.bean;

public class Banner {
    private int id;
    private String img;
    private String link;
    private String title;

    public int getId() {
        return id;
    }

    public String getImg() {
        return img;
    }

    public String getLink() {
        return link;
    }

    public String getTitle() {
        return title;
    }
}
