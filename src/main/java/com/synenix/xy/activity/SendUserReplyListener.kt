/*
 * Forwards a reply request's HTTP result to ChatActivity.handleChatResponse. chatActivity must be
 * assigned before the callback fires, or lateinit throws.
 */
package com.synenix.xy.activity

import com.weltatix.libfunction.netwrok.AsyncHttpHelper
import org.json.JSONObject

class SendUserReplyListener : AsyncHttpHelper.OnHttpListener<JSONObject?> {
    lateinit var chatActivity: ChatActivity

    override fun onHttpListener(httpSuccess: Boolean, obj: JSONObject?) {
        if (!chatActivity.handleChatResponse(httpSuccess, obj)) {
            return
        }
    }
}
