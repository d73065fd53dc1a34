/*
 * Fetches the current user's subscription of a given type and publishes it through mySubscription.
 * type is sent as a request parameter. On code 200 with result 1, the msg object is parsed into
 * MySubscription, or a placeholder is posted when msg is absent. Result 2 opens the application's
 * account dialog, and a failed request or non-200 code only shows a toast.
 */
package com.synenix.xy.viewModel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.weltatix.libfunction.netwrok.AppAsyncHttpHelper
import com.weltatix.libfunction.netwrok.AsyncHttpHelper
import com.google.gson.Gson
import com.synenix.xy.R
import com.synenix.xy.application.LokApp
import com.synenix.xy.bean.MySubscription
import com.synenix.xy.util.ApplicationUtil

class SubscribeMemberFragmentViewModel : ViewModel() {
    var selectIdx = MutableLiveData(0)
    /**
     * Empty until the first response with result 1.
     */
    val mySubscription: MutableLiveData<MySubscription> = MutableLiveData()

    fun requestMySubscription(type: Int) {
        val params = AsyncHttpHelper.RequestParams()
        params.put("type", type.toString())
        AppAsyncHttpHelper.httpsGet(
            "/app/user/my_subscription.php",
            params
        ) { httpSuccess, obj ->
            if (!httpSuccess) {
                ApplicationUtil.showToast(
                    LokApp.getInstance(),
                    LokApp.getInstance().resources.getString(R.string.network_err)
                )
                return@httpsGet
            } else if (obj.optInt("code") != 200) {
                ApplicationUtil.showToast(
                    LokApp.getInstance(),
                    LokApp.getInstance().resources.getString(R.string.network_err)
                )
                return@httpsGet
            }
            try {
                // A missing data object makes the next call throw; the catch below swallows it, so
                // nothing is posted.
                val data = obj.optJSONObject("data")
                val result = data.optInt("result")
                // Results other than 1 and 2 are ignored.
                when (result) {
                    1 -> {
                        val msg = data.optJSONObject("msg")
                        if (msg != null) {
                            val subscription = Gson().fromJson(
                                msg.toString(),
                                MySubscription::class.java
                            )
                            mySubscription.postValue(subscription)
                        } else {
                            // Posted when msg is absent, so observers still receive a value on
                            // result 1.
                            mySubscription.postValue(
                                MySubscription(
                                    null,
                                    null,
                                    3,
                                    null
                                )
                            )
                        }
                    }
                    2 -> {
                        // mySubscription is left unchanged in this case.
                        LokApp.getInstance().showAccountDialog()
                    }
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }
}
