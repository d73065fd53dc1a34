/*
 * Base for a UI feature hosted by an MVVM activity: it holds the host activity, the feature's data
 * binding and its parent view, and forwards most state queries (context, intent, focus, idle and
 * load state, view model) to the host, answering null, false or 0 when there is no host.
 * Construction registers the feature with EventBus and adds it to the host's feature list, and
 * clear() removes the EventBus registration and destroys the message handler. Messages and
 * runnables all go through one handler holder that is created on first use and whose callback is
 * this feature's handleMessage. The lifecycle hooks are empty defaults for subclasses to override.
 */
package com.weltatix.libfunction.module;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.CallSuper;
import androidx.databinding.ViewDataBinding;

import com.weltatix.libfunction.activity.BaseMVVMWeltatixActivity;
import com.weltatix.libfunction.interfaces.IBaseWeltatixView;
import com.weltatix.libfunction.viewmodel.BaseViewModel;
import com.cj.lib.app.base.HandlerHolder;
import com.cj.lib.app.base.LazyLoader;
import com.cj.lib.app.interfaces.IHandlerHolder;
import com.cj.lib.app.interfaces.IRun;

import org.greenrobot.eventbus.EventBus;
import org.jetbrains.annotations.NotNull;
import com.weltatix.libfunction.base.FunctionConstants;

public abstract class BaseWeltatixFeature<T extends ViewDataBinding> extends LazyLoader implements IBaseWeltatixView, Handler.Callback {

    /**
     * Registration is wrapped in try/catch so a failure only prints the stack trace and
     * construction goes on. EventBus rejects a subscriber class that has no subscriber methods,
     * and this catch covers that case.
     */
    public BaseWeltatixFeature(BaseMVVMWeltatixActivity<?, ?> baseMVVMActivity, T dataBinding, View parent) {
        try {
            EventBus.getDefault().register(this);
        } catch (Exception e) {
            e.printStackTrace();
        }
        this.mBaseMVVMActivity = baseMVVMActivity;
        this.mDataBinding = dataBinding;
        this.mParent = parent;
        // A null host is allowed: the feature then joins no feature list, and the delegating
        // methods below fall back to their defaults.
        if (null != mBaseMVVMActivity) {
            mBaseMVVMActivity.addFeature(this);
        }
    }

    protected BaseMVVMWeltatixActivity<?, ?> mBaseMVVMActivity;
    protected T mDataBinding;
    protected View mParent;
    /**
     * Stays null until a message or post method first calls getmHandlerHolder, so clear() only
     * destroys a holder that was actually created.
     */
    private IHandlerHolder handlerHolder;


    @Override
    public void checkVm(BaseViewModel<?> baseViewModel) {
        if (null != mBaseMVVMActivity) {
            mBaseMVVMActivity.checkVm(baseViewModel);
        }
    }

    public boolean tryFinish(Activity a) {
        return false;
    }

    /**
     * Overrides must call super so the handler holder is destroyed and the EventBus subscription
     * is removed; any exception from unregistering is caught and printed, not thrown.
     */
    @CallSuper
    public void clear() {
        if (null != handlerHolder) {
            handlerHolder.onDestroy();
        }
        try {
            EventBus.getDefault().unregister(this);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void finish() {
        if (null != mBaseMVVMActivity) {
            mBaseMVVMActivity.finish();
        }
    }

    @Override
    public Context getApplicationContext() {
        if (null != mBaseMVVMActivity) {
            return mBaseMVVMActivity.getApplicationContext();
        }
        return null;
    }
    @Override
    public Activity getBaseWeltatixMVVMActivity() {
        return mBaseMVVMActivity;
    }

    /**
     * Returns the host activity's binding, not this feature's own mDataBinding; root() is the
     * method that reads mDataBinding.
     */
    @Override
    public ViewDataBinding v() {
        if (null != mBaseMVVMActivity) {
            return mBaseMVVMActivity.v();
        }
        return null;
    }

    /**
     * Returns the host activity itself rather than its application context, so this is null when
     * there is no host.
     */
    @Override
    public Context getContext() {
        return mBaseMVVMActivity;
    }

    @Override
    public Intent getIntent() {
        if (null != mBaseMVVMActivity) {
            return mBaseMVVMActivity.getIntent();
        }
        return null;
    }

    /**
     * Double-checked creation locked on this feature: the inner null check stops a second thread
     * that also saw null from building another holder. Setting the callback to this feature routes
     * queued messages to handleMessage.
     */
    protected IHandlerHolder getmHandlerHolder() {
        if (null == handlerHolder) {
            synchronized (this) {
                if (null == handlerHolder) {
                    handlerHolder = new HandlerHolder();
                    handlerHolder.setCallback(this);
                }
            }
        }
        return handlerHolder;
    }

    public View getmParent() {
        return mParent;
    }

    /**
     * Receives the messages sent through the handler holder, because getmHandlerHolder registers
     * this feature as its callback; returning false reports the message as not handled.
     */
    @Override
    public boolean handleMessage(@NotNull Message msg) {
        return false;
    }

    @Override
    public boolean hasFocus() {
        if (null != mBaseMVVMActivity) {
            return mBaseMVVMActivity.hasFocus();
        }
        return false;
    }

    /**
     * Like the other message and post methods below, this goes through getmHandlerHolder, so the
     * first such call creates the holder.
     */
    public boolean hasMessages(int what) {
        return getmHandlerHolder().hasMessages(what);
    }

    public boolean hasMessages(int what, Object object) {
        return getmHandlerHolder().hasMessages(what, object);
    }

    protected abstract void initViews(T dataBinding);

    /**
     * Always false for the feature itself; isDinoAlive reports the host activity's state instead.
     */
    @Override
    public boolean isAlive() {
        return false;
    }

    /**
     * whether the host activity is alive
     *
     * @return the host activity's alive state, false if there is no host activity
     */
    public boolean isDinoAlive() {
        if (null != mBaseMVVMActivity) {
            return mBaseMVVMActivity.isAlive();
        }
        return false;
    }

    @Override
    public boolean isIdleCalled() {
        if (null != mBaseMVVMActivity) {
            return mBaseMVVMActivity.isIdleCalled();
        }
        return false;
    }

    @Override
    public boolean isLoadedFinish() {
        if (null != mBaseMVVMActivity) {
            return mBaseMVVMActivity.isLoadedFinish();
        }
        return false;
    }

    /**
     * Looks only at the parent view's own visibility flag: a null parent, INVISIBLE or GONE all
     * give false, and ancestor views are not checked.
     */
    public boolean isOnShowing() {
        if (null == mParent) {
            return false;
        }
        return mParent.getVisibility() == View.VISIBLE;
    }

    @Override
    public boolean isShown() {
        if (null != mBaseMVVMActivity) {
            return mBaseMVVMActivity.isShown();
        }
        return false;
    }

    @Override
    protected void lazyInitView() {

    }

    public void onLoadedFinish() {

    }

    public boolean onBackPressed() {
        return false;
    }

    public void onPause() {

    }

    public void onRestart() {
    }

    public void onResume() {

    }

    public void onStart() {
    }

    public void onStop() {

    }

    public Message obtainMessage() {
        return getmHandlerHolder().obtainMessage();
    }

    public Message obtainMessage(int what) {
        return getmHandlerHolder().obtainMessage(what);
    }

    public boolean queueIdle(Bundle savedInstanceState, Intent launchIntent, LayoutInflater layoutInflater) {
        return false;
    }

    @Override
    public long pastUntilIdleCalled() {
        if (null != mBaseMVVMActivity) {
            return mBaseMVVMActivity.pastUntilIdleCalled();
        }
        return 0;
    }

    public void onKeyboardChange(boolean visible, int keyboardHeight) {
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

    /**
     * Goes to the default EventBus, so every subscriber registered there receives it, including
     * features registered by this constructor. The sticky variant below also keeps the latest
     * event of its type for subscribers that register later.
     */
    public void postEvent(Object o) {
        EventBus.getDefault().post(o);
    }

    public void postEventSticky(Object o) {
        EventBus.getDefault().postSticky(o);
    }

    public void removeCallbacks(Runnable runnable, Object res) {
        getmHandlerHolder().removeCallbacks(runnable, res);
    }

    public void removeCallbacks(Runnable r) {
        getmHandlerHolder().removeCallbacks(r);
    }

    public void removeCallbacksAndMessages(Object object) {
        getmHandlerHolder().removeCallbacksAndMessages(object);
    }

    public void removeMessages(int what) {
        getmHandlerHolder().removeMessages(what);
    }

    public void removeMessages(int what, Object object) {
        getmHandlerHolder().removeMessages(what, object);
    }

    /**
     * Casts the binding's root to ViewGroup, so a layout whose root is not a ViewGroup throws
     * ClassCastException here.
     */
    @Override
    public ViewGroup root() {
        if (null != mDataBinding) {
            return (ViewGroup) mDataBinding.getRoot();
        }
        return null;
    }

    public void run(IRun run) {
        getmHandlerHolder().run(run);
    }

    public boolean sendEmptyMessage(int what) {
        return getmHandlerHolder().sendEmptyMessage(what);
    }

    public boolean sendEmptyMessageDelayed(int what, long delayMillis) {
        return getmHandlerHolder().sendEmptyMessageDelayed(what, delayMillis);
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

    public void setmParent(View parent) {
        this.mParent = parent;
    }

    /**
     * mode 5 initialises the feature and moves it to the front of the host activity's feature list;
     * mode 6 moves an already initialised feature to the end of that list.
     */
    public void setVisibleAnim(int mode, int featureAnimModule, Object o, long duration) {
        // Only the visible mode initialises the feature here; init() and isInit() are inherited
        // from the lazy loader base.
        if (mode == FunctionConstants.AE_VISIBLE) {
            init();
        }
        // Hiding a feature that was never initialised returns before any animation or feature-list
        // change.
        if (!isInit() && mode == FunctionConstants.AE_IN_VISIBLE) {
            // must init at first.
            return;
        }
        // Any animation running on the parent is cancelled before the feature list is changed.
        if (null != mParent) {
            mParent.clearAnimation();
        }
        // The host's removeFeature runs first. The visible mode then adds the feature at the front
        // of the list and the hidden mode adds it at the back; any other mode gets only the
        // removeFeature call.
        if (null != mBaseMVVMActivity) {
            mBaseMVVMActivity.removeFeature(this);
        }
        if (mode == FunctionConstants.AE_VISIBLE) {
            if (null != mBaseMVVMActivity) {
                mBaseMVVMActivity.getmFeatures().addFirst(this);
            }
        } else if (mode == FunctionConstants.AE_IN_VISIBLE) {
            if (null != mBaseMVVMActivity) {
                mBaseMVVMActivity.getmFeatures().addLast(this);
            }
        }
    }

    /**
     * These overloads pass a null payload and a zero duration wherever the caller leaves them out.
     */
    public void setVisibleAnim(int mode, int featureAnim, long duration) {
        setVisibleAnim(mode, featureAnim, null, duration);
    }

    public void setVisibleAnim(int mode, int featureAnimModule, Object o) {
        setVisibleAnim(mode, featureAnimModule, o, 0);
    }

    public void setVisibleAnim(int mode, int featureAnimModule) {
        setVisibleAnim(mode, featureAnimModule, null, 0);
    }

    @Override
    public BaseViewModel<?> vm() {
        if (null != mBaseMVVMActivity) {
            return mBaseMVVMActivity.vm();
        }
        return null;
    }

}
