/*
 * Sends a one-time VIP dialog signal two seconds after checkVip finds that
 * CommonUtils.needVipDialog() holds. startTask cancels any earlier timer first, so at most one
 * task is pending, and onCleared stops it when the ViewModel is discarded.
 */
package com.synenix.xy.activity

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.synenix.xy.bean.EventMount
import com.synenix.xy.util.CommonUtils
import java.util.Timer
import java.util.TimerTask

class AudioChatViewViewModel : ViewModel() {

    val showVipDialog: MutableLiveData<Boolean> = MutableLiveData(false)
    val eventMount: MutableLiveData<EventMount> = MutableLiveData()

    var timer: Timer? = null
    var timerTask: TimerTask? = null

    fun checkVip(isFree: Boolean) {
        if (CommonUtils.needVipDialog()) {
            startTask()
        }
    }

    override fun onCleared() {
        super.onCleared()
        stopTask()
    }

    fun startTask() {
        stopTask()
        timerTask = object : TimerTask() {
            override fun run() {
                // postValue is used because run() executes on the Timer's own background thread,
                // not the main thread.
                showVipDialog.postValue(true)
            }
        }
        timer = Timer()
        timer?.schedule(timerTask, 2000L)
    }

    fun stopTask() {
        timer?.cancel()
        timerTask?.cancel()
        timer = null
        timerTask = null
    }
}
