/*
 * Holds a server reply's result code and message, read from a JSON object in the constructor or
 * again from raw text through setData. A result of 1 counts as success. Missing keys give 0 and an
 * empty message, because optInt and optString fall back to those values.
 */
package com.weltatix.libbase.beans;

import android.text.TextUtils;

import com.weltatix.libbase.interfaces.IBaseResultable;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A server answer with "result" (1 is success) and "msg".
 */
public class BaseResultable implements IBaseResultable {
    protected int result;
    protected String msg;

    public BaseResultable(JSONObject json) {
        // A null object leaves result at 0 and msg at null.
        if (json != null) {
            result = json.optInt("result");
            msg = json.optString("msg");
        }
    }

    @Override
    public void setData(String data) {
        try {
            JSONObject json = new JSONObject(data);
            result = json.optInt("result");
            msg = json.optString("msg");
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public int getResult() {
        return result;
    }

    @Override
    public boolean isHttpSuccess() {
        return result == 1;
    }

    @Override
    public String obtainHttpErrorMsg() {
        return msg;
    }

    @Override
    public String obtainHttpErrorMsg(String def) {
        // A null or empty message returns the caller's default instead.
        return TextUtils.isEmpty(msg) ? def : msg;
    }

    @Override
    public String toString() {
        return "BaseResultable{result=" + result + ", msg='" + msg + "'}";
    }
}
