/*
 * ImageView that alternates a fade-in and a fade-out on itself each second. A background Timer
 * task posts messages 1 and 2 in turn to a Handler bound to the thread that created the view, and
 * that handler swaps the animation. The timer is restarted on attach and by showAni, and stopped
 * on detach and by clearAni. aniCleared keeps a view hidden by clearAni from restarting when it is
 * attached again.
 */
package com.synenix.xy.widget;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;

import com.synenix.xy.R;

import java.util.Timer;
import java.util.TimerTask;

public class LoopPicture extends ImageView {

    private Context context;
    private Timer timer;
    private ImageView breathImageView;
    private boolean running = true;
    /**
     * Set by clearAni and reset by showAni; it stops onAttachedToWindow from restarting the cycle.
     */
    private boolean aniCleared = false;

    private int frameIndex = 0;

    /**
     * Message 1 replaces the current animation with a fresh fade-in and message 2 with a fresh
     * fade-out.
     */
    public Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    breathImageView.clearAnimation();
                    breathImageView.setAnimation(getFadeIn());
                    break;
                case 2:
                    breathImageView.clearAnimation();
                    breathImageView.setAnimation(getFadeOut());
                    break;
            }
            super.handleMessage(msg);
        }
    };

    public LoopPicture(Context context) {
        super(context, null);
        this.context = context;

        this.breathImageView = this;
        startTimer();
    }

    /**
     * Each call loads a new animation from the resource and overrides it to run 1000 ms after a
     * 100 ms offset.
     */
    private Animation getFadeIn() {
        Animation fadeIn = AnimationUtils.loadAnimation(context, R.anim.alpha_fade_in);
        fadeIn.setDuration(1000);
        fadeIn.setStartOffset(100);
        return fadeIn;
    }

    private Animation getFadeOut() {
        Animation fadeOut = AnimationUtils.loadAnimation(context
                , R.anim.alpha_fade_out);
        fadeOut.setDuration(1000);
        fadeOut.setStartOffset(100);
        return fadeOut;
    }

    private void startTimer() {
        // The constructor and onAttachedToWindow both start the timer, so the old one is cancelled
        // first to keep only one task posting.
        if (timer != null) {
            timer.cancel();
        }
        // Daemon timer thread, so it does not keep the process alive.
        timer = new Timer(true);
        TimerTask task = new TimerTask() {
            public void run() {
                if (running) {
                    // frameIndex goes 0→1, 1→2, then 2 resets to 0 and becomes 1 again, so
                    // messages run 1, 2, 1, 2… one per second.
                    if (2 == frameIndex) {
                        frameIndex = 0;
                    }
                    Message message = new Message();
                    message.what = ++frameIndex;
                    handler.sendMessage(message);
                }
            }
        };
        // First tick runs at once, then every 1000 ms.
        timer.schedule(task, 0, 1000);
    }

    public void clearAni(){
        timer.cancel();
        aniCleared = true;
        // Drops fade messages already queued by the timer so none lands after hiding.
        handler.removeCallbacksAndMessages(null);
        breathImageView.setVisibility(INVISIBLE);
    }

    public ImageView getBreathImageView() {
        return breathImageView;
    }

    public void showAni(){
        aniCleared = false;
        breathImageView.setVisibility(VISIBLE);
        startTimer();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (!aniCleared) {
            startTimer();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (timer != null) {
            timer.cancel();
        }
        // Queued fades are dropped along with the cancelled timer so nothing touches the detached
        // view.
        handler.removeCallbacksAndMessages(null);
    }

    public LoopPicture(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        this.context = context;

        this.breathImageView = this;
        startTimer();
    }

    public LoopPicture(Context context, AttributeSet attributeSet, int defStyleAttr)
    {
        super(context, attributeSet, defStyleAttr);
        this.context = context;

        this.breathImageView = this;
        startTimer();
    }
}
