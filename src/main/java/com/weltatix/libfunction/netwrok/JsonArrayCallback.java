/*
 * Parses the body of a getRemoteServerUrl request as a top-level JSON array. Unlike the object
 * callbacks, every failure (transport, status or parse) passes a null result with isSuccess false,
 * so listeners get no error detail.
 */
package com.weltatix.libfunction.netwrok;

import android.util.Log;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONArray;

class JsonArrayCallback extends AsyncHttpHelper.BaseCallback {
    final AsyncHttpHelper helper;
    AsyncHttpHelper.OnHttpListener<JSONArray> listener;

    JsonArrayCallback(AsyncHttpHelper helper, AsyncHttpHelper.OnHttpListener<JSONArray> listener) {
        // Qualified super call binding helper as the enclosing AsyncHttpHelper of this inner-class
        // subclass.
        helper.super();
        this.helper = helper;
        this.listener = listener;
    }

    @Override
    public void onFailure(Call call, IOException e) {
        super.onFailure(call, e);
        helper.notifyFailure(null, listener);
    }

    @Override
    public void onResponse(Call call, Response response) throws IOException {
        super.onResponse(call, response);
        if (!response.isSuccessful()) {
            helper.notifyFailure(null, listener);
            response.close();
            return;
        }
        String resultString = response.body().string();
        Log.i(AsyncHttpHelper.TAG, "response ----->" + AsyncHttpHelper.unicodeToUtf8(resultString));
        try {
            // A body that is a JSON object rather than an array fails here and also reports null.
            JSONArray jsonObject = new JSONArray(resultString);
            helper.notifySuccess(jsonObject, listener);
        } catch (Exception e) {
            e.printStackTrace();
            helper.notifyFailure(null, listener);
        }
    }
}
