/*
 * Converts a typed diamond count into a gold amount for display and submits the exchange to the
 * server. input holds the raw text. rechargeGold is derived from it through Transformations.map,
 * using the ratio stored in PreferenceHelper. requestDiamondChangeGold sends the floored count and
 * shows a loading dialog until the reply. On result 1 it writes the new diamond balance into
 * AppUser, then into userInfo, and then invokes the callback.
 */
package com.synenix.xy.viewModel

import android.content.Context
import android.text.TextUtils
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Transformations
import androidx.lifecycle.ViewModel
import com.weltatix.libfunction.AppUser
import com.weltatix.libfunction.beans.UserInfo
import com.weltatix.libfunction.netwrok.AppAsyncHttpHelper
import com.weltatix.libfunction.netwrok.AsyncHttpHelper
import com.synenix.xy.R
import com.synenix.xy.util.ApplicationUtil
import com.synenix.xy.util.PreferenceHelper
import org.json.JSONObject

class RechargeGoldViewModel : ViewModel() {
    //钻石数量
    var input = MutableLiveData<String>("0")
    val maxValue = MutableLiveData(10000000)
    /**
     * Assigned in init because it is derived from input.
     */
    var rechargeGold: LiveData<Int>


    val userInfo = MutableLiveData<UserInfo>()

    init {
        // Recomputed whenever input changes while rechargeGold has an active observer.
        rechargeGold = Transformations.map(input) {
            convertToGold(it)
        }
        // Snapshot of the shared user info; reassigned after a successful exchange.
        userInfo.value = AppUser.getInstance().userInfo
    }

    private fun convertToGold(v: String): Int {
        // Empty text yields 0, so an empty field shows no gold.
        return if (TextUtils.isEmpty(v)) {
            0
        } else {
            // The stored ratio is a percentage; e.g. exchangeRatio 250 gives 2.5, and input "12.7"
            // floors to 12, giving 30 gold. Non-empty text must parse as a number.
            val ratio = PreferenceHelper.getInstance().exchangeRatio / 100f
            (Math.floor(v.toDouble()) * ratio).toInt()
        }
    }

    /**
     * 请求钻石转换金币
     * @param rechargeCoinCB 钻石购买金币成功后的回调接口
     */
    fun requestDiamondChangeGold(
        context: Context,
        rechargeCoinCB: ((diamond: Long) -> Unit)? = null,
    ) {
        val requestParams = AsyncHttpHelper.RequestParams()
        // Returns before any dialog or request when the text is empty or floors to 0 or less; e.g.
        // "0.9" floors to 0.
        if (TextUtils.isEmpty(input.value)) return
        val number = Math.floor(input.value!!.toDouble()).toInt()
        if (number <= 0) return
        requestParams.put("change_number", "$number")
        ApplicationUtil.createLoadingDialog(context)
        AppAsyncHttpHelper.httpsPost(
            "/app/spread/diamond_change_gold.php",
            requestParams,
            object : AsyncHttpHelper.OnHttpListener<JSONObject> {
                override fun onHttpListener(httpSuccess: Boolean, obj: JSONObject) {
                    // Dismissed first thing, so the dialog closes on every reply path.
                    ApplicationUtil.dismissLoadingDialog()
                    if (!httpSuccess) {
                        ApplicationUtil.showToast(
                            context,
                            context.resources.getString(R.string.network_err)
                        )
                        return
                    }
                    // Shows the server's desc when present, otherwise the network error text.
                    if (obj.optInt("code") != 200) {
                        ApplicationUtil.showToast(
                            context,
                            obj.optString(
                                "desc",
                                context.resources.getString(R.string.network_err)
                            )
                        )
                        return
                    }
                    try {
                        // getJSONObject and getInt throw when a key is missing; the catch below
                        // swallows it with no toast.
                        val data = obj.getJSONObject("data")
                        val desc = obj.optString("desc", "")
                        val result = data.getInt("result")
                        when (result) {
                            1 -> {
                                // On success desc is shown only if non-empty; the else branch
                                // shows it as is.
                                if (!TextUtils.isEmpty(desc)) {
                                    ApplicationUtil.showToast(context, desc)
                                }
                                val diamond = data.optLong("diamond")
                                // Updates the shared AppUser record, then reassigns userInfo so
                                // observers are told; value must be set on the main thread.
                                AppUser.getInstance().userInfo.diamond = diamond
                                userInfo.value = AppUser.getInstance().userInfo
                                // Receives the new diamond balance returned by the server.
                                rechargeCoinCB?.invoke(diamond)
                            }
                            else -> {
                                ApplicationUtil.showToast(context, desc)
                            }
                        }
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }
            })

    }

}
