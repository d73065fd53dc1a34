/*
 * Adapter that passes a photo upload's HTTP result unchanged to its FemaleVerifyActivity.
 */
package com.synenix.xy.activity

import com.weltatix.libfunction.netwrok.AsyncHttpHelper

import org.json.JSONObject

class UploadSuccessListener(
    private val activity: FemaleVerifyActivity
) : AsyncHttpHelper.OnHttpListener<JSONObject> {
    override fun onHttpListener(httpSuccess: Boolean, `object`: JSONObject) {
        activity.handleUploadPhotoResponse(httpSuccess, `object`)
    }
}
