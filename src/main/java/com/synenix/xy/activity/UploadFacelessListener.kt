/*
 * Logs the reply of an upload request through AppLog under the faceU tag, ignoring the success
 * flag, and prints any exception thrown while logging.
 */
package com.synenix.xy.activity

import com.weltatix.libfunction.netwrok.AsyncHttpHelper
import com.synenix.xy.util.AppLog

import org.json.JSONObject

class UploadFacelessListener : AsyncHttpHelper.OnHttpListener<JSONObject> {
    override fun onHttpListener(success: Boolean, obj: JSONObject?) {
        try {
            AppLog.i("faceU", "=======================> UPLOAD_SCREEN---->$obj")
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
}
