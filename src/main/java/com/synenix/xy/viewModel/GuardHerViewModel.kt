/*
 * Runs a once-per-second countdown of remaining seconds held in count_down. setCountDown stores
 * the start value and restarts the timer. onCleared stops the timer so its thread does not outlive
 * the ViewModel.
 */
package com.synenix.xy.viewModel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

import java.util.Timer
import java.util.TimerTask

class GuardHerViewModel: ViewModel() {

    private var timerTask: TimerTask? = null
    private var timer: Timer? = null
    var count_down = MutableLiveData<Long>(0L)
    private val period = 1000L

    fun setCountDown(second: Long) {
        count_down.value = second
        // Replaces any decrement still queued by the previous timer.
        count_down.postValue(second)
        startTimer()
    }

    private fun startTimer() {
        // Stopping first ensures that only one timer ever decrements count_down.
        stopTimer()
        timerTask = object : TimerTask() {
            override fun run() {
                if (count_down.value == null) {
                    count_down.postValue(0L)
                }
                // Decrements stop at 0. Updates arrive through postValue because run executes on
                // the Timer thread.
                if (count_down.value!! > 0L) {
                    count_down.postValue(count_down.value!! - 1L)
                }
            }
        }
        timer = Timer()
        // The first tick comes one period after the start. setCountDown(3) shows 3, then 2, 1 and
        // 0 at one, two and three seconds.
        timer?.schedule(timerTask, period, period)
    }

    /**
     * 停止计时器
     */
    private fun stopTimer() {
        timerTask?.cancel()
        timer?.cancel()
        timer = null
        timerTask = null
    }

    override fun onCleared() {
        super.onCleared()
        stopTimer()
    }
}
