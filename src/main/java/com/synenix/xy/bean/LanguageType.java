/*
 * Read-only option whose value is an Integer, so it may be null. Unboxing a null value to int
 * throws NullPointerException.
 */
package com.synenix.xy.bean;

public class LanguageType {
    private Integer value;
    private String name;
    private String label;

    public Integer getValue() {
        return value;
    }

    public String getName() {
        return name;
    }

    public String getLabel() {
        return label;
    }
}
