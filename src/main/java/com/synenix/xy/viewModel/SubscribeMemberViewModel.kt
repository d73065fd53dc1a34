/*
 * Loads the VIP payment options and the VIP list from the server as soon as it is constructed, and
 * publishes both through LiveData. When the pay-switch reply arrives, it fills payWays and the two
 * banner lists and then starts a background Timer. Every five seconds that timer advances the
 * banner index of the page that pageIdx selects. Each start or restart replaces the pending task
 * with a new one. onCleared marks the model cleared and cancels the timer, which blocks any later
 * startScroll.
 */
package com.synenix.xy.viewModel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.weltatix.libfunction.netwrok.AppAsyncHttpHelper
import com.weltatix.libfunction.netwrok.AsyncHttpHelper
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.synenix.xy.R
import com.synenix.xy.application.LokApp
import com.synenix.xy.bean.SubscribePayWayBean
import com.synenix.xy.bean.VipRaceLamp
import com.synenix.xy.util.AppLog
import com.synenix.xy.util.ApplicationUtil
import org.json.JSONException
import org.json.JSONObject
import java.util.Timer
import java.util.TimerTask

class SubscribeMemberViewModel : ViewModel() {
    /**
     * The currently scheduled scroll task, or null. A cancelled TimerTask cannot be scheduled
     * again, so prepareScrollTask builds a new one each time.
     */
    private var scrollTask: TimerTask? = null
    private var cleared = false

    var payWays = MutableLiveData<SubscribePayWayBean>()
    var vipList = MutableLiveData<List<VipRaceLamp>>()
    /**
     * 0 selects the vipBanner list for scrolling, and any other value selects superVipBanner.
     */
    val pageIdx = MutableLiveData<Int>(0)
    val vipBanner = MutableLiveData<List<String>>()
    var vipIdx = MutableLiveData<Int>(0)
    val superVipBanner = MutableLiveData<List<String>>()
    var superVipIdx = MutableLiveData<Int>(0)
    var orderFromType = 0
    var anchorId = 0
    var isVibrate = false
    var isFromChat = false
    var openDiscount = false
    var ring = 0
    private val timer = Timer()

    companion object {}

    init {
        requestPaySwitch()
        requestVipList()
    }

    private fun requestVipList() {
        AppAsyncHttpHelper.httpsGet("/app/index/recharge_vip_list.php", null) { success, obj ->
            onVipListResponse(success, obj)
        }
    }

    private fun onVipListResponse(success: Boolean, obj: JSONObject) {
        if (!success) {
            ApplicationUtil.showToast(LokApp.getInstance(), LokApp.getInstance().resources.getString(R.string.network_err))
            return
        }
        if (obj.optInt("code") != 200) {
            ApplicationUtil.showToast(LokApp.getInstance(), LokApp.getInstance().resources.getString(R.string.network_err))
            return
        }
        try {
            val data = obj.optJSONObject("data")
            // A result of 1 carries the list in msg and 2 opens the account dialog; other values
            // are ignored. A missing data or msg object fails with an exception that the catch
            // below absorbs.
            when (data.optInt("result")) {
                1 -> {
                    val array = data.optJSONArray("msg")
                    vipList.postValue(Gson().fromJson(array.toString(), object : TypeToken<List<VipRaceLamp>>() {}.type))
                }

                2 -> {
                    LokApp.getInstance().showAccountDialog()
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    // Builds a task that advances the banner index of the currently shown page.
    private fun prepareScrollTask() {
        if (scrollTask != null) cancelScroll()
        if (scrollTask == null) {
            scrollTask = object : TimerTask() {
                override fun run() {
                    if (pageIdx.value == 0) {
                        if (!vipBanner.value.isNullOrEmpty()) {
                            // This runs on the timer thread, hence postValue. The modulo wraps the
                            // index, so with 3 banners index 2 goes to (2+1)%3 = 0.
                            vipIdx.postValue((vipIdx.value!! + 1) % vipBanner.value!!.size)
                        }
                    } else {
                        if (!superVipBanner.value.isNullOrEmpty()) {
                            superVipIdx.postValue((superVipIdx.value!! + 1) % superVipBanner.value!!.size)
                        }
                    }
                }
            }
        }
    }

    fun cancelScroll() {
        scrollTask?.cancel()
        scrollTask = null
    }

    fun restartScroll() {
        prepareScrollTask()
        // Restarting waits a full 5 seconds before the first step, where startScroll waits 3
        // seconds.
        timer.schedule(scrollTask, 5000, 5000)
    }

    fun startScroll() {
        // Timer.schedule throws once the timer has been cancelled in onCleared, so scheduling is
        // skipped after clearing.
        if (cleared) return
        prepareScrollTask()
        timer.schedule(scrollTask, 3000, 5000)
    }

    override fun onCleared() {
        super.onCleared()
        cleared = true
        cancelScroll()
        timer.cancel()
    }

    fun requestPaySwitch() {
        val requestParams = AsyncHttpHelper.RequestParams()
        requestParams.put("switch_from", "1")
        AppAsyncHttpHelper.httpsGet(
            "/app/pay/pay_switch_vip.php", requestParams, object : AsyncHttpHelper.OnHttpListener<JSONObject> {
                override fun onHttpListener(httpSuccessed: Boolean, obj: JSONObject) {
                    // The loading dialog is dismissed whatever the outcome, before success is
                    // checked.
                    ApplicationUtil.dismissLoadingDialog()
                    if (httpSuccessed) {
                        try {
                            // getInt and getJSONObject throw JSONException when the key is
                            // missing, which ends the parse at the catch below.
                            val code = obj.getInt("code")
                            if (200 == code) {
                                val jsonObject = obj.getJSONObject("data")
                                val betBack = SubscribePayWayBean(jsonObject)
                                AppLog.i("GooglePayUtil2", "payWayBeans: " + Gson().toJson(betBack))
                                // setValue must run on the main thread, so this line relies on the
                                // listener being called there. The banner lists use postValue,
                                // which works from any thread.
                                payWays.value = betBack

                                jsonObject.optJSONArray("vip_banner")?.let {
                                    val json = it.toString()
                                    val banners = Gson().fromJson<List<String>>(
                                        json, object : TypeToken<List<String>>() {}.type
                                    )
                                    if (banners != null) {
                                        vipBanner.postValue(banners)
                                    }
                                }

                                jsonObject.optJSONArray("super_vip_banner")?.let {
                                    val json = it.toString()
                                    val banners = Gson().fromJson<List<String>>(
                                        json, object : TypeToken<List<String>>() {}.type
                                    )
                                    if (banners != null) {
                                        superVipBanner.postValue(banners)
                                    }
                                }

                                // Scrolling starts only after a 200 reply, once the banners have
                                // been posted.
                                startScroll()
                            }
                        } catch (e: JSONException) {
                            e.printStackTrace()
                        }
                    }
                }
            })
    }
}
