/*
 * Immutable pair of an int position and a String, both fixed at construction with no checks.
 */
package com.synenix.xy.bean;

import java.io.Serializable;

public class MainRankSelectBean implements Serializable {
    private int current;
    private String select;

    public MainRankSelectBean(int current, String select) {
        this.current = current;
        this.select = select;
    }

    public int getCurrent() {
        return current;
    }

    public String getSelect() {
        return select;
    }
}
