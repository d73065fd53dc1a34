/*
 * Delivers the body of an httpsPostReturnString request to the listener as an unparsed String.
 * Transport errors and non-2xx statuses reach it as plain message strings with isSuccess false,
 * and everything is posted to the main thread.
 */
package com.weltatix.libfunction.netwrok;

import android.util.Log;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Response;

class ReturnStringCallback extends AsyncHttpHelper.BaseCallback {
    final AsyncHttpHelper helper;
    /**
     * Raw type, so String results and error messages can be passed to notifySuccess and
     * notifyFailure without a cast.
     */
    AsyncHttpHelper.OnHttpListener listener;

    ReturnStringCallback(AsyncHttpHelper helper, AsyncHttpHelper.OnHttpListener listener) {
        helper.super();
        this.helper = helper;
        this.listener = listener;
    }

    @Override
    public void onFailure(Call call, IOException e) {
        super.onFailure(call, e);
        helper.notifyFailure("network error" + e.toString(), listener);
    }

    @Override
    public void onResponse(Call call, Response response) throws IOException {
        // Removes the call from activeCalls before the reply is inspected.
        super.onResponse(call, response);
        if (!response.isSuccessful()) {
            helper.notifyFailure("network state error, http code: " + response.code(),
                    listener);
            response.close();
            return;
        }
        String resultString = response.body().string();
        Log.i(AsyncHttpHelper.TAG, "response ----->" + AsyncHttpHelper.unicodeToUtf8(resultString));
        // Success means only a 2xx status; the body is passed on as text, even if it is empty.
        helper.notifySuccess(resultString, listener);
    }
}
