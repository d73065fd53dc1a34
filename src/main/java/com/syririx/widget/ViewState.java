/*
 * Snapshots a view's size, translation, scale, rotation and alpha into ViewState objects stored on
 * the view under resource-id tags, so several named states can sit on one view at once.
 * captureState reads the live view into the object under a tag, creating it the first time, and
 * applyState writes a stored state back onto the view. animateTo captures the current look under
 * TAG_CURRENT and returns an unstarted 300 ms animator that interpolates toward a stored target
 * state. The chainable setters let callers adjust a stored state before applying it or animating
 * to it.
 */
package com.syririx.widget;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.view.View;
import android.view.ViewGroup;

import com.syririx.R;

public class ViewState {
     /**
      * Key this state was made for; copyState records the new key but does not attach the copy to
      * any view.
      */
     int    tagId;
     int    width;
     int    height;
     float  translationX;
     float  translationY;
     float  scaleX;
     float  scaleY;
     float  rotation;
     float  alpha;

    /**
     * Each key is an id resource passed to View.setTag(int, Object), so states under different
     * keys coexist on one view without overwriting each other.
     */
    static final int	 TAG_ORIGIN			    = R.id.state_origin;
    static final int	 TAG_THUMB 			    = R.id.state_thumb;
    static final int	 TAG_DEFAULT		    = R.id.state_default;
    static final int	 TAG_CURRENT 			= R.id.state_current;
    static final int	 TAG_TEMP 				= R.id.state_temp;
    static final int	 TAG_TOUCH_DRAG 		= R.id.state_touch_drag;
    static final int	 TAG_TOUCH_DOWN			= R.id.state_touch_down;
    static final int	 TAG_TOUCH_SCALE_ROTATE = R.id.state_touch_scale_rotate;

    /**
     * Private, so instances come only from copyState and captureState; numeric fields stay 0 until
     * one of them fills them.
     */
    private ViewState(int tag) {
        tagId = tag;
    }
    
    static void clearState(View v, int tag) {
    	if (v == null) return;
    	v.setTag(tag, null);
    }
    
    /**
     * Returns a detached copy of every field except tagId; the caller must setTag it onto a view
     * for getState to find it.
     */
    static ViewState copyState(ViewState state, int tag) {
    	ViewState vs = new ViewState(tag);
    	vs.width = state.width;
    	vs.height = state.height;
    	vs.translationX = state.translationX;
    	vs.translationY = state.translationY;
    	vs.scaleX = state.scaleX;
    	vs.scaleY = state.scaleY;
    	vs.rotation = state.rotation;
    	vs.alpha = state.alpha;
    	return vs;
    }

    static ViewState getState(View v, int tag) {
    	if (v == null) return null;
    	// Any object stored under the key must be a ViewState, otherwise the cast throws
    	// ClassCastException.
    	return v.getTag(tag) != null ? ((ViewState)v.getTag(tag)) : null;
    }
    
    /**
     * Does nothing when the view is null or has no state under the key; the view must have layout
     * params. Size is written and a layout requested only when it differs, so unchanged sizes cost
     * no layout pass.
     */
    static void applyState(View v, int tag) {
        ViewState state = getState(v, tag);
        if (state != null) {
            v.setTranslationX(state.translationX);
            v.setTranslationY(state.translationY);
            v.setScaleX(state.scaleX);
            v.setScaleY(state.scaleY);
            v.setRotation(state.rotation);
            v.setAlpha(state.alpha);
            if (v.getLayoutParams().width != state.width || v.getLayoutParams().height != state.height) {
                v.getLayoutParams().width = state.width;
                v.getLayoutParams().height = state.height;
                v.requestLayout();
            }
        }
    }
    
    // Animates the view from its current state to the state stored under tagId.
    static ViewStateAnimator animateTo(final View v, final int tagId) {
        ValueAnimator animator = null;
        if (v != null) {
            final ViewState start = ViewState.captureState(v, TAG_CURRENT);
            // A view not yet laid out reports 0×0, so the size falls back to TAG_ORIGIN. Because
            // start is the object stored under TAG_CURRENT, this also changes the stored current
            // state.
            if (start.width == 0 && start.height == 0) {
            	ViewState originState = ViewState.getState(v, TAG_ORIGIN);
            	if (originState != null) {
            		start.setWidth(originState.width);
            		start.setHeight(originState.height);
            	}
            }
            final ViewState end = ViewState.getState(v, tagId);
            if (end != null) {
                // With no state under tagId the animator stays null and the returned wrapper holds
                // null. The animator is not started here; callers start it through getAnimator().
                animator = ValueAnimator.ofFloat(0, 1).setDuration(300);
                animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                    @Override
                    public void onAnimationUpdate(ValueAnimator animator) {
                        float fraction = (Float)animator.getAnimatedValue();
                        v.setTranslationX(start.translationX + (end.translationX - start.translationX) * fraction);
                        v.setTranslationY(start.translationY + (end.translationY - start.translationY) * fraction);
                        v.setScaleX(start.scaleX + (end.scaleX - start.scaleX) * fraction);
                        v.setScaleY(start.scaleY + (end.scaleY - start.scaleY) * fraction);
                        // Rotation wraps into one turn: from 350 to 380 at fraction 0.5 gives 365
                        // % 360 = 5.
                        v.setRotation((start.rotation + (end.rotation - start.rotation) * fraction) % 360);
                        v.setAlpha(start.alpha + (end.alpha - start.alpha) * fraction);
                        // Size animates only when both width and height differ and the target is
                        // non-zero; a change in one dimension alone leaves the layout untouched.
                        // Width 100 → 200 at fraction 0.25 gives 125.
                        if (start.width != end.width && 
                        		start.height != end.height && 
                        		end.width != 0 && end.height != 0) {
                            ViewGroup.LayoutParams layoutParams = v.getLayoutParams();
                            layoutParams.width = (int)(start.width + (end.width - start.width) * fraction);
                            layoutParams.height = (int)(start.height + (end.height - start.height) * fraction);
                            v.requestLayout();
                        }
                    }
                });
            }
        }
        return new ViewStateAnimator(animator);
    }

    /**
     * Reuses the object already under the key, so a reference held elsewhere, such as start in
     * animateTo, sees the refreshed values.
     */
    static ViewState captureState(View v, int tagId) {
    	if (v == null) return null;
    	ViewState state = ViewState.getState(v, tagId);
    	if (state == null) {
    		state = new ViewState(tagId);
    		v.setTag(tagId, state);
    	}
    	state.width = v.getWidth();
    	state.height = v.getHeight();
    	state.translationX = v.getTranslationX();
    	state.translationY = v.getTranslationY();
    	state.scaleX = v.getScaleX();
    	state.scaleY = v.getScaleY();
    	state.rotation = v.getRotation();
    	state.alpha = v.getAlpha();
        return state;
    }
    
	ViewState setAlpha(float alpha) {
		this.alpha = alpha;
		return this;
	}

	ViewState setHeight(int height) {
		this.height = height;
		return this;
	}

	ViewState setScaleX(float scaleX) {
		this.scaleX = scaleX;
		return this;
	}

	/**
	 * Multiplies rather than replaces: a stored 1.5 multiplied by 2 becomes 3.
	 */
	ViewState multiplyScaleX(float sx) {
		this.scaleX *= sx;
		return this;
	}

	ViewState setScaleY(float scaleY) {
		this.scaleY = scaleY;
		return this;
	}

	ViewState multiplyScaleY(float sy) {
		this.scaleY *= sy;
		return this;
	}

	ViewState setTranslationX(float translationX) {
		this.translationX = translationX;
		return this;
	}

	ViewState setTranslationY(float translationY) {
		this.translationY = translationY;
		return this;
	}

	ViewState setWidth(int width) {
		this.width = width;
		return this;
	}

	/**
	 * Wraps a possibly null animator so callers can chain addListener without checking for null
	 * first.
	 */
	static class ViewStateAnimator {
	    ValueAnimator animator;
	    
	    ViewStateAnimator(ValueAnimator animator) {
	        this.animator = animator;
	    }
	    
	    ViewStateAnimator addListener(Animator.AnimatorListener listener) {
	        if (animator != null) animator.addListener(listener);
	        return this;
	    }
	    
	    ValueAnimator getAnimator() {
	    	return animator;
	    }
	}
}
