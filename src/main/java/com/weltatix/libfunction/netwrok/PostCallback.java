/*
 * Handles replies to the plain-http multipart post and yields a JSONObject. Transport errors,
 * non-2xx codes and unparsable bodies are all turned into an errorJson object with isSuccess
 * false, and the listener runs on the main thread.
 */
package com.weltatix.libfunction.netwrok;

import android.util.Log;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONObject;

class PostCallback extends AsyncHttpHelper.BaseCallback {
    final AsyncHttpHelper helper;
    AsyncHttpHelper.OnHttpListener<JSONObject> listener;

    PostCallback(AsyncHttpHelper helper, AsyncHttpHelper.OnHttpListener<JSONObject> listener) {
        // The qualified super call is required because BaseCallback is inner to AsyncHttpHelper;
        // it ties untracking to helper's call set.
        helper.super();
        this.helper = helper;
        this.listener = listener;
    }

    @Override
    public void onFailure(Call call, IOException e) {
        super.onFailure(call, e);
        helper.notifyFailure(helper.errorJson("network error" + e.toString()), listener);
    }

    @Override
    public void onResponse(Call call, Response response) throws IOException {
        super.onResponse(call, response);
        if (!response.isSuccessful()) {
            helper.notifyFailure(helper.errorJson("network state error, http code: " + response.code()),
                    listener);
            response.close();
            return;
        }
        // string() consumes and closes the body, so it can be read only once; the same text is
        // both logged and parsed.
        String resultString = response.body().string();
        Log.i(AsyncHttpHelper.TAG, "response ----->" + AsyncHttpHelper.unicodeToUtf8(resultString));
        try {
            JSONObject jsonObject = new JSONObject(resultString);
            helper.notifySuccess(jsonObject, listener);
        } catch (Exception e) {
            e.printStackTrace();
            helper.notifyFailure(helper.errorJson("JSON Parese error" + e.toString()), listener);
        }
    }
}
