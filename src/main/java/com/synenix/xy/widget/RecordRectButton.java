/*
 * Hold-to-record text button that counts elapsed time up to 60 seconds while showing a normal,
 * pressed or cancel look. Pressing starts a one-second Timer whose ticks go through TimerHandler
 * to report elapsed milliseconds. Sliding up more than 50px switches to the cancel look and tells
 * the listener. Release, a cancelled touch and passing 60 seconds all go through resetState, which
 * restores the normal look, stops the timer and calls onRecordStop once per press.
 */
package com.synenix.xy.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.appcompat.widget.AppCompatTextView;

import com.synenix.xy.R;

import java.lang.ref.WeakReference;
import java.util.Timer;
import java.util.TimerTask;

public class RecordRectButton extends AppCompatTextView {
    private OnRecordListener recordListener;
    private Timer timer;
    private TimerTask timerTask;
    private float touchDownY;
    /**
     * Milliseconds reported on the next tick; resetState sets it back to 0.
     */
    private int elapsedMillis;
    private int normalTextColor = Color.parseColor("#D7D7D7");
    private int pressedTextColor = Color.parseColor("#AEAEAE");
    private int cancelTextColor = Color.parseColor("#AEAEAE");

    private Drawable normalBackground;
    private Drawable pressedBackground;
    private Drawable cancelBackground;

    private String normalText;
    private String pressedText;
    private String cancelText;
    private boolean stopped;

    /**
     * Created with the view, so it handles messages on the looper of the thread that constructed
     * the button.
     */
    private TimerHandler timerHandler = new TimerHandler(this);

    /**
     * Static and holding only a WeakReference, so a queued tick does not keep the button alive;
     * ticks that arrive after the button is collected are dropped.
     */
    private static class TimerHandler extends Handler {
        private WeakReference<RecordRectButton> buttonRef;

        public TimerHandler(RecordRectButton button) {
            buttonRef = new WeakReference<>(button);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            RecordRectButton button = buttonRef.get();
            if (button == null) {
                return;
            }

            if (button.recordListener != null) {
                // Reports before incrementing, so the first tick reports 0. Ticks report 0, 1000
                // and so on up to 60000. After that last one, elapsedMillis becomes 61000, passes
                // 60000, and resetState ends the recording, 61 callbacks in all.
                button.recordListener.onRecordTimeout(button.elapsedMillis);
            }
            button.elapsedMillis += 1000;
            if (button.elapsedMillis > 60 * 1000) {
                button.resetState();
            }
        }
    }

    public RecordRectButton(Context context) {
        this(context, null);
    }

    public RecordRectButton(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RecordRectButton(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        // Indexes 0 to 2 give the cancel drawable, text and colour, 3 to 5 the normal ones, and 6
        // to 8 the pressed ones. Colours keep the field defaults when unset.
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.RecordRectButton, defStyle, 0);
        normalBackground = ta.getDrawable(3);
        pressedBackground = ta.getDrawable(6);
        cancelBackground = ta.getDrawable(0);
        normalText = ta.getString(4);
        pressedText = ta.getString(7);
        cancelText = ta.getString(1);
        normalTextColor = ta.getColor(5, normalTextColor);
        pressedTextColor = ta.getColor(8, pressedTextColor);
        cancelTextColor = ta.getColor(2, cancelTextColor);

        // Without a normal background, nothing is applied here.
        if (normalBackground != null) {
            setViewBackground(normalBackground);
            setText(normalText);
            setTextColor(normalTextColor);
        }

        ta.recycle();
    }

    private void setViewBackground(Drawable drawable) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
            setBackgroundDrawable(drawable);
        } else {
            setBackground(drawable);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
        case MotionEvent.ACTION_DOWN:
            touchDownY = event.getY();
            setViewBackground(pressedBackground);
            setText(pressedText);
            setTextColor(pressedTextColor);
            startCountDown();
            if (recordListener != null) {
                recordListener.onRecordStart();
            }
            // Claiming ACTION_DOWN keeps the rest of the gesture coming to this view.
            return true;
        case MotionEvent.ACTION_MOVE:
            float y = event.getY();
            if (recordListener != null) {
                // Once the recording has stopped, for example at the 60-second limit, the look
                // stays normal while the finger is still down.
                if (!stopped) {
                    // Upward slide in raw pixels: moving from y=200 to y=140 gives 60 > 50, so the
                    // cancel look shows and cancelable is true.
                    if (touchDownY - y > 50) {
                        setViewBackground(cancelBackground);
                        setText(cancelText);
                        setTextColor(cancelTextColor);
                        recordListener.onRecordCancelable(true);
                    } else {
                        setViewBackground(pressedBackground);
                        setText(pressedText);
                        setTextColor(pressedTextColor);
                        recordListener.onRecordCancelable(false);
                    }
                }
            }
            break;
        case MotionEvent.ACTION_UP:
        // Release always ends through resetState, whether or not the cancel look is showing; there
        // is no separate cancel callback.
        case MotionEvent.ACTION_CANCEL:
            resetState();
            break;
        }
        return super.onTouchEvent(event);
    }

    /**
     * Can run twice per press, once on timeout and again on release. The stopped flag limits
     * onRecordStop to one call, while the look, timer and counter are reset both times.
     */
    private void resetState() {
        setViewBackground(normalBackground);
        setText(normalText);
        setTextColor(normalTextColor);
        cancelTimer();
        if (recordListener != null && !stopped) {
            recordListener.onRecordStop();
            stopped = true;
        }
        elapsedMillis = 0;
    }

    /**
     * These text setters only store the value; the new text shows the next time that state is
     * applied.
     */
    public void setCancelText(String cancelText) {
        this.cancelText = cancelText;
    }

    public void setNormalText(String normalText) {
        this.normalText = normalText;
    }

    public void setPressedText(String pressedText) {
        this.pressedText = pressedText;
    }

    public void setRecordListener(OnRecordListener recordListener) {
        this.recordListener = recordListener;
    }

    private void createTimer() {
        timer = new Timer();
        timerTask = new TimerTask() {
            @Override
            public void run() {
                timerHandler.sendEmptyMessage(1);
            }
        };
    }

    /**
     * createTimer must run first, since schedule uses the Timer and task it makes; the first tick
     * fires immediately.
     */
    public void startCountDown() {
        createTimer();
        setEnabled(false);
        timer.schedule(timerTask, 0, 1000);
        stopped = false;
    }

    public interface OnRecordListener {
        void onRecordStart();
        void onRecordTimeout(int mills);
        void onRecordCancelable(boolean isCancelable);
        void onRecordStop();
    }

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
