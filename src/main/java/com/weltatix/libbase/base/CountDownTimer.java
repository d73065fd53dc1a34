package com.weltatix.libbase.base;

import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;

import androidx.annotation.NonNull;

import com.cj.lib.app.base.BaseHandler;

/**
 * Schedule a countdown until a time in the future, with
 * regular notifications on intervals along the way.
 */

public abstract class CountDownTimer {
    public static final String DTAG = "CountDownTimer";

    /**
     * The interval in millis that the user receives callbacks
     */
    protected long mDelay;

    /**
     * Elapsed realtime in millis when the countdown should stop.
     */
    protected long mMillisFinishFuture;

    /**
     * The count number
     */

    protected int mTotal;

    protected long dinoEachMsg;

    protected long mStartTime;


    /**
     * Each message 1 fires one tick. It then schedules the next, spreading the remaining ticks
     * evenly over the time left until mMillisFinishFuture.
     */
    protected Handler handler = new BaseHandler() {
        @Override
        public void handleMessage(@NonNull Message msg) {
            if (msg.what == 1) {
                final long now = SystemClock.elapsedRealtime();
                if (mTotal >= 0) {
                    onTick(mTotal);
                }

                // cancel() nulls the handler, so no further ticks can be scheduled after the last
                // one.
                if (mTotal == 0) {
                    cancel();
                    onFinish();
                    return;
                }
                if (handler != null) {
                    dinoEachMsg = now;
                    // The delay is the time left divided by the ticks left. For example, 3000 ms
                    // with mTotal 3 gives 1000 ms, which absorbs late delivery. mTotal is at least
                    // 1 here.
                    handler.sendEmptyMessageDelayed(1, (mMillisFinishFuture - now) / mTotal);
                }
                // 总倒计时次数减 1
                mTotal--;
            }
        }
    };

    /**
     * @param total 参数为总共判定loop次数
     * @param delay 每个loop的间隔
     */
    public CountDownTimer(int total, long delay) {
        mTotal = total;
        mDelay = delay;
    }

    /**
     * Cancel the countdown.
     */
    public void cancel() {
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
            handler = null;
        }
    }

    /**
     * 获取总loop 数量
     * @return
     */
    public int getTotal(){
       return mTotal;
    }


    /**
     * Callback fired on regular interval.
     *
     * @param remaining The remaining count
     */
    public abstract void onTick(int remaining);


    /**
     * Callback fired when the time is up.
     */
    public abstract void onFinish();


        /**
     * Start the countdown.
     */
    public void start() {

        mTotal = Math.max(0, mTotal);
        mDelay = Math.max(0L, mDelay);

        // Negative inputs were clamped to zero above, so this also rejects a negative total or
        // delay.
        if (mTotal == 0 || mDelay == 0) {
            throw new IllegalArgumentException("total count or delay is zero!");
        }

        //将总loop次数换算成总时间
        mMillisFinishFuture = SystemClock.elapsedRealtime() + (mTotal * mDelay);

        // A second start while ticks are pending is ignored. After cancel the handler is null, so
        // the timer cannot restart.
        if (handler != null && !handler.hasMessages(1)) {
            dinoEachMsg = mStartTime;
            handler.sendEmptyMessage(1);


        }
    }
}
