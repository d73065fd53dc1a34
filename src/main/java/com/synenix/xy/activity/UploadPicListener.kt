/*
 * Handles the server reply after an image upload for ChatActivity. It hides the loading state and
 * lets handleChatResponse stop processing. On code 200 with data.result 1, it sends the image
 * message for the stored URL, then updates the user's gift count, chat key and coin from data.msg,
 * saves the user and refreshes the gold balance.
 */
package com.synenix.xy.activity

import com.weltatix.libfunction.AppUser
import com.weltatix.libfunction.netwrok.AsyncHttpHelper
import com.synenix.xy.util.ApplicationUtil
import org.json.JSONObject

class UploadPicListener(private val activity: ChatActivity, private val imageUrl: String) : AsyncHttpHelper.OnHttpListener<JSONObject?> {
    override fun onHttpListener(httpSuccess: Boolean, obj: JSONObject?) {
        activity.viewModel.showLoading.postValue(false)

        if (!activity.handleChatResponse(httpSuccess, obj)) {
            return
        }
        val msgObj: JSONObject
        if (httpSuccess) {
            var sucess = (obj != null && obj.optInt("code") == 200)
            if (sucess) {
                msgObj = obj!!.optJSONObject("data")
                // A missing result reads as -1, so only an explicit result of 1 counts as success.
                sucess = (msgObj.optInt("result", -1) == 1)
                if (sucess) {
                    activity.sendImageMessage(imageUrl)
                    val data = msgObj.optJSONObject("msg")
                    if (data != null) {
                        AppUser.getInstance().getUser().setGiftCount(data.optInt("gift_count"))
                        AppUser.getInstance().getUser().chat_key = data.optInt("chat_key")
                        AppUser.getInstance().getUser().chat_coin = data.optString("chat_coin")
                        AppUser.getInstance().saveUser()
                    }
                    activity.refreshGoldBalance()
                }
                // Code 200 always returns here. A result other than 1 therefore exits silently,
                // without a toast.
                return
            }
        }
        // Reached only on HTTP failure or a non-200 code. The text is null when obj is null.
        ApplicationUtil.showToast(activity,  obj?.optString("desc"))
    }
}
