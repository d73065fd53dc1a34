/*
 * Handles the server reply after a voice upload for ChatActivity. It hides the loading state and
 * lets handleChatResponse stop processing. On code 200 with data.result 1, it sends the pending
 * text for pendingTime, updates the user's gift count, chat key and coin from data.msg, saves the
 * user and refreshes the gold balance. A result other than 1 shows desc plus the result value.
 */
package com.synenix.xy.activity

import com.weltatix.libfunction.AppUser
import com.weltatix.libfunction.netwrok.AsyncHttpHelper
import com.synenix.xy.util.ApplicationUtil
import org.json.JSONObject

class UploadVoiceListener(private val activity: ChatActivity, private val pendingTime: Long) :
    AsyncHttpHelper.OnHttpListener<JSONObject?> {
    override fun onHttpListener(httpSuccess: Boolean, obj: JSONObject?) {
        activity.viewModel.showLoading.postValue(false)

        if (!activity.handleChatResponse(httpSuccess, obj)) {
            return
        }
        if (httpSuccess) {
            var sucess = obj != null && obj.optInt("code") == 200
            if (sucess) {
                val msgObj = obj!!.optJSONObject("data")
                // A missing result reads as -1, so the failure toast below would read "desc,
                // result: -1".
                sucess = msgObj.optInt("result", -1) == 1
                if (!sucess) {
                    ApplicationUtil.showToast(activity,obj.optString("desc") + ", result: " + msgObj.optInt("result", -1))
                } else {
                    // pendingTime identifies which queued entry in the activity is sent now that
                    // the upload has succeeded.
                    activity.sendPendingText(pendingTime)
                    val data = msgObj.optJSONObject("msg")
                    if (data != null) {
                        AppUser.getInstance().getUser().setGiftCount(data.optInt("gift_count"))
                        AppUser.getInstance().getUser().chat_key = data.optInt("chat_key")
                        AppUser.getInstance().getUser().chat_coin = data.optString("chat_coin")
                        AppUser.getInstance().saveUser()
                    }
                    activity.refreshGoldBalance()
                }
                // Every code-200 reply returns here, so the desc-only toast below covers just HTTP
                // failure or a non-200 code.
                return
            }
        }
        ApplicationUtil.showToast(activity,obj?.optString("desc"))
    }


}
