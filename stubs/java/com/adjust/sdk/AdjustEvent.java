// Stand-in for Adjust's AdjustEvent: an event token with its revenue and callback data.
package com.adjust.sdk;

import java.util.LinkedHashMap;
import java.util.Map;

public class AdjustEvent {
    final String eventToken;
    final Map<String, String> callbackParameters = new LinkedHashMap<>();
    Double revenue;
    String currency;
    String callbackId;

    /**
     * Any token is accepted here; Adjust's real AdjustEvent checks the token and logs invalid
     * ones.
     */
    public AdjustEvent(String eventToken) {
        this.eventToken = eventToken;
    }

    public void addCallbackParameter(String key, String value) {
        callbackParameters.put(key, value);
    }

    public void setRevenue(double revenue, String currency) {
        this.revenue = revenue;
        this.currency = currency;
    }

    public void setCallbackId(String callbackId) {
        this.callbackId = callbackId;
    }
}
