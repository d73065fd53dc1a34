/*
 * Base activity that wires shared behaviour into the lifecycle: onCreate builds a handler,
 * registers with EventBus, schedules a one-time idle callback and sets the status bar mode, while
 * finish and onDestroy undo the same steps. Touch dispatch runs a keyboard-hiding decision and, in
 * debug builds, a long-press detector that shows a debug button after a finger rests still for two
 * seconds. Setting a layout by resource id also applies the status bar colour or a padded status
 * bar view, and every setContentView overload registers the activity as a layout-change listener
 * on the content view. Subclasses switch each feature off by overriding the boolean isInit and
 * isHandle hooks, all of which default to true.
 */
package com.cj.lib.app.common;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.os.Looper;
import android.os.MessageQueue;
import android.os.SystemClock;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.CallSuper;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentActivity;

import com.cj.lib.app.R;
import com.cj.lib.app.base.BaseHandler;
import com.cj.lib.app.debug.DebugHandler;
import com.cj.lib.app.env.CommonConfig;
import com.cj.lib.app.util.CommonLog;
import com.cj.lib.app.util.CommonUtils;
import com.cj.lib.app.util.KeyboardUtils;
import com.cj.lib.app.util.StatusBarUtil;

import java.lang.ref.WeakReference;

import org.greenrobot.eventbus.EventBus;

/**
 * activity基类
 * 基本功能封装
 */

public abstract class CommonActivity extends AppCompatActivity implements View.OnLayoutChangeListener {
    private static final String TAG = CommonActivity.class.getSimpleName();

    /**
     * The idle path and the delayed fallback each clear the other's field, so whichever fires
     * first runs queueIdle and the other is cancelled.
     */
    private MessageQueue.IdleHandler idleHandler = null;
    private boolean idleCalled;
    private Runnable delayedIdleRunnable;
    /**
     * Set only when the message queue actually went idle, not when the 1500 ms fallback fired.
     */
    private long idleTimeMillis;

    private ActivityHandler handler = null;
    /**
     * False after finish or destroy, set from isFinishing on pause and stop, and true again on
     * resume or a new intent.
     */
    private boolean alive = true;

    /*******************************debug******************************************/
    private int debugCount;
    private int touchDownX;
    private int touchDownY;
    private boolean touchMoved;
    private boolean isTouchUp;
    private Runnable debugButtonRunnable;

    protected CommonActivity() {
        super();
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(newBase);
    }

    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Exceptions from the keyboard and debug logic are caught so the event still reaches
        // super.dispatchTouchEvent.
        try {

            if (ev.getAction() == MotionEvent.ACTION_DOWN) {
                View v = getWindow().getDecorView();
                // The keyboard decision is made once per gesture, on ACTION_DOWN, and needs both
                // the helper's position check and the subclass veto to be true.
                boolean shouldHideKeyboard = KeyboardUtils.isShouldHideSoftInput(v, ev.getX(), ev.getY()) && shouldHideSoftInputOnDispatchEvent(ev);
                onHideSoftInputOnDispatchEvent(shouldHideKeyboard, ev);
            }

            handleDebug(ev);

        } catch (Exception e) {
            e.printStackTrace();
        }
        return super.dispatchTouchEvent(ev);
    }

    @SuppressWarnings("unchecked")
    @Override
    public <T extends View> T findViewById(int id) {
        return super.findViewById(id);
    }

    @Override
    public void finish() {
        // finish and onDestroy repeat the same teardown; each step checks for null or for
        // registration first, so running both is harmless.
        alive = false;
        removeIdleHandler();

        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
            handler = null;
        }

        unregisterEventBus();
        detachLayoutListener();

        super.finish();
    }

    public void handleDebug(MotionEvent event) {
        if (!isHandleDebug()) {
            return;
        }
        try {
            // Long-press detection: DOWN schedules the debug button after 2000 ms, MOVE marks the
            // gesture as moved, and UP cancels the pending callback.
            if (CommonConfig.isDebug() && isCheckLongClick()) {

                int touchX = (int) event.getX();
                int touchY = (int) event.getY();

                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        this.touchDownX = touchX;
                        this.touchDownY = touchY;
                        this.isTouchUp = false;
                        this.touchMoved = false;
                        if (handler != null) {
                            // The handler is null before onCreate and after teardown, in which
                            // case no long press is scheduled.
                            handler.postDelayed(debugButtonRunnable, 2000);
                        }
                        break;

                    case MotionEvent.ACTION_MOVE:
                        // Movement counts only beyond 20 pixels on either axis: a DOWN at
                        // (100,100) and a MOVE to (125,105) gives a horizontal distance of 25, so
                        // touchMoved becomes true.
                        if (!touchMoved && (Math.abs(touchDownX - touchX) > 20 || Math.abs(touchDownY - touchY) > 20)) {
                            touchMoved = true;
                        }
                        break;

                    case MotionEvent.ACTION_UP:
                        isTouchUp = true;
                        if (handler != null) {
                            // Removes every pending callback and message on this handler, which
                            // cancels the debug runnable if the 2000 ms have not yet elapsed.
                            handler.removeCallbacksAndMessages(null);
                        }
                        break;
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    protected void initCustomStatusBar() {
        // Runs only on API levels above KitKat; on older devices the status bar is left as it is.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.KITKAT) {
            StatusBarUtil.immersiveStatusBar(this, 0);
            // A view returned by the subclass hook takes priority over the layout's view with id
            // v_common_status_bar.
            View statusBarView = getStatusBarView();
            if (statusBarView == null) {
                statusBarView = findViewById(R.id.v_common_status_bar);
            }
            if (statusBarView != null) {
                int statusBarHeight = StatusBarUtil.getStatusBarHeight(this);
                statusBarView.setVisibility(View.VISIBLE);
                ViewGroup.LayoutParams params = statusBarView.getLayoutParams();
                // Sizes the placeholder view to the real status bar height so content below it
                // starts under the immersive status bar.
                params.height = statusBarHeight;
                statusBarView.requestLayout();
            }
        }
    }

    protected void initStatusBarMode() {
        if (isInitStatusBarMode()) {
            StatusBarUtil.setStatusBarDarkMode(this);
        }
    }

    public boolean isAlive() {
        return alive;
    }

    public boolean isIdleCalled() {
        return idleCalled;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The handler must exist before addIdleHandler runs, because the fallback is posted on it
        // without a null check.
        handler = new ActivityHandler(this);
        registerEventBus();
        addIdleHandler(savedInstanceState);
        debugButtonRunnable = new DebugButtonRunnable();
        initStatusBarMode();
    }

    @Override
    protected void onDestroy() {
        alive = false;
        removeIdleHandler();
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
            handler = null;
        }
        unregisterEventBus();
        detachLayoutListener();
        super.onDestroy();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        // A new intent brings the activity back into use, so it is marked alive again before
        // onResume.
        alive = true;
    }

    @Override
    protected void onPause() {
        // Stays true when the activity is merely going to the background and becomes false only
        // when it is finishing.
        alive = !isFinishing();
        super.onPause();
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    protected void onRestart() {
        super.onRestart();
    }

    @Override
    protected void onResume() {
        alive = true;
        super.onResume();
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onStop() {
        alive = !isFinishing();
        super.onStop();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        try {
            return super.onTouchEvent(event);
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        attachLayoutListener();
    }

    protected void setStatusBar() {
        if (!isInitStatusBar()) {
            return;
        }
        int bgColor = getStatusBarColor();
        // A non-zero colour from getStatusBarColor tints the bar; zero selects the custom status
        // bar view instead.
        if (bgColor != 0) {
            StatusBarUtil.tintStatusBar(this, bgColor);
        } else {
            initCustomStatusBar();
        }
    }

    @Override
    public void setContentView(int layoutResID) {
        // Only this overload applies status bar setup; the View-based overloads just attach the
        // layout listener.
        super.setContentView(layoutResID);
        setStatusBar();
        initStatusBarMode();
        attachLayoutListener();
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        attachLayoutListener();
    }

    private void attachLayoutListener() {
        // The listener goes on the content view returned by CommonUtils; when that is null nothing
        // is registered.
        if (CommonUtils.getContentView(this) != null) {
            CommonUtils.getContentView(this).addOnLayoutChangeListener(this);
        }
    }

    private void removeIdleHandler() {
        // Gated by the same flag as addIdleHandler, so adding and removing stay paired only while
        // the hook returns the same value.
        if (!isInitIdle()) {
            return;
        }

        if (idleHandler != null) {
            Looper.myQueue().removeIdleHandler(idleHandler);
            idleHandler = null;
        }
    }

    private void addIdleHandler(Bundle savedInstanceState) {
        if (!isInitIdle()) {
            return;
        }

        // Returning false from queueIdle tells the message queue to drop this handler after its
        // first run, so it fires at most once.
        idleHandler = new MessageQueue.IdleHandler() {
            @Override
            public boolean queueIdle() {
                idleHandler = null;
                if (handler != null && delayedIdleRunnable != null) {
                    handler.removeCallbacks(delayedIdleRunnable);
                    delayedIdleRunnable = null;
                }

                idleCalled = true;
                idleTimeMillis = SystemClock.elapsedRealtime();
                // Passes the saved state captured in onCreate together with the current intent,
                // which onNewIntent may have replaced.
                CommonActivity.this.queueIdle(savedInstanceState, getIntent(), getLayoutInflater());
                return false;
            }
        };

        Looper.myQueue().addIdleHandler(idleHandler);
        // fallback in case the main queue never goes idle
        delayedIdleRunnable = new Runnable() {
            @Override
            public void run() {
                CommonLog.i("queueIdle_call", "call from postDelayed");
                delayedIdleRunnable = null;
                if (idleHandler != null) {
                    Looper.myQueue().removeIdleHandler(idleHandler);
                    idleHandler = null;
                }

                idleCalled = true;
                CommonActivity.this.queueIdle(savedInstanceState, getIntent(), getLayoutInflater());
            }
        };
        // If the main queue has not gone idle within 1500 ms, this runnable removes the idle
        // handler and calls queueIdle itself.
        handler.postDelayed(delayedIdleRunnable, 1500L);
    }

    private void registerEventBus() {
        if (!isInitEventBus()) {
            return;
        }

        try {
            // The isRegistered check avoids the exception EventBus throws on a second register;
            // other failures, such as a subscriber with no subscribe methods, are caught and
            // printed.
            if (!EventBus.getDefault().isRegistered(this)) {
                EventBus.getDefault().register(this);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void detachLayoutListener() {
        if (CommonUtils.getContentView(this) != null) {
            CommonUtils.getContentView(this).removeOnLayoutChangeListener(this);
        }
    }

    private void unregisterEventBus() {
        // Uses the same flag as registerEventBus, so a subclass returning false never unregisters.
        if (!isInitEventBus()) {
            return;
        }

        try {
            if (EventBus.getDefault().isRegistered(this)) {
                EventBus.getDefault().unregister(this);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public abstract String getPageName();

    @CallSuper
    protected void onHideSoftInputOnDispatchEvent(boolean isShouldHideKeyboard, MotionEvent event) {

    }

    @CallSuper
    public boolean queueIdle(Bundle savedInstanceState, Intent intent, LayoutInflater inflater) {
        return false;
    }

    protected int getStatusBarColor() {
        return 0;
    }

    protected View getStatusBarView() {
        return null;
    }

    protected boolean isCheckLongClick() {
        return true;
    }

    protected boolean isHandleDebug() {
        return true;
    }

    protected boolean isInitEventBus() {
        return true;
    }

    protected boolean isInitIdle() {
        return true;
    }

    protected boolean isInitStatusBar() {
        return true;
    }

    protected boolean isInitStatusBarMode() {
        return true;
    }

    @Override
    public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {

    }

    /**
     * Subclass veto for keyboard hiding, combined with the position check in dispatchTouchEvent.
     */
    protected boolean shouldHideSoftInputOnDispatchEvent(MotionEvent event) {
        return true;
    }

    class DebugButtonRunnable implements Runnable {

        @Override
        public void run() {
            int value = debugCount;
            if (value <= 0) {
                // Shows the debug button only if the finger is still down and has not moved more
                // than 20 pixels since ACTION_DOWN.
                if (!isTouchUp && !touchMoved) {
                    DebugHandler.getInstance().showDebugButtonAlways(CommonActivity.this);
                }
            }
        }
    }

    private static class ActivityHandler extends BaseHandler {
        public ActivityHandler(FragmentActivity activity) {
            super();
            new WeakReference(activity);
        }

    }
}
