/*
 * Press-and-hold voice recording button that swaps background, text and colour between normal,
 * pressed and cancel looks and reports the gesture to an OnRecordListener. Pressing starts a
 * recording, and sliding left more than dip2px(30) shows the cancel look. Releasing then either
 * cancels or stops, depending on that distance. There is no timer here; the stopped flag makes
 * onRecordStop fire at most once per press.
 */
package com.synenix.xy.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.appcompat.widget.AppCompatTextView;

import com.synenix.xy.R;
import com.synenix.xy.util.ApplicationUtil;

public class RecordAudioButton extends AppCompatTextView {
    private OnRecordListener recordListener;
    private float touchDownX;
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
    private boolean touchEnabled = true;

    public RecordAudioButton(Context context) {
        this(context, null);
    }

    public RecordAudioButton(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RecordAudioButton(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        // Attributes are read by index from the RecordRectButton styleable, the same layout
        // RecordRectButton uses. Colours keep their field defaults when unset.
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

        // The normal look is applied only when a normal background is given; otherwise the view
        // keeps its own text and background until the first touch.
        if (normalBackground != null) {
            setViewBackground(normalBackground);
            setText(normalText);
            setTextColor(normalTextColor);
        }

        ta.recycle();
    }

    private void setViewBackground(Drawable drawable) {
        // setBackground exists only from API 16; older versions need setBackgroundDrawable.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
            setBackgroundDrawable(drawable);
        } else {
            setBackground(drawable);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // With touch disabled, the event goes straight to the TextView handling and no listener is
        // called.
        if (touchEnabled) {
            switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                touchDownX = event.getX();
                setViewBackground(pressedBackground);
                setText(pressedText);
                setTextColor(pressedTextColor);
                startCountDown();
                if (recordListener != null) {
                    recordListener.onRecordStart();
                }
                // Returning true claims the gesture, so the MOVE and UP events keep arriving here.
                return true;
            case MotionEvent.ACTION_MOVE:
                float x = event.getX();
                if (recordListener != null) {
                    // Once stopped, the look no longer follows the finger.
                    if (!stopped) {
                        // Only a slide to the left counts. Example: if dip2px(30) is 90px,
                        // pressing at x=300 and moving to x=200 gives 100 > 90, so the cancel look
                        // shows.
                        if (touchDownX - x > ApplicationUtil.dip2px(30)) {
                            setViewBackground(cancelBackground);
                            setText(cancelText);
                            setTextColor(cancelTextColor);
                            recordListener.onRecordCancelTip(true);
                        } else {
                            setViewBackground(pressedBackground);
                            setText(pressedText);
                            setTextColor(pressedTextColor);
                            recordListener.onRecordCancelTip(false);
                        }
                    }
                }
                break;
            case MotionEvent.ACTION_UP:
                x = event.getX();
                if (recordListener != null) {
                    // Same threshold as MOVE: releasing past it cancels, releasing short of it
                    // stops. The cancel path calls onRecordCancelTip(false) first, so the hint is
                    // cleared before onRecordCancel.
                    if (touchDownX - x > ApplicationUtil.dip2px(30)) {
                        setViewBackground(normalBackground);
                        setText(normalText);
                        setTextColor(normalTextColor);
                        recordListener.onRecordCancelTip(false);
                        recordListener.onRecordCancel();
                    } else {
                        resetState();
                    }
                }
                break;
            // A cancelled gesture is handled as a normal stop, not as a cancel.
            case MotionEvent.ACTION_CANCEL:
                resetState();
                break;
            }
        }
        return super.onTouchEvent(event);
    }

    /**
     * Restores the normal look, and calls onRecordStop only if this press has not already stopped.
     */
    private void resetState() {
        setViewBackground(normalBackground);
        setText(normalText);
        setTextColor(normalTextColor);
        if (recordListener != null && !stopped) {
            recordListener.onRecordStop();
            stopped = true;
        }
    }

    public void setEnTouch(boolean enTouch) {
        this.touchEnabled = enTouch;
    }

    public void setRecordListener(OnRecordListener recordListener) {
        this.recordListener = recordListener;
    }

    /**
     * Clears stopped for a new press and disables the view; no countdown runs here.
     */
    public void startCountDown() {
        setEnabled(false);
        stopped = false;
    }

    public interface OnRecordListener {
        void onRecordStart();
        void onRecordCancelTip(boolean isCancelTip);
        void onRecordStop();
        void onRecordCancel();
    }
}
