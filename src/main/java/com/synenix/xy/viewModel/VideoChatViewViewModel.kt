/*
 * Holds the per-user make-up flag, a split-install manager and an event LiveData. It also runs a
 * one-shot timer that sets showVipDialog to true 2 seconds after checkVip, when
 * CommonUtils.needVipDialog() reports that a dialog is needed. startTask stops any pending timer
 * first, so only one delayed post is ever outstanding, and onCleared stops it too.
 */
package com.synenix.xy.viewModel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.weltatix.libfunction.AppUser
import com.cj.lib.app.util.SharedPrefencesUtils
import com.google.android.play.core.splitinstall.SplitInstallManager
import com.google.android.play.core.splitinstall.SplitInstallManagerFactory
import com.synenix.xy.application.LokApp
import com.synenix.xy.bean.EventMount
import com.synenix.xy.util.CommonUtils
import java.util.Timer
import java.util.TimerTask

class VideoChatViewViewModel : ViewModel() {

    var timer: Timer? = null
    var timerTask: TimerTask? = null
    val splitInstallManager: SplitInstallManager = SplitInstallManagerFactory.create(LokApp.getInstance())
    var isMakeUp: Boolean = true
    val eventMount = MutableLiveData<EventMount>()
    val showVipDialog = MutableLiveData<Boolean>(false)

    init {
        isMakeUp = SharedPrefencesUtils.getBoolean(AppUser.getInstance().uid + "_IS_MAKE_UP", true)
    }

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
        // The task posts from the timer thread, which is why it uses postValue.
        timerTask = object : TimerTask() {
            override fun run() {
                showVipDialog.postValue(true)
            }
        }
        // A cancelled Timer cannot schedule again, so each start creates a fresh Timer for a
        // single run with no repeat.
        timer = Timer().also {
            it.schedule(timerTask, 2000)
        }
    }

    fun stopTask() {
        timer?.cancel()
        timerTask?.cancel()
        timer = null
        timerTask = null
    }
}
