/*
 * Text button that runs one countdown at a time: starting it disables the button and shows the
 * remaining seconds with a suffix, and finishing or detaching restores the saved text and enables
 * it. The timer field doubles as the running flag, so start, finish and detach all check or clear
 * it.
 */
package com.synenix.xy.widget;

import android.content.Context;
import android.os.CountDownTimer;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * Button that, once started, is disabled and counts the seconds down, then shows its text again.
 */
public class TimerButton extends AppCompatTextView {

    /**
     * 60 seconds by default; a new value only affects the next countdown.
     */
    private long duration = 60 * 1000;
    private String textBefore;
    /**
     * Suffix after the second count, e.g. "45s".
     */
    private String textAfter = "s";
    private CountDownTimer timer;

    public TimerButton(Context context) {
        super(context);
    }

    public TimerButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    public void setTextBefore(String textBefore) {
        this.textBefore = textBefore;
        // Shows the text at once only while idle; during a countdown it is used when the timer
        // ends.
        if (timer == null) setText(textBefore);
    }

    public void setTextAfter(String textAfter) {
        this.textAfter = textAfter;
    }

    public void startCountDown() {
        // A second start while running is ignored.
        if (timer != null) return;
        // Without a preset label, the current text is saved so it can be restored at the end.
        if (textBefore == null) textBefore = getText().toString();
        setEnabled(false);
        timer = new CountDownTimer(duration, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Rounds up to whole seconds: 59,400ms shows 60 and 400ms shows 1, so the last
                // second never reads 0.
                setText((millisUntilFinished + 999) / 1000 + textAfter);
            }

            @Override
            public void onFinish() {
                timer = null;
                setText(textBefore);
                setEnabled(true);
            }
        }.start();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Stops the countdown when the view leaves the window so no callbacks touch a detached
        // view, and restores the idle state for a later reattach.
        if (timer != null) {
            timer.cancel();
            timer = null;
            setText(textBefore);
            setEnabled(true);
        }
    }
}
