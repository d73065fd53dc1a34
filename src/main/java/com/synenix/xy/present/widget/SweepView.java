/*
 * Plays a layered sweep animation over this FrameLayout. For each Layer, startSweep adds a
 * SubSweepView child and starts an AnimatorSet that runs the layer's Stages one after another by
 * animating the child's bitmapX property. All layers start in the same loop, so they run side by
 * side. setLayers must be called before startSweep. The listener is told when each set starts and
 * ends, and pendingSets counts the sets still running so the layer bitmaps are recycled only after
 * the last one ends. Factory builds a preset pair of layers whose positions are converted from dp.
 */
package com.synenix.xy.present.widget;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.animation.DecelerateInterpolator;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.synenix.xy.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 具有扫描动画效果的视图
 */
public class SweepView extends FrameLayout {

    /**
     * Shape mode handed to every SubSweepView that startSweep creates.
     */
    public static final int ROUND_RECT = 1;// 圆角矩形
    public static final int RECT = 2;// 矩形

    private OnSweepListener listener;
    /**
     * The same array is iterated by startSweep, passed to both listener callbacks and walked by
     * endSweep, which recycles its bitmaps once every set has ended.
     */
    private Layer[] layers;
    /**
     * Sets started but not yet ended. startSweep increments it before each set starts and endSweep
     * decrements it, so bitmaps are recycled only when it returns to zero.
     */
    private int pendingSets;

    public SweepView(@NonNull Context context) {
        super(context);
    }

    public SweepView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public SweepView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setLayers(@NonNull Layer[] layers) {
        this.layers = layers;
    }

    public void setOnSweepListener(OnSweepListener listener) {
        this.listener = listener;
    }

    /**
     * 数组是否为空
     */
    private boolean isEmpty(Object[] objects) {
        return objects == null || objects.length == 0;
    }

    /**
     * dp转像素
     */
    public static int dip2px(Context context, float dpValue) {
        float scale = getDensity(context);
        // Adding 0.5 before the int cast rounds to the nearest pixel for positive values, e.g. 137
        // dp at density 2.75 gives 376.75 + 0.5 = 377.25, which becomes 377.
        return (int) (dpValue * scale + 0.5f);
    }

    /**
     * 获取屏幕密度
     */
    public static float getDensity(Context context) {
        return context.getResources().getDisplayMetrics().density;
    }

    /**
     * 开始扫描动画
     */
    @SuppressLint("AnimatorKeep")
    public void startSweep() {
        // Each layer gets its own child view and its own AnimatorSet, and each set is started
        // inside this loop.
        for (Layer layer : layers) {
            SubSweepView subView = new SubSweepView(getContext(), layer.bitmap, ROUND_RECT);
            // The sub-view matches this view by default. A layer with bounds is made wider than
            // this view by bounds.right; getWidth() is 0 if the view hasn't been laid out yet.
            int width = LayoutParams.MATCH_PARENT;
            if (layer.bounds != null) {
                width = getWidth() + layer.bounds.right;
            }
            LayoutParams params = new LayoutParams(width, LayoutParams.MATCH_PARENT);
            addView(subView, params);

            AnimatorSet set = new AnimatorSet();
            List<Animator> animators = new ArrayList<>();
            // Each stage animates bitmapX from startX to endX over its duration in milliseconds.
            // ObjectAnimator finds the property through a setBitmapX(float) method on the child,
            // which is why the AnimatorKeep lint check is suppressed.
            for (Stage stage : layer.stages) {
                ObjectAnimator animator = ObjectAnimator.ofFloat(subView, "bitmapX", stage.startX, stage.endX);
                animator.setDuration(stage.duration);
                // Only the exact type "fast move" gets a decelerating curve; every other stage
                // type keeps the animator's default interpolator.
                if (stage.type.equals("fast move")) {// 加速的时候额外设置
                    animator.setInterpolator(new DecelerateInterpolator());
                }
                animators.add(animator);
            }
            set.playSequentially(animators);
            set.setStartDelay(0);
            set.addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animation) {
                    // Runs once per layer's set, so a two-layer sweep calls onSweepStart twice.
                    notifySweepStart();
                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    // endSweep runs before the children are removed. removeAllViews drops every
                    // child this view holds as soon as any one layer's set ends.
                    endSweep();
                    removeAllViews();
                }

                @Override
                public void onAnimationCancel(Animator animation) {

                }

                @Override
                public void onAnimationRepeat(Animator animation) {

                }
            });
            // Counted before start so that each later decrement in endSweep pairs with exactly one
            // started set.
            pendingSets++;
            set.start();
        }
    }

    private void notifySweepStart() {
        if (listener != null) {
            listener.onSweepStart(this, layers);
        }
    }

    private void endSweep() {
        if (listener != null) {
            listener.onSweepEnd(this, layers);
        }
        // The pre-decrement makes only the last ending set fall through. With two layers, the
        // first end takes the count from 2 to 1 and returns; the second takes it from 1 to 0 and
        // recycles.
        if (--pendingSets > 0 || isEmpty(layers)) {
            return;
        }

        for (Layer layer : layers) {
            // Skips null layers, missing bitmaps and bitmaps already recycled, so a bitmap shared
            // by two layers is recycled once.
            if (layer != null && layer.bitmap != null && !layer.bitmap.isRecycled()) {
                layer.bitmap.recycle();
            }
        }
    }

    /**
     * 图层对象
     */
    public static class Layer {
        String name = "";
        Bitmap bitmap;
        Stage[] stages;
        /**
         * Only bounds.right is read, in startSweep, as extra width in pixels added to the layer's
         * child view.
         */
        Rect bounds;

        /**
         * A layer built without bounds gets a child view that matches this view's width.
         */
        public Layer(String name, @NonNull Bitmap bitmap, Stage[] stages) {
            this.name = name;
            this.bitmap = bitmap;
            this.stages = stages;
        }

        public Layer(String name, Bitmap bitmap, Stage[] stages, Rect rect) {
            this.name = name;
            this.bitmap = bitmap;
            this.stages = stages;
            this.bounds = rect;
        }
    }

    /**
     * 扫描动画过程对象
     */
    public static class Stage {
        /**
         * 阶段：固定，加速
         */
        String type = "";
        /**
         * Start and end values for bitmapX, in pixels; Factory converts them from dp.
         */
        float startX;
        float endX;
        /**
         * Length of this stage in milliseconds; stages run back to back, so a layer's total time
         * is the sum of these.
         */
        long duration;

        public Stage(String type, float startX, float endX, long duration) {
            this.type = type;
            this.startX = startX;
            this.endX = endX;
            this.duration = duration;
        }

        public Stage(String type, float startX, float endX, long duration, int flag) {
            this.type = type;
            this.startX = startX;
            this.endX = endX;
            this.duration = duration;
        }
    }

    /**
     * Both callbacks receive this view and the full layers array, and each is called once per
     * layer's set rather than once per sweep.
     */
    public interface OnSweepListener {
        void onSweepStart(SweepView view, Layer[] layers);

        void onSweepEnd(SweepView view, Layer[] layers);
    }

    /**
     * 用于构建常用图层
     */
    public static class Factory {

        /**
         * 连击效果：缎带、小星星
         */
        public static Layer[] createComboLayers(Context context) {
            // The ribbon moves from -206 dp to 132 dp in 200 ms with deceleration, then moves 5 dp
            // more over 240 ms, 440 ms in all.
            Bitmap bitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.effect_live2_compose_light);
            Stage[] stages = {
                new Stage("fast move", SweepView.dip2px(context, -206), SweepView.dip2px(context, 132), 200),
                new Stage("disappear", SweepView.dip2px(context, 132), SweepView.dip2px(context, 137), 240),
            };
            Layer light = new Layer(context.getString(R.string.ribbon), bitmap, stages);

            Bitmap starBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.effect_live2_compose_star);
            Stage[] starStages = new Stage[3];
            // The star holds at -56 dp for 40 ms, moves to 169 dp in 160 ms, then moves 2 dp over
            // 240 ms, so it also lasts 440 ms and ends with the ribbon.
            starStages[0] = new Stage("hold", SweepView.dip2px(context, -56), SweepView.dip2px(context, -56), 40);
            starStages[1] = new Stage("fast move", SweepView.dip2px(context, -56), SweepView.dip2px(context, 169), 160);
            starStages[2] = new Stage("disappear", SweepView.dip2px(context, 169), SweepView.dip2px(context, 171), 240, 2);
            // The 20 dp right bound makes the star's child view 20 dp wider than this view.
            Layer star = new Layer(context.getString(R.string.little_star), starBitmap, starStages, new Rect(0, 0, dip2px(context, 20), 0));

            return new Layer[]{light, star};
        }
    }
}
