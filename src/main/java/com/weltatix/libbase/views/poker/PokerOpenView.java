/*
 * A card widget that shows a face-down front image and reveals a chosen card drawable on the back
 * image, either at once or with a two-stage 3D flip. open() picks the path. The flip chains
 * frontFlipOut, FrontFlipEndListener, backFlipIn and BackFlipEndListener, which share the image
 * fields, backFlipIn, callBack and the cancelled flag with this class. reset() returns the card to
 * face-down and sets cancelled so the flip listeners stop. light() pulses the light image, and a
 * long press on the front repeats click callbacks through mHandler until the press is released.
 */
package com.weltatix.libbase.views.poker;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;

import com.weltatix.libbase.R;
import com.cj.lib.app.base.BaseHandler;

public class PokerOpenView extends RelativeLayout implements View.OnClickListener, View.OnLongClickListener {

    public interface OpenViewCallBack {
        void onOpen(View view);
        void onLight(View view);
        void onClick(View view);
    }

    public final static int MSG_CLICK = 1;
    protected ImageView imgvBack;
    protected ImageView imgvFront;
    protected ImageView imgvLight;
    private Animation frontFlipOut;
    Animation backFlipIn;
    /**
     * Read by the listener classes as well; every notification checks it for null and is skipped
     * when it is.
     */
    OpenViewCallBack callBack;
    /**
     * Set by reset() and cleared by flipCard(). The flip listeners check it so that a flip ending
     * after a reset neither reveals the card nor reports onOpen.
     */
    boolean cancelled;
    /**
     * Each MSG_CLICK reports one click, then queues the next 200 ms later while the front is still
     * pressed. A two-second hold therefore gives about ten clicks. clear() sets this field to
     * null.
     */
    protected Handler mHandler = new BaseHandler() {
        @Override
        public void handleMessage(@NonNull Message msg) {
            if (msg.what == MSG_CLICK) {
                if (PokerOpenView.this.imgvFront != null && PokerOpenView.this.callBack != null) {
                    PokerOpenView.this.callBack.onClick((View) PokerOpenView.this.imgvFront.getParent());
                }
                // Keep repeating the click while the card is held down
                if (PokerOpenView.this.imgvFront != null && PokerOpenView.this.imgvFront.isPressed()) {
                    sendEmptyMessageDelayed(MSG_CLICK, 200);
                }
            }
        }
    };

    private void bindViews() {
        imgvFront = findViewById(R.id.imgv_front);
        imgvBack = findViewById(R.id.imgv_back);
        imgvLight = findViewById(R.id.imgv_light);
        imgvFront.setOnClickListener(this);
        imgvFront.setOnLongClickListener(this);
    }

    /**
     * Maps the value string to a drawable, and any string other than "1" to "15" falls back to
     * ic_poker_normal. The value must not be null, because a switch on a null String throws
     * NullPointerException.
     */
    private int getPokerResId(String pokerValue) {
        switch (pokerValue) {
            case "1":
                return R.drawable.ic_poker_spade_1;
            case "2":
                return R.drawable.ic_poker_heart_2;
            case "3":
                return R.drawable.ic_poker_club_3;
            case "4":
                return R.drawable.ic_poker_diamond_4;
            case "5":
                return R.drawable.ic_poker_heart_5;
            case "6":
                return R.drawable.ic_poker_club_6;
            case "7":
                return R.drawable.ic_poker_diamond_7;
            case "8":
                return R.drawable.ic_poker_spade_8;
            case "9":
                return R.drawable.ic_poker_heart_9;
            case "10":
                return R.drawable.ic_poker_diamond_10;
            case "11":
                return R.drawable.ic_poker_club_11;
            case "12":
                return R.drawable.ic_poker_spade_12;
            case "13":
                return R.drawable.ic_poker_diamond_13;
            case "14":
                return R.drawable.ic_poker_king_small;
            case "15":
                return R.drawable.ic_poker_king_big;
        }
        return R.drawable.ic_poker_normal;
    }

    private void init(Context context) {
        // The inflated layout must contain imgv_front, imgv_back and imgv_light before bindViews()
        // sets listeners on them.
        inflate(context, R.layout.view_poker_open, this);
        bindViews();
    }

    /**
     * Shows the card face at once and stops any running flip. No callback is made and cancelled is
     * left as it was.
     */
    private void showCardWithoutAnim(String pokerValue) {
        imgvFront.setVisibility(View.INVISIBLE);
        imgvFront.clearAnimation();
        imgvBack.setVisibility(View.VISIBLE);
        imgvBack.clearAnimation();
        imgvBack.setImageResource(getPokerResId(pokerValue));
    }
    private void flipCard(String pokerValue) {
        // Cleared first so this flip's listeners run through. Both views are put back to face-down
        // before the back image gets the new drawable.
        cancelled = false;
        imgvFront.setVisibility(View.VISIBLE);
        imgvFront.clearAnimation();
        imgvBack.setVisibility(View.INVISIBLE);
        imgvBack.clearAnimation();
        imgvBack.setImageResource(getPokerResId(pokerValue));

        // The two rotations are built once, on the first animated open, and reused after that.
        // Their pivot comes from the front image's size at that moment, so a 200x300 image pivots
        // at (100, 150) for every later flip.
        if (frontFlipOut == null) {
            // Find the center of image
            final float centerX = imgvFront.getWidth() / 2.0f;
            final float centerY = imgvFront.getHeight() / 2.0f;

            // Create a new 3D rotation with the supplied parameter
            // The animation listener is used to trigger the next animation
            frontFlipOut =
                    new Rotate3dAnimation(getContext(), 0, -90, centerX, centerY, 0.0f,
                            true, 0);
            // Each half takes 130 ms, so the whole flip lasts 260 ms. fillAfter holds the front
            // edge-on at -90 degrees until FrontFlipEndListener hides it.
            frontFlipOut.setDuration(130);
            frontFlipOut.setFillAfter(true);
            frontFlipOut.setInterpolator(new LinearInterpolator());

            // Turns the back face from 90 degrees (edge-on) to 0 (flat), finishing the turn the
            // front began.
            backFlipIn = new Rotate3dAnimation(getContext(), 90, 0, centerX, centerY, 0.0f,
                    true, 0);
            backFlipIn.setDuration(130);
            backFlipIn.setFillAfter(true);
            backFlipIn.setInterpolator(new LinearInterpolator());
            frontFlipOut.setAnimationListener(new FrontFlipEndListener(this));
            backFlipIn.setAnimationListener(new BackFlipEndListener(this));
        }
        imgvFront.startAnimation(frontFlipOut);
    }

    /**
     * Drops pending repeat clicks and nulls the handler. After this, onLongClick returns false.
     */
    public void clear() {
        if (mHandler != null) {
            mHandler.removeCallbacksAndMessages(null);
            mHandler = null;
        }
    }

    /**
     * Pulses from 30% to full opacity over one run plus two reversed repeats, 300 ms each and 900
     * ms in all, and ends fully opaque.
     */
    public void light() {
        if (imgvLight != null) {
            imgvLight.clearAnimation();
            imgvLight.setVisibility(View.VISIBLE);
            AlphaAnimation alphaAnimation = new AlphaAnimation(0.3f, 1f);
            alphaAnimation.setDuration(300);
            alphaAnimation.setRepeatMode(Animation.REVERSE);
            alphaAnimation.setRepeatCount(2);
            alphaAnimation.setAnimationListener(new LightAnimationListener(this));
            imgvLight.startAnimation(alphaAnimation);
        }
    }

    @Override
    public void onClick(View view) {
        // Only the front image reports clicks, and it passes its parent view to the callback.
        if (view == null) return;
        if (view.getId() == R.id.imgv_front) {
            if (callBack != null) callBack.onClick((View) view.getParent());
        }
    }

    @Override
    public boolean onLongClick(View view) {
        if (view == null) return false;
        if (view.getId() == R.id.imgv_front) {
            if (mHandler != null) {
                mHandler.sendEmptyMessage(MSG_CLICK);
                return true;
            }
        }
        return false;
    }

    /**
     * With anim true the card flips in 3D and onOpen is called at the end. With false it appears
     * at once with no callback.
     */
    public void open(String pokerValue, boolean anim) {
        if (anim) {
            flipCard(pokerValue);
        } else {
            showCardWithoutAnim(pokerValue);
        }
    }

    /**
     * Puts the view back to face-down with the light hidden.
     */
    public void reset() {
        cancelled = true;
        imgvFront.clearAnimation();
        imgvFront.setVisibility(View.VISIBLE);
        imgvBack.clearAnimation();
        imgvBack.setVisibility(View.INVISIBLE);
        imgvLight.clearAnimation();
        imgvLight.setVisibility(View.GONE);
    }

    public void setCallBack(OpenViewCallBack callBack) {
        this.callBack = callBack;
    }

    public PokerOpenView(Context context) {
        super(context);
        init(context);
    }

    public PokerOpenView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public PokerOpenView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    /**
     * Because this class is inner rather than static, the listener classes call owner.super() to
     * supply its enclosing instance. All three methods do nothing unless a subclass overrides
     * them.
     */
    public class AnimationListenerAdapter implements Animation.AnimationListener {

        @Override
        public void onAnimationEnd(Animation animation) {

        }

        @Override
        public void onAnimationRepeat(Animation animation) {

        }

        @Override
        public void onAnimationStart(Animation animation) {

        }
    }
}
