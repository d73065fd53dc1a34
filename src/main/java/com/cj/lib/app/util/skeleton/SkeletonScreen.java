/*
 * Replaces a bound view in its parent with a ShimmerLayout holding an inflated placeholder layout,
 * and puts the view back on hide. The Builder collects the layout, colour, angle, duration and
 * listener, and its show both creates a screen and shows it. The ShimmerLayout runs a repeating
 * 0-to-1 animator whose progress moves a gradient band across its children on each draw. show
 * needs the view to be attached to a parent, and hide puts the view back at whatever index the
 * skeleton holds at that moment.
 */
package com.cj.lib.app.util.skeleton;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Shader;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;

import androidx.core.content.ContextCompat;

/**
 * Swaps the bound view for the skeleton layout (show) and back (hide), keeping its place and
 * layout params in the parent.
 */
public class SkeletonScreen {
    private final View mActualView;
    private final Builder mBuilder;
    /**
     * Non-null exactly while the skeleton is shown; show and hide use it as their guard.
     */
    private ShimmerLayout mSkeletonView;

    private SkeletonScreen(Builder builder) {
        mBuilder = builder;
        mActualView = builder.mView;
    }

    public void show() {
        ViewGroup parent = (ViewGroup) mActualView.getParent();
        // A view without a parent has no slot to swap into. A second show while already showing
        // returns here, so skeletons never stack.
        if (parent == null || mSkeletonView != null) {
            return;
        }
        Context context = mActualView.getContext();
        // The colour resource is resolved here once, so changing the builder after show has no
        // effect on a running skeleton.
        mSkeletonView = new ShimmerLayout(context, ContextCompat.getColor(context, mBuilder.mColorRes), mBuilder.mAngle, mBuilder.mDuration);
        // Inflating against the shimmer layout gives the content FrameLayout params, but
        // attachToRoot false means it is added by the next line instead.
        View content = LayoutInflater.from(context).inflate(mBuilder.mLayoutRes, mSkeletonView, false);
        mSkeletonView.addView(content);
        if (mBuilder.mListener != null) {
            // The listener runs before the swap, so it can fill or adjust the placeholder before
            // it is first drawn.
            mBuilder.mListener.onInflateFinish(content);
        }
        // The index must be read before removeView, because removing shifts the later children.
        int index = parent.indexOfChild(mActualView);
        parent.removeView(mActualView);
        // The bound view's own layout params are reused, so the skeleton takes the same size and
        // position rules in the parent.
        parent.addView(mSkeletonView, index, mActualView.getLayoutParams());
        mSkeletonView.start();
    }

    public void hide() {
        if (mSkeletonView == null) {
            return;
        }
        // Stopping first clears mStarted, so the detach and any later reattach do not restart the
        // animator.
        mSkeletonView.stop();
        ViewGroup parent = (ViewGroup) mSkeletonView.getParent();
        // If the skeleton was already removed from its parent, the bound view is not re-added, but
        // the state is still reset below.
        if (parent != null) {
            int index = parent.indexOfChild(mSkeletonView);
            parent.removeView(mSkeletonView);
            parent.addView(mActualView, index, mActualView.getLayoutParams());
        }
        mSkeletonView = null;
    }

    public static class Builder {
        private final View mView;
        /**
         * Stays 0 until load is called, and show inflates it, so load has to be called before
         * show.
         */
        private int mLayoutRes;
        private int mColorRes = android.R.color.white;
        private int mAngle = 20;
        private int mDuration = 1000;
        private SkeletonListener mListener;

        Builder(View view) {
            mView = view;
        }

        public Builder load(int layoutRes) {
            mLayoutRes = layoutRes;
            return this;
        }

        /**
         * Colour resource of the shimmer band.
         */
        public Builder color(int colorRes) {
            mColorRes = colorRes;
            return this;
        }

        /**
         * Tilt of the band in degrees.
         */
        public Builder angle(int angle) {
            mAngle = angle;
            return this;
        }

        /**
         * Milliseconds per sweep.
         */
        public Builder duration(int duration) {
            mDuration = duration;
            return this;
        }

        public Builder listener(SkeletonListener listener) {
            mListener = listener;
            return this;
        }

        /**
         * Each call builds a new screen. Keep the returned one to call hide later.
         */
        public SkeletonScreen show() {
            SkeletonScreen screen = new SkeletonScreen(this);
            screen.show();
            return screen;
        }
    }

    /**
     * Draws a tilted band of the shimmer colour sweeping over its children.
     */
    private static class ShimmerLayout extends FrameLayout {
        private final Paint mPaint = new Paint();
        private final Matrix mMatrix = new Matrix();
        private final int mColor;
        private final int mAngle;
        private final ValueAnimator mAnimator;
        /**
         * Current sweep position, from 0 at the start of a sweep to 1 at its end.
         */
        private float mProgress;
        /**
         * Records that start was called, so a reattach can resume the sweep while a stopped layout
         * stays still.
         */
        private boolean mStarted;

        ShimmerLayout(Context context, int color, int angle, int duration) {
            super(context);
            mColor = color;
            mAngle = angle;
            setWillNotDraw(false);
            mAnimator = ValueAnimator.ofFloat(0f, 1f);
            mAnimator.setDuration(duration);
            // Repeats without end, and the linear interpolator keeps the band moving at a constant
            // speed.
            mAnimator.setRepeatCount(ValueAnimator.INFINITE);
            mAnimator.setInterpolator(new LinearInterpolator());
            mAnimator.addUpdateListener(animation -> {
                // Each frame stores the value and invalidates, so dispatchDraw repaints the band
                // at its new place.
                mProgress = (float) animation.getAnimatedValue();
                invalidate();
            });
        }

        void start() {
            mStarted = true;
            mAnimator.start();
        }

        void stop() {
            mStarted = false;
            mAnimator.cancel();
        }

        @Override
        protected void onAttachedToWindow() {
            super.onAttachedToWindow();
            // Resumes after reattach only if start was called and stop was not, and the animator
            // is not already running.
            if (mStarted && !mAnimator.isStarted()) {
                mAnimator.start();
            }
        }

        @Override
        protected void onDetachedFromWindow() {
            // The animator is cancelled on detach so it stops invalidating a view that is off
            // screen.
            mAnimator.cancel();
            super.onDetachedFromWindow();
        }

        @Override
        protected void dispatchDraw(Canvas canvas) {
            // Children are drawn first, so the band is painted over them.
            super.dispatchDraw(canvas);
            int w = getWidth();
            // Width is 0 before the first layout, and a zero-width band has nothing to draw.
            if (w == 0) {
                return;
            }
            // Same RGB with alpha 0, so the gradient fades from transparent to the full colour and
            // back.
            int clear = mColor & 0x00FFFFFF;
            float band = w / 3f;
            mPaint.setShader(new LinearGradient(0, 0, band, 0, new int[]{clear, mColor, clear}, null, Shader.TileMode.CLAMP));
            mMatrix.reset();
            mMatrix.setRotate(mAngle);
            // Rotation is applied first, then the shift. For example, with w=300 the band is 100:
            // progress 0 gives x=-100 (just left of the view) and progress 1 gives -100+400=300
            // (just past the right edge).
            mMatrix.postTranslate(-band + (w + band) * mProgress, 0);
            mPaint.getShader().setLocalMatrix(mMatrix);
            // CLAMP extends the clear end colours past the band, so only the band itself shows
            // over the whole rectangle.
            canvas.drawRect(0, 0, w, getHeight(), mPaint);
        }
    }
}
