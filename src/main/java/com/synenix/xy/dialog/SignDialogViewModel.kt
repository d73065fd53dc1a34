/*
 * Loads the user's sign-in progress and performs the daily sign-in over HTTPS, publishing parsed
 * results through LiveData fields. The reply to requestSignList fills the sign total, today's flag
 * and the reward list, and starts a once-a-second countdown in todayRemainSeconds when today is
 * already signed. The reply to requestSign publishes the reward name and image, then the result
 * code. startTask replaces any running timer, and onCleared stops it so the timer does not outlive
 * the ViewModel.
 */
package com.synenix.xy.dialog

import android.content.Context

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

import com.weltatix.libfunction.AppUser
import com.weltatix.libfunction.netwrok.AppAsyncHttpHelper
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.synenix.xy.R
import com.synenix.xy.bean.EverSign
import com.synenix.xy.bean.Session
import com.synenix.xy.util.AppLog
import com.synenix.xy.util.ApplicationUtil
import com.synenix.xy.util.CommonUtil

import java.util.Timer
import java.util.TimerTask

import org.json.JSONArray
import org.json.JSONObject

class SignDialogViewModel : ViewModel() {
    val signTotalData = MutableLiveData<Int>()
    val isSignTodayData = MutableLiveData<Int>()
    val signResult = MutableLiveData<Int>()
    val signUpListData = MutableLiveData<ArrayList<EverSign>>()
    val signGoldCount = MutableLiveData<String>()
    val signPhotoUrl = MutableLiveData<String>()
    val activityMode = MutableLiveData<Boolean>(false)
    /**
     * True only when the share setting is 1 and the user still has share awards; set once in init.
     */
    val isOpenShareFree: MutableLiveData<Boolean> = MutableLiveData<Boolean>(false)
    /**
     * Seconds from CommonUtil.getTotalRemainSeconds, counted down to 0 by the timer task.
     */
    val todayRemainSeconds = MutableLiveData<Int>(0)

    inner class SignResult(val result:Int) {
    }

    var task: TimerTask? = null
    var timer: Timer? = null
    private fun handleSignResponse(mContext: Context, model: SignDialogViewModel, success: Boolean, json: JSONObject?) {
        try {
            AppLog.i("aaa", "SIGN:$json")
            if (!success) {
                ApplicationUtil.showToast(
                    mContext,
                    mContext.resources.getString(R.string.network_err)
                )
                return
            }
            val code: Int = json!!.optInt("code")
            val desc: String = json.optString(
                "desc",
                mContext.getResources().getString(R.string.network_err)
            )
            if (code != 200) {
                ApplicationUtil.showToast(mContext, desc)
                return
            }
            val data:JSONObject =json.optJSONObject("data")
                val result = data.optInt("result")
                    // Only result 1 carries a msg.reward object; other results are published
                    // without touching the reward fields.
                    if(result == 1){
                        val msg:JSONObject = data.getJSONObject("msg")
                        val reward=msg.getJSONObject("reward")
                        val name= reward.getString("name")
                        signGoldCount.value = name

                        val photo_url= reward.getString("photo_url")
                        signPhotoUrl.value = photo_url
                    }
                    // Posted after the reward fields are written, so an observer of signResult can
                    // read them.
                    model.signResult.postValue(result)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    private fun handleSignListResponse(
        mContext: Context,
        model: SignDialogViewModel,
        success: Boolean,
        json: JSONObject?
    ) {

        AppLog.e("requestSignList", json.toString())


        if (!success) {
            return
        }
        val code: Int = json!!.optInt("code")
        val desc: String = json.optString(
            "desc",
            mContext.getResources().getString(R.string.network_err)
        )

        if (code != 200) {
            ApplicationUtil.showToast(mContext, desc)
            return
        }
        val data:JSONObject =json.optJSONObject("data")


        val result = data.getInt("result")
        if (result == 1) {
            val msg: JSONObject = data.optJSONObject("msg")!!
            val signTotal = msg.optInt("sign_total")
            model.signTotalData.postValue(signTotal)

            val is_sign_today=msg.optInt("is_sign_today")
            model.isSignTodayData.postValue(is_sign_today)

            // Only when today is already signed (1) does the countdown start, through startTask,
            // which also resets any earlier timer.
            if(is_sign_today==1){
                model.startTask()
            }

            val reward:JSONArray = msg.optJSONArray("reward")!!
            // Parses the reward array with Gson into EverSign entries in the server's order.
            val modelList: ArrayList<EverSign> = Gson().fromJson(reward.toString(), object : TypeToken<ArrayList<EverSign?>?>() {}.type)
            // mark the days already signed
            for(i in 0 until modelList.size){
                // The first signTotal entries count as signed; with signTotal 3 and 7 entries,
                // indices 0 to 2 are marked and 3 to 6 keep their parsed value.
                if(i<signTotal){
                    modelList.get(i).isSign=true
                }
            }
            model.signUpListData.postValue(modelList)
        }
    }

    init {
        val user = AppUser.getInstance().user
        isOpenShareFree.value = Session.Intance.share.share_free_call==1 && user.remain_share_award_times>0
    }


    override fun onCleared() {
        super.onCleared()
        // Cancels the countdown so the Timer thread does not keep running after the ViewModel is
        // gone.
        stopTask()
    }

    fun requestSign(mContext: Context) {
        AppAsyncHttpHelper.httpsGet("/app/user/sign.php", null) { success, json ->
            handleSignResponse(mContext, this@SignDialogViewModel, success, json)
        }
    }
    fun requestSignList(mContext: Context) {
        AppAsyncHttpHelper.httpsGet("/app/user/sign_list.php", null) { success, json ->
            handleSignListResponse(mContext, this@SignDialogViewModel, success, json)
        }
    }
    fun startTask(){
        // Cancels any previous timer first so two countdowns never tick together.
        stopTask()
        task = object : TimerTask() {
            override fun run() {
                // Clamped at 0 so the value cannot go negative; from 1, the tick yields 0, stops
                // the timer and still posts 0.
                val remaining = maxOf(0, todayRemainSeconds.value!!-1)
                if (remaining <= 0) {
                    stopTask()
                }
                todayRemainSeconds.postValue(remaining)
            }
        }
        timer = Timer()
        timer?.schedule(task!!, 1000, 1000)
        // Seeds the countdown before the first tick, which comes one second after scheduling.
        todayRemainSeconds.value=CommonUtil.getTotalRemainSeconds()
    }
    fun stopTask(){
        task?.cancel()
        timer?.cancel()
        task=null
        timer=null
    }
}
