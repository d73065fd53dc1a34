/*
 * Fetches help entries with an HTTPS GET and publishes them through helpBeans for the activity to
 * observe. The response's data.msg field holds the list as a JSON string, which Gson parses into
 * HelpBean objects.
 */
package com.synenix.xy.activity

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.weltatix.libfunction.netwrok.AppAsyncHttpHelper
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.synenix.xy.application.LokApp
import com.synenix.xy.bean.HelpBean
import com.synenix.xy.util.CommonUtil
import java.lang.reflect.Type

class HelpFeedbackViewModel : ViewModel() {
    val helpBeans = MutableLiveData<List<HelpBean>>()

    fun requestHelp() {
        val lokApp = LokApp.getInstance()

        AppAsyncHttpHelper.httpsGet("/app/misc/help.php", null) { isSuccess, response ->
            if (CommonUtil.isResponseOk(lokApp, isSuccess, response)) {
                try {
                    val data = response.getJSONObject("data")
                    // msg is a string of JSON rather than a nested array, so it is parsed a second
                    // time below.
                    val msgJson = data.getString("msg")

                    var type: Type = object : TypeToken<List<HelpBean?>?>() {
                    }.type
                    val list: List<HelpBean>? = Gson().fromJson<List<HelpBean>>(msgJson, type)

                    // postValue can be called from any thread, and only the latest posted value
                    // reaches observers.
                    helpBeans.postValue(list)

                } catch (e: Exception) {
                    // If any step fails, the error is only logged and helpBeans keeps its previous
                    // value.
                    e.printStackTrace()
                }

            }
        }

    }

}
