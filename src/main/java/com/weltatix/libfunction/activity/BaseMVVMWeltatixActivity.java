/*
 * An abstract Android activity base that ties a data-binding layout, a view model and a list of
 * pluggable features to the activity lifecycle. onCreate asks the subclass for the view model and
 * the binding, binds them as the vm and ctx variables, records the root view, then calls
 * initDinoViews. Lifecycle callbacks, key events, activity results and configuration changes are
 * forwarded to the view model, and start, resume, pause, stop and restart also go to every
 * feature. Keyboard visibility is inferred from changes in the layout bottom and broadcast to the
 * view model, the features and EventBus. A lazily created handler holder backs the post and send
 * helpers, and clear releases the features, the handler and the hidden listeners.
 */
package com.weltatix.libfunction.activity;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.annotation.CallSuper;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.weltatix.libfunction.BR;
import com.weltatix.libfunction.events.OverallKeyboardChangeEvent;
import com.weltatix.libfunction.interfaces.IBaseWeltatixView;
import com.weltatix.libfunction.module.BaseWeltatixFeature;
import com.weltatix.libfunction.viewmodel.BaseViewModel;
import com.cj.lib.app.app.App;
import com.cj.lib.app.base.HandlerHolder;
import com.cj.lib.app.common.CommonActivity;
import com.cj.lib.app.debug.DebugHandler;
import com.cj.lib.app.interfaces.IHandlerHolder;
import com.cj.lib.app.interfaces.IRun;
import com.cj.lib.app.util.AppUtil;
import com.cj.lib.app.util.CommonObjectUtils;
import com.cj.lib.app.util.KeyboardUtils;

import java.util.Collection;
import java.util.LinkedList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.jetbrains.annotations.NotNull;

/**
 * @file BaseMVVMWeltatixActivity.java
 * @brief the activity which is wrapped with MVVM pattern
 */
public abstract class BaseMVVMWeltatixActivity<T extends ViewDataBinding, VM extends BaseViewModel<?>>
        extends CommonActivity
        implements IBaseWeltatixView, Handler.Callback, View.OnLayoutChangeListener {
    /**
     * the flag to identify whether the activity should be disable back press
     */
    protected boolean isDinoDisableBackPress;
    /**
     * the flag to identify whether the soft keyboard is showing
     */
    protected boolean mKeyboardShowing;
    /**
     * the flag to identify whether the activity is on focus
     */
    protected boolean isOnFocus;
    /**
     * Starts true and is set false in finish and onDestroy. onPause and onStop recompute it as
     * !isFinishing(), so it stays true across an ordinary pause but drops once the activity is
     * finishing.
     */
    protected boolean isAlive = true;
    /**
     * Flips to true only on the first focus gain in onWindowFocusChanged and is never reset, so
     * the features' onLoadedFinish runs once per activity instance.
     */
    protected boolean isMainLoadedFinish = false;
    /**
     * the flag to identify whether onResume has been called
     */
    protected boolean onResumeCalled;
    /**
     * the flag to identify whether the activity is showing
     */
    protected boolean isShown;
    /**
     * the flag to identify whether the activity is backpress-showing
     */
    protected boolean isBackPressShow = false;
    /**
     * The root View of the activity, the first child of the content view
     */
    protected ViewGroup mRootView;
    /**
     * Written only through notifyHiddenChanged: true after onStop or a focus loss, false after
     * onResume or a focus gain. hasFocus reports its inverse.
     */
    protected boolean isHidden;
    /**
     * the keyboard size of the screen
     */
    protected int mKeyboardHeight;
    /**
     * the {@code BaseWeltatixFeature} of the activity
     */
    protected LinkedList<BaseWeltatixFeature<?>> mFeatures;
    /**
     * the {@code OnHiddenChangeListener} of the activity
     */
    protected List<OnHiddenChangeListener> mListeners;
    /**
     * Layout bottom recorded when the keyboard was judged shown; the hide branch of onLayoutChange
     * skips a bottom equal to this value.
     */
    private int lastBottom;
    /**
     * Created lazily by getmHandlerHolder with this activity as its callback, then destroyed and
     * nulled in clear. A later post or send after clear builds a fresh holder.
     */
    private IHandlerHolder handlerHolder;
    /**
     * the data binding of the activity
     */
    protected T mDataBinding;
    /**
     * the view model of the activity
     */
    protected VM mViewModel;

    /**
     * @param curFocusView the cur focus view that should generate the keyboard
     * @param event        the touch event
     * @return whether the touch event is outside the focused edit text
     */
    private boolean isTouchOutsideEditText(View curFocusView, MotionEvent event) {
        // Only an EditText focus counts. Any other view, including a null current focus, gives
        // false, so the touch is not treated as outside.
        if (curFocusView instanceof EditText) {
            // The view's box is taken in window coordinates and compared with the x and y of the
            // event as the activity receives it.
            int[] coordinate = {0, 0};
            curFocusView.getLocationInWindow(coordinate);
            int left = coordinate[0],
                    top = coordinate[1],
                    bottom = top + curFocusView.getHeight(),
                    right = left + curFocusView.getWidth();
            // The bounds are strict, so a touch exactly on an edge counts as outside. Example:
            // with left 100 and width 200, x of 100 or 300 is outside and x of 150 is inside,
            // given y is also within range.
            return !((event.getX() > left && event.getX() < right) && (event.getY() > top && event.getY() < bottom));
        }
        return false;
    }

    private void notifyHiddenChanged(boolean hidden) {
        // toShow is true only when the state actually flips. For example, isHidden false and
        // hidden true gives true, while a repeated call with the same value passes false;
        // listeners are called in both cases.
        boolean toShow = isHidden() != hidden;
        this.isHidden = hidden;
        // The listener list may be null after clear, and null entries are skipped, so notifying
        // after teardown is a no-op.
        if (mListeners != null && !mListeners.isEmpty()) {
            for (OnHiddenChangeListener listener : mListeners) {
                if (listener != null) {
                    listener.onHiddenChanged(toShow, hidden);
                }
            }
        }
    }

    /**
     * The list is created on demand and accepts duplicates, so a feature added twice receives
     * every callback twice.
     */
    public void addFeature(BaseWeltatixFeature<?> feature) {
        getmFeatures().add(feature);
    }

    /**
     * Sets the view model if none is set yet.
     */
    @Override
    public void checkVm(BaseViewModel<?> vm) {
        // Only the first assignment takes effect. Once onCreate or an earlier call has set
        // mViewModel, later calls are ignored.
        if (mViewModel == null) {
            try {
                mViewModel = (VM) vm;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Create the view model.
     */
    protected abstract VM createDinoViewModel();

    /**
     * clear mFeatures, the handler and the hidden-change listeners
     */
    @CallSuper
    public void clear() {
        // Each feature is cleared but stays in mFeatures. Because finish and onDestroy both call
        // clear, features can receive clear more than once.
        if (CommonObjectUtils.isNotEmpty(mFeatures)) {
            for (BaseWeltatixFeature<?> feature : mFeatures) {
                feature.clear();
            }
        }

        // Destroying the holder and nulling it means any later handler use goes through
        // getmHandlerHolder and creates a new holder.
        if (handlerHolder != null) {
            handlerHolder.onDestroy();
            handlerHolder = null;
        }
        // The list is nulled after clearing, so listeners registered earlier are dropped for good.
        if (mListeners != null && !mListeners.isEmpty()) {
            mListeners.clear();
            mListeners = null;
        }
    }

    /**
     * Defaults to off; a subclass returns true to let dispatchTouchEvent hide the keyboard on
     * outside touches.
     */
    public boolean enableOutSideHideKeyboard() {
        return false;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // hide the keyboard when touching outside the focused edit text
        if (ev.getAction() == MotionEvent.ACTION_DOWN &&
                enableOutSideHideKeyboard() &&
                isTouchOutsideEditText(getCurrentFocus(), ev)) {
            // The down event is consumed only when hideSoftInputEx reports success. Otherwise the
            // touch continues through normal dispatch.
            if (KeyboardUtils.hideSoftInputEx(this)) {
                return true;
            }
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public void finish() {
        // After super.finish the activity is marked dead and cleared before the view model hears
        // onFinish. onDestroy repeats the same clear later.
        super.finish();
        isAlive = false;
        clear();
        if (mViewModel != null) {
            mViewModel.onFinish();
        }
    }

    @Override
    public Context getApplicationContext() {
        // Falls back to App.getInstance() when getApplication returns null.
        Application application = getApplication();
        if (application != null) {
            return application.getApplicationContext();
        } else {
            return App.getInstance();
        }
    }

    /**
     * @return A copy LinkedList of {@code mFeatures}
     */
    public LinkedList<BaseWeltatixFeature<?>> getFeaturesCopy() {
        // Iterating a copy lets a feature add or remove features from inside a callback without a
        // ConcurrentModificationException on the live list.
        return new LinkedList<>(getmFeatures());
    }

    @Override
    public Intent getIntent() {
        return super.getIntent();
    }

    /**
     * @return {@code mFeatures} the list that contain the {@code BaseWeltatixFeature}
     */
    public LinkedList<BaseWeltatixFeature<?>> getmFeatures() {
        if (mFeatures == null) {
            mFeatures = new LinkedList<>();
        }
        return mFeatures;
    }

    protected IHandlerHolder getmHandlerHolder() {
        if (handlerHolder == null) {
            handlerHolder = new HandlerHolder();
            handlerHolder.setCallback(this);
        }
        return handlerHolder;
    }

    public ViewGroup getmRootView() {
        return mRootView;
    }

    /**
     * @return whether the activity has features
     */
    public boolean hasFeatures() {
        // Checks mFeatures directly, so, unlike getmFeatures, it never creates the list.
        return CommonObjectUtils.isNotEmpty(mFeatures);
    }

    /**
     * @return whether the activity is not hidden
     */
    @Override
    public boolean hasFocus() {
        // Reflects the hidden state driven by resume, stop and window focus, not only window
        // focus; isOnFocus holds the raw window focus.
        return !isHidden();
    }

    public boolean hasMessages(int what) {
        return getmHandlerHolder().hasMessages(what);
    }

    /**
     * @return whether the activity alive
     * <li> true: not finishing
     * <li> false: finished, destroyed, or paused/stopped while finishing
     */
    @Override
    public boolean isAlive() {
        return isAlive;
    }

    public boolean isHidden() {
        return isHidden;
    }

    /**
     * @return the flag to identify whether the main view is loaded finish
     */
    @Override
    public boolean isLoadedFinish() {
        return isMainLoadedFinish;
    }

    /**
     * @return whether the activity is on focus
     */
    public boolean isOnFocus() {
        return isOnFocus;
    }

    /**
     * @return whether the activity is active and showing to user
     */
    @Override
    public boolean isShown() {
        return isShown;
    }

    public boolean ismKeyboardShowing() {
        return mKeyboardShowing;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (mViewModel != null) {
            mViewModel.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (mViewModel != null) {
            mViewModel.onConfigurationChanged(newConfig);
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The view model is created and given onCreate before the binding exists, so BR.vm is
        // bound to an already initialized model. A null model is allowed and skipped.
        mViewModel = createDinoViewModel();
        if (mViewModel != null) {
            mViewModel.onCreate(savedInstanceState, getIntent());
        }
        mDataBinding = initWeltatixDataBinding();
        try {
            // Any failure while setting the vm or ctx variable is printed and swallowed, so
            // onCreate continues to the root view and initDinoViews.
            mDataBinding.setVariable(BR.vm, mViewModel);
            mDataBinding.setVariable(BR.ctx, this);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // This requires initWeltatixDataBinding to have already set the content view; with no child
        // it yields null.
        mRootView = (ViewGroup) ((ViewGroup) findViewById(android.R.id.content)).getChildAt(0);
        // Runs last, after mDataBinding, mViewModel and mRootView are set, so subclass view setup
        // can use all three.
        initDinoViews(savedInstanceState);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        isAlive = false;
        if (mViewModel != null) {
            mViewModel.onDestroy();
        }
        this.clear();

        // Pairs with createGameDebugManager in queueIdle.
        DebugHandler.getInstance().clearGameDebugManager();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean result = false;
        // The view model gets first chance. If it declines, BACK is routed to onBackPressed and
        // counted as handled; other keys fall through to super.
        if (mViewModel != null) {
            result = mViewModel.onKeyDown(keyCode, event);
        }
        if (!result) {
            if (keyCode == KeyEvent.KEYCODE_BACK) {
                onBackPressed();
                result = true;
            }
        }
        // Short-circuit order means super.onKeyDown runs only when neither the view model nor the
        // BACK handling consumed the key.
        if (result || super.onKeyDown(keyCode, event)) {
            return true;
        }
        return false;
    }

    @Override
    public boolean onKeyLongPress(int keyCode, KeyEvent event) {
        // Same order as onKeyDown without the BACK special case: super runs only when the view
        // model returns false.
        boolean result = false;
        if (mViewModel != null) {
            result = mViewModel.onKeyLongPress(keyCode, event);
        }
        if (result || super.onKeyLongPress(keyCode, event)) {
            return true;
        }
        return false;
    }

    @Override
    public boolean onKeyMultiple(int keyCode, int repeatCount, KeyEvent event) {
        // Same order: super runs only when the view model returns false.
        boolean result = false;
        if (mViewModel != null) {
            result = mViewModel.onKeyMultiple(keyCode, repeatCount, event);
        }
        if (result || super.onKeyMultiple(keyCode, repeatCount, event)) {
            return true;
        }
        return false;
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        // Same order: super runs only when the view model returns false.
        boolean result = false;
        if (mViewModel != null) {
            result = mViewModel.onKeyUp(keyCode, event);
        }
        if (result || super.onKeyUp(keyCode, event)) {
            return true;
        }
        return false;
    }

    /**
     * Notifies the view model first, then each non-null feature, then EventBus. The event carries
     * the stored mKeyboardHeight rather than the height argument; onLayoutChange sets the two
     * equal just before calling.
     */
    public void onKeyboardChange(boolean show, int height) {
        if (mViewModel != null) {
            mViewModel.onKeyboardChange(show, height);
        }
        if (hasFeatures()) {
            for (BaseWeltatixFeature<?> feature : getmFeatures()) {
                if (feature != null) {
                    feature.onKeyboardChange(show, height);
                }
            }
        }
        // 1: keyboard shown, 2: keyboard hidden
        EventBus.getDefault().post(new OverallKeyboardChangeEvent(show ? 1 : 2, mKeyboardHeight));
    }

    /**
     * the default keyboard detection for this activity, based on the change of the layout bottom
     */
    @Override
    public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
        super.onLayoutChange(v, left, top, right, bottom, oldLeft, oldTop, oldRight, oldBottom);
        // Layout changes are ignored while the window lacks focus, so layout passes while another
        // window has focus are not read as keyboard changes.
        if (!isOnFocus) return;
        int delta = oldBottom - bottom;
        // The threshold is a quarter of the screen height. Example: with a 2000 px screen it is
        // 500, so a bottom dropping from 2000 to 1300 (delta 700) counts as the keyboard showing
        // with height 700.
        int keyboardThreshold = AppUtil.getScreenHeight(this) / 4;
        // Zero bottoms, such as on a first layout, are skipped, and a show is reported only when
        // the keyboard is not already marked showing.
        if (oldBottom != 0 && bottom != 0 && (oldBottom - bottom > keyboardThreshold) && !mKeyboardShowing) {
            lastBottom = bottom;
            mKeyboardShowing = true;
            mKeyboardHeight = delta;
            onKeyboardChange(true, delta);
        } else if (oldBottom != 0 && bottom != 0 && (bottom - oldBottom > keyboardThreshold) && lastBottom != bottom) {
            mKeyboardShowing = false;
            mKeyboardHeight = bottom - oldBottom;
            onKeyboardChange(false, bottom - oldBottom);
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        if (mViewModel != null) {
            mViewModel.onNewIntent(intent);
        }
    }

    @Override
    protected void onPause() {
        // isAlive is updated before features and the view model run, so they can read it to tell
        // whether this pause ends the activity. super.onPause runs last.
        isAlive = !isFinishing();
        if (CommonObjectUtils.isNotEmpty(mFeatures)) {
            for (BaseWeltatixFeature<?> feature : mFeatures) {
                feature.onPause();
            }
        }
        if (mViewModel != null) {
            mViewModel.onPause();
        }
        super.onPause();
    }

    @Override
    protected void onRestart() {
        // super runs first, then features in list order, then the view model.
        super.onRestart();
        if (CommonObjectUtils.isNotEmpty(mFeatures)) {
            for (BaseWeltatixFeature<?> feature : mFeatures) {
                feature.onRestart();
            }
        }
        if (mViewModel != null) {
            mViewModel.onRestart();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The flags are set and hidden listeners are notified before features and the view model
        // resume, so they see the activity as shown.
        onResumeCalled = true;
        isShown = true;
        notifyHiddenChanged(false);

        if (CommonObjectUtils.isNotEmpty(mFeatures)) {
            for (BaseWeltatixFeature<?> feature : mFeatures) {
                feature.onResume();
            }
        }
        if (mViewModel != null) {
            mViewModel.onResume();
        }
    }

    @Override
    public void onSaveInstanceState(@NotNull Bundle outState) {
        super.onSaveInstanceState(outState);
        if (mViewModel != null) {
            mViewModel.onSaveInstanceState(outState);
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        if (CommonObjectUtils.isNotEmpty(mFeatures)) {
            for (BaseWeltatixFeature<?> feature : mFeatures) {
                feature.onStart();
            }
        }
        if (mViewModel != null) {
            mViewModel.onStart();
        }
    }

    @Override
    protected void onStop() {
        // Mirrors onPause: state and hidden listeners are updated first, features and the view
        // model follow, and super.onStop runs last.
        isAlive = !isFinishing();
        isShown = false;
        notifyHiddenChanged(true);

        if (CommonObjectUtils.isNotEmpty(mFeatures)) {
            for (BaseWeltatixFeature<?> feature : mFeatures) {
                feature.onStop();
            }
        }
        if (mViewModel != null) {
            mViewModel.onStop(isFinishing());
        }
        super.onStop();
    }

    /**
     * The first time the window gains focus, the main view counts as loaded
     * and the features are notified.
     */
    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        // isOnFocus is set before anything else so that onLayoutChange already sees the new focus
        // state.
        isOnFocus = hasFocus;
        super.onWindowFocusChanged(hasFocus);
        notifyHiddenChanged(!hasFocus);
        if (mViewModel != null) {
            // The view model receives isMainLoadedFinish before it flips, so on the first focus
            // gain it sees false.
            mViewModel.onWindowFocusChanged(isMainLoadedFinish, hasFocus);
        }
        if (!isMainLoadedFinish && hasFocus) {
            isMainLoadedFinish = true;
            if (hasFeatures()) {
                // A copy is iterated because onLoadedFinish may change the feature list.
                for (BaseWeltatixFeature<?> feature : getFeaturesCopy()) {
                    if (feature != null) {
                        feature.onLoadedFinish();
                    }
                }
            }
        }
    }

    @Override
    public long pastUntilIdleCalled() {
        // Always reports zero.
        return 0L;
    }

    public boolean post(Runnable r) {
        return getmHandlerHolder().post(r);
    }

    public boolean postAtFrontOfQueue(Runnable r) {
        return getmHandlerHolder().postAtFrontOfQueue(r);
    }

    public boolean postAtTime(Runnable r, long uptimeMillis) {
        return getmHandlerHolder().postAtTime(r, uptimeMillis);
    }

    public boolean postDelayed(Runnable r, long delayMillis) {
        return getmHandlerHolder().postDelayed(r, delayMillis);
    }

    public void postEvent(Object events) {
        EventBus.getDefault().post(events);
    }

    public void postEventSticky(Object events) {
        EventBus.getDefault().postSticky(events);
    }

    @Override
    public boolean queueIdle(Bundle savedInstanceState, Intent intent, LayoutInflater inflater) {
        // Runs in a fixed order: the view model, then the subclass hook initViewsIdle, then each
        // feature over a copy of the list, then the debug manager. The superclass result is
        // returned.
        if (mViewModel != null) {
            mViewModel.queueIdle(savedInstanceState, intent, inflater);
        }
        initViewsIdle(savedInstanceState);
        if (hasFeatures()) {
            for (BaseWeltatixFeature<?> feature : getFeaturesCopy()) {
                if (feature != null) {
                    feature.queueIdle(savedInstanceState, intent, inflater);
                }
            }
        }
        DebugHandler.getInstance().createGameDebugManager(this);
        return super.queueIdle(savedInstanceState, intent, inflater);
    }

    public void removeFeature(BaseWeltatixFeature<?> feature) {
        // A null feature is ignored, and a non-null one is removed only at its first occurrence.
        if (feature != null) {
            getmFeatures().remove(feature);
        }
    }

    /**
     * @param features the sub-feature list that needs removing
     *                 note: this method does not call any callback of the removed features
     */
    public void removeFeatures(Collection<? extends BaseWeltatixFeature<?>> features) {
        // hasFeatures guarantees mFeatures is non-null here. removeAll drops every occurrence of
        // each given feature.
        if (features != null && !features.isEmpty() && hasFeatures()) {
            mFeatures.removeAll(features);
        }
    }

    public void removeMessages(int what, Object object) {
        getmHandlerHolder().removeMessages(what, object);
    }

    @Override
    public View root() {
        // Returns null until onCreate has stored the binding.
        return mDataBinding != null ? mDataBinding.getRoot() : null;
    }

    public void run(IRun r) {
        getmHandlerHolder().run(r);
    }

    public boolean sendEmptyMessage(int what) {
        return getmHandlerHolder().sendEmptyMessage(what);
    }

    public boolean sendMessage(Message msg) {
        return getmHandlerHolder().sendMessage(msg);
    }

    public boolean sendMessageAtTime(Message msg, long uptimeMillis) {
        return getmHandlerHolder().sendMessageAtTime(msg, uptimeMillis);
    }

    public boolean sendMessageDelayed(Message msg, long delayMillis) {
        return getmHandlerHolder().sendMessageDelayed(msg, delayMillis);
    }

    /**
     * Called once from onCreate after the view model exists. The returned binding then receives
     * the vm and ctx variables.
     */
    protected abstract T initWeltatixDataBinding();

    @Override
    public T v() {
        return mDataBinding;
    }

    public T getDataBinding() {
        return mDataBinding;
    }

    /**
     * Empty hook called at the end of onCreate.
     */
    protected void initDinoViews(Bundle savedInstanceState) {
    }

    /**
     * Empty hook called from queueIdle after the view model's queueIdle.
     */
    protected void initViewsIdle(Bundle savedInstanceState) {
    }

    /**
     * @return true as soon as one of the features handles {@code tryFinish}
     */
    protected boolean tryFinish() {
        // Features are asked in insertion order, and the first one returning true stops the loop,
        // so later features are not asked.
        if (mFeatures != null && !mFeatures.isEmpty()) {
            for (BaseWeltatixFeature<?> feature : mFeatures) {
                if (feature != null && feature.tryFinish(this)) {
                    return true;
                }
            }
        }
        return false;
    }

    @Override
    public VM vm() {
        return mViewModel;
    }

    public boolean hasMessages(int what, Object object) {
        return getmHandlerHolder().hasMessages(what, object);
    }

    public void removeMessages(int what) {
        getmHandlerHolder().removeMessages(what);
    }

    @Override
    public boolean handleMessage(@NotNull Message msg) {
        // Handler messages reaching this callback are reported unhandled unless a subclass
        // overrides it.
        return false;
    }

    /**
     * @return the activity itself
     */
    @Override
    public Context getContext() {
        return this;
    }

    @Override
    public Activity getBaseWeltatixMVVMActivity() {
        return this;
    }

    /**
     * Receives hidden-state changes raised on resume, stop and window focus changes, through
     * notifyHiddenChanged.
     */
    public interface OnHiddenChangeListener {
        /**
         * @param changed whether {@code hidden} differs from the previous hidden state
         * @param hidden  the new hidden state
         */
        void onHiddenChanged(boolean changed, boolean hidden);
    }
}
