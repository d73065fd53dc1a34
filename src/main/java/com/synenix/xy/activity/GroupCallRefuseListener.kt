/*
 * Receives an HTTP result and does nothing with it, whatever the outcome.
 */
package com.synenix.xy.activity

import com.weltatix.libfunction.netwrok.AsyncHttpHelper

import org.json.JSONObject

class GroupCallRefuseListener : AsyncHttpHelper.OnHttpListener<JSONObject> {
    override fun onHttpListener(success: Boolean, obj: JSONObject?) {
    }
}
