/*
 * Copies the server's super_free_video_time value into the current user held by AppUser. It does
 * this only when the request succeeded, a body arrived and its code is 200.
 */
package com.synenix.xy.activity

import com.weltatix.libfunction.AppUser
import com.weltatix.libfunction.netwrok.AsyncHttpHelper

import org.json.JSONObject

class FreshSuperFreeTimeListener : AsyncHttpHelper.OnHttpListener<JSONObject> {
    override fun onHttpListener(success: Boolean, obj: JSONObject?) {
        if (success && obj != null) {
            if (obj.optInt("code") == 200) {
                val msg = obj.optJSONObject("data").optJSONObject("msg")
                AppUser.getInstance().user.super_free_video_time = msg.optInt("super_free_video_time")
            }
        }
    }
}
