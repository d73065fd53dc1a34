/*
 * Deletes the given local file once the HTTP request finishes, whether it succeeded or not, and
 * prints any exception the deletion throws.
 */
package com.synenix.xy.activity

import com.weltatix.libfunction.netwrok.AsyncHttpHelper

import java.io.File

import org.json.JSONObject

class ScreenshotDeleteListener(private val file: File) : AsyncHttpHelper.OnHttpListener<JSONObject> {
    override fun onHttpListener(success: Boolean, obj: JSONObject?) {
        try {
            file.delete()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
}
