/*
 * Plain bean pairing an area name string with an int level, with no validation in either setter.
 */
package com.synenix.xy.bean;

public class Area {
    private int level;
    private String areaName;

    public int getLevel() {
        return level;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public String getAreaName() {
        return areaName;
    }

    public void setAreaName(String areaName) {
        this.areaName = areaName;
    }
}
