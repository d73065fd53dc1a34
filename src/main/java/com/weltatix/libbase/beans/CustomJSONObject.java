/*
 * A JSONObject parsed from a string, with nothing added; malformed text throws JSONException.
 */
package com.weltatix.libbase.beans;

import org.json.JSONException;
import org.json.JSONObject;

public class CustomJSONObject extends JSONObject {
    public CustomJSONObject(String json) throws JSONException {
        super(json);
    }
}
