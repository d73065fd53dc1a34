/*
 * Hold-to-record image button with a 60-second countdown. Pressing shows the pressed drawable,
 * starts a Timer that posts one message per second to handler, and calls onRecordStart. Sliding up
 * more than 50px reports that the recording is cancelable. Release, a cancelled touch and the end
 * of the countdown all go through finishRecording, which calls onRecordStop once per press.
 */
package com.synenix.xy.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ImageView;

import com.synenix.xy.R;

import java.util.Timer;
import java.util.TimerTask;

public class RecordButton extends ImageView {
    private final Drawable normalDrawable;
    private final Drawable pressedDrawable;
    private OnRecordListener recordListener;
    private float touchDownY;
    private Timer timer;
    private TimerTask timerTask;
    private int remainingMillis;
    private boolean stopped;

    /**
     * Each tick runs on the looper of the thread that built the view, not on the Timer thread.
     * remainingMillis goes 60000, 59000 and so on; onRecordTimeout is called for 10 down to 0
     * seconds. The value then drops to -1000 and the recording finishes, about 60 seconds after
     * the press.
     */
    Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            int seconds = remainingMillis / 1000;
            if (seconds <= 10) {
                if (recordListener != null) {
                    recordListener.onRecordTimeout(seconds);
                }
            }
            remainingMillis -= 1000;
            if (remainingMillis < 0) {
                finishRecording();
            }
        }
    };

    public RecordButton(Context context) {
        this(context, null);
    }

    public RecordButton(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RecordButton(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.RecordButton, defStyle, 0);
        // Index 0 holds the normal drawable, index 1 the pressed one.
        normalDrawable = ta.getDrawable(0);
        if (normalDrawable != null) setImageDrawable(normalDrawable);
        pressedDrawable = ta.getDrawable(1);
        ta.recycle();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
        case MotionEvent.ACTION_DOWN:
            touchDownY = event.getY();
            setImageDrawable(pressedDrawable);
            startCountDown();
            if (recordListener != null) {
                recordListener.onRecordStart();
            }
            return true;
        case MotionEvent.ACTION_MOVE:
            float y = event.getY();
            if (recordListener != null) {
                // Raw pixel threshold, measured upward only. For example, pressing at y=200 and
                // moving to y=140 gives 60 > 50, so cancelable is true. Release follows the same
                // path either way.
                if (touchDownY - y > 50) {
                    recordListener.onRecordCancelable(true);
                } else {
                    recordListener.onRecordCancelable(false);
                }
            }
            break;
        case MotionEvent.ACTION_UP:
        case MotionEvent.ACTION_CANCEL:
            finishRecording();
            break;
        }
        return super.onTouchEvent(event);
    }

    /**
     * Stops the timer and calls onRecordStop unless this press has already stopped, so a timeout
     * followed by the finger lifting reports only once.
     */
    private void finishRecording() {
        setImageDrawable(normalDrawable);
        cancelTimer();
        if (recordListener != null && !stopped) {
            recordListener.onRecordStop();
            stopped = true;
        }
    }

    public void setRecordListener(OnRecordListener recordListener) {
        this.recordListener = recordListener;
    }

    private void createTimer() {
        // Each recording gets a fresh 60-second budget and a new Timer, since a cancelled Timer
        // cannot be scheduled again.
        remainingMillis = 60 * 1000;
        timer = new Timer();
        timerTask = new TimerTask() {
            @Override
            public void run() {
                handler.sendEmptyMessage(1);
            }
        };
    }

    /**
     * 开始录音，开始倒计时
     */
    public void startCountDown() {
        createTimer();
        setEnabled(false);
        // The first tick runs at once, then one runs every second.
        timer.schedule(timerTask, 0, 1000);
        stopped = false;
    }

    public interface OnRecordListener {
        void onRecordStart();
        void onRecordTimeout(int remainingSeconds);
        void onRecordCancelable(boolean isCancelable);
        void onRecordStop();
    }

    /**
     * Each field that is already null is skipped.
     */
    private void cancelTimer() {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        if (timerTask != null) {
            timerTask.cancel();
            timerTask = null;
        }
    }
}
