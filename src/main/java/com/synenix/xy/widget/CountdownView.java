/*
 * Shows mm:ss text driven by a CountDownTimer that ticks once per second, passing each tick and
 * the finish to an optional listener. At most one timer runs per view: starting again cancels the
 * previous timer, and detaching from the window cancels it too.
 */
package com.synenix.xy.widget;

import android.content.Context;
import android.os.CountDownTimer;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import java.util.Locale;

/**
 * Shows remaining time as mm:ss and counts it down to zero.
 */
public class CountdownView extends AppCompatTextView {

    private CountDownTimer timer;

    public CountdownView(Context context) {
        super(context);
    }

    public CountdownView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setTime(long millis) {
        // Rounds up to whole seconds, so 1500 ms shows "00:02", 0 shows "00:00" and 61000 shows
        // "01:01". Minutes have no cap, so 6000000 ms shows "100:00".
        long seconds = (millis + 999) / 1000;
        setText(String.format(Locale.US, "%02d:%02d", seconds / 60, seconds % 60));
    }

    public void startCountDown(long millis, final CountDownTimerListener listener) {
        // Cancelling the old timer first keeps two timers from writing to the same text.
        if (timer != null) timer.cancel();
        // Sets the text at once, instead of waiting for the first tick.
        setTime(millis);
        timer = new CountDownTimer(millis, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                setTime(millisUntilFinished);
                if (listener != null) listener.onTick(millisUntilFinished);
            }

            @Override
            public void onFinish() {
                // The last tick can land above zero, so the finish sets "00:00" explicitly.
                setTime(0);
                if (listener != null) listener.onFinish();
            }
        }.start();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // A timer cancelled here never finishes, so the listener gets no onFinish after detach.
        if (timer != null) timer.cancel();
    }

    public interface CountDownTimerListener {
        void onTick(long millisUntilFinished);

        void onFinish();
    }
}
