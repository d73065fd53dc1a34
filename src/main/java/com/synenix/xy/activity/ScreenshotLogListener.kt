/*
 * Runs after a screenshot upload completes. It appends the reply to the activity's log, uploads
 * the accumulated screenshotLog text through CallUtils and writes the reply to Logcat. The success
 * flag is never checked.
 */
package com.synenix.xy.activity

import android.util.Log

import com.weltatix.libfunction.netwrok.AsyncHttpHelper
import com.synenix.xy.util.CallUtils

import org.json.JSONObject

class ScreenshotLogListener(private val activity: VideoChatViewActivity) : AsyncHttpHelper.OnHttpListener<JSONObject> {
    override fun onHttpListener(success: Boolean, obj: JSONObject?) {
        activity.appendLog("step15: obj: $obj   ")

        val log: String? = activity.screenshotLog?.toString()
        CallUtils.uploadLog(log)
        try {
            Log.e("pictureupload", "=======================> UPLOAD_SCREEN---->$obj")
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
}
