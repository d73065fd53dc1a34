/*
 * Match view that runs a breathing animation on its avatar area and sends three hearts floating up
 * and shrinking without end, starting 3, 2 and 1 s after creation. Each heart's animator set and
 * its posted start are kept side by side. Detaching cancels them, and attaching again posts the
 * starts anew.
 */
package com.synenix.xy.widget;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

import com.synenix.xy.R;
import com.synenix.xy.util.AnimatorUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 匹配控件
 */
public class MacthView extends LinearLayout {

    private List<ImageView> hearts = new ArrayList<>(3);

    private FrameLayout heartLayer;

    private View headsView;

    // Each heart's endless animation and the posted start of it, index for index: cancelled when the
    // view is detached and posted again, with the same delays, when it is attached again.
    private List<AnimatorSet> heartAnims = new ArrayList<>(3);
    private List<Runnable> heartStarts = new ArrayList<>(3);
    private boolean detached;

    public MacthView(Context context) {
        super(context);
        initView();
    }

    public MacthView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public MacthView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView() {
        // Inflation and animation setup are skipped entirely when there is no context.
        if (getContext() != null) {
            LinearLayout.inflate(getContext(), R.layout.view_match, this);

            headsView = findViewById(R.id.rl_heads);
            heartLayer = (FrameLayout) findViewById(R.id.fl_fly_heart);

            //  头像呼吸效果
            Animation breathAnim = AnimatorUtils.INSTANCE.getBreathAnim();
            headsView.setAnimation(breathAnim);
            breathAnim.start();

            // 产生爱心
            flyHearts();
        }
    }

    /**
     * 产生三个爱心飞起来，每个爱心动画相隔1s开始运行
     */
    private void flyHearts() {
        if (getContext() == null) {
            return;
        }

        // i runs 3, 2, 1, so the first heart created starts after 3 s and the last after 1 s.
        for (int i = 3; i > 0; i--) {
            ImageView imgHeart = new ImageView(getContext());
            imgHeart.setImageDrawable(getResources().getDrawable(R.drawable.youhongxin));
            hearts.add(imgHeart);
            heartLayer.addView(imgHeart);
            flyHeart(imgHeart, i);
        }

        // The heart layer is shown after 3 s, by which time all three hearts have started.
        postDelayed(new Runnable() {
            @Override
            public void run() {
                heartLayer.setVisibility(VISIBLE);
            }
        }, 3000);
    }

    /**
     * 控制一个飞爱心在规定的时间内运行
     * delay秒后开始运行。
     */
    private void flyHeart(View view, int delay) {

        AnimatorSet set = new AnimatorSet();

        // Each heart drifts right 14 px and back to 10 px while rising 80 px to its rest position
        // and shrinking from full size to nothing.
        ObjectAnimator transAnimatorX = ObjectAnimator.ofFloat(view, "translationX", 0, 14, 10);
        ObjectAnimator transAnimatorY = ObjectAnimator.ofFloat(view, "translationY", 80, 0);
        ObjectAnimator scaleAnimatorX = ObjectAnimator.ofFloat(view, "scaleX", 1, 0);
        ObjectAnimator scaleAnimatorY = ObjectAnimator.ofFloat(view, "scaleY", 1, 0);

        // Repeats are set on each child because an AnimatorSet has no repeat count of its own.
        transAnimatorX.setRepeatCount(ValueAnimator.INFINITE);
        transAnimatorY.setRepeatCount(ValueAnimator.INFINITE);
        scaleAnimatorX.setRepeatCount(ValueAnimator.INFINITE);
        scaleAnimatorY.setRepeatCount(ValueAnimator.INFINITE);

        // The set's duration overrides each child's, so all four run 3000 ms in step.
        set.setDuration(3000);
        set.setInterpolator(new DecelerateInterpolator());

        set.play(transAnimatorX).with(transAnimatorY).with(scaleAnimatorX).with(scaleAnimatorY);
        Runnable start = new Runnable() {
            @Override
            public void run() {
                set.start();
            }
        };
        heartAnims.add(set);
        heartStarts.add(start);
        postDelayed(start, delay * 1000);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // The first attach runs the starts posted in flyHearts; a later one posts them again, the
        // first heart 3 s off and the last 1 s.
        if (detached) {
            detached = false;
            for (int i = 0; i < heartStarts.size(); i++) {
                postDelayed(heartStarts.get(i), (heartStarts.size() - i) * 1000);
            }
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // The endless animations would otherwise keep running and hold the view and its context.
        detached = true;
        for (int i = 0; i < heartAnims.size(); i++) {
            // The pending start is removed too, so a heart whose delay had not run yet does not
            // start after detach.
            removeCallbacks(heartStarts.get(i));
            heartAnims.get(i).cancel();
        }
    }

}
