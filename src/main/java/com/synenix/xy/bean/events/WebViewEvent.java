/*
 * Immutable carrier of one JSON string, which this class stores without parsing.
 */
package com.synenix.xy.bean.events;

public class WebViewEvent {
    private final String jsonStr;

    public WebViewEvent(String jsonStr) {
        this.jsonStr = jsonStr;
    }

    public String getJsonStr() {
        return jsonStr;
    }
}
