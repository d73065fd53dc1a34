/*
 * Immutable name and message pair, with both fields final and set once in the constructor.
 */
package com.synenix.xy.bean;

public class LoggerMessageModel {
    private final String name;
    private final String message;

    public LoggerMessageModel(String name, String message) {
        this.name = name;
        this.message = message;
    }

    public String getName() {
        return name;
    }

    public String getMessage() {
        return message;
    }
}
