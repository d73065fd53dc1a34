/*
 * The base of every view model. It holds the view, an optional parent and a lazily created list of
 * sub view models, and it registers on the default EventBus at construction. A lazily created
 * handler holder routes messages back to handleMessage. Lifecycle, key and result callbacks go to
 * each child in insertion order. Back and key handling stop at the first child that returns true,
 * and queueIdle stops calling children once one reports the work as processed. onDestroy and
 * onFinish forward first and then call clear(), which destroys the handler holder and unregisters
 * from EventBus. Overrides must call super (CallSuper), or the children miss the callback.
 */
package com.weltatix.libfunction.viewmodel;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.Nullable;
import androidx.databinding.BaseObservable;

import com.weltatix.libfunction.interfaces.IBaseWeltatixView;
import com.cj.lib.app.base.BaseHandler;
import com.cj.lib.app.base.HandlerHolder;
import com.cj.lib.app.interfaces.IHandlerHolder;
import com.cj.lib.app.interfaces.IRun;
import com.cj.lib.app.util.CommonUtils;

import java.util.LinkedList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.jetbrains.annotations.NotNull;

/**
 * 提供给所有ViewModel所需要的功能
 * 1、自身子类列表添加和删除的控制
 * 2、handler发送消息，提供基础的handler对象
 * 3、对UI方法的转给方
 */
public abstract class BaseViewModel<T extends IBaseWeltatixView> extends BaseObservable
        implements Handler.Callback, KeyEvent.Callback {
    /**
     * Created on first use by getmHandlerHolder and reset to null by clear(). Any send or post
     * after clear() therefore builds a fresh holder.
     */
    private IHandlerHolder handlerHolder;
    //父对象
    protected BaseViewModel<?> mParent;
    /**
     * Stays null until getmSubViewModels() is first called. The loops below read the field
     * directly only after hasChildren(), which goes through that getter.
     */
    protected List<BaseViewModel<?>> mSubViewModels;
    /**
     * May be null. The accessors below return null, false or an empty string in that case.
     */
    protected T mBaseView;

    public BaseViewModel(T view) {
        // The view is assigned before registration, so it is kept even if register throws.
        // EventBus rejects a subscriber class without @Subscribe methods, and that failure is only
        // printed here.
        try {
            mBaseView = view;
            EventBus.getDefault().register(this);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static <T extends IBaseWeltatixView> BaseViewModel<T> emptyInstance(T v) {
        // The class is abstract, so an empty anonymous subclass is the way to get a plain
        // instance.
        return new BaseViewModel<T>(v) {
        };
    }

    @Override
    public boolean handleMessage(@NotNull Message msg) {
        // Returning false handles no message here, which under the Handler.Callback contract
        // leaves the message to the handler's own handling. Subclasses override this to react to
        // what codes.
        return false;
    }

    @CallSuper
    public void clear() {
        // Destroys the holder and drops it, so its pending messages and callbacks are not
        // delivered to this model afterwards.
        if (handlerHolder != null) {
            handlerHolder.onDestroy();
            handlerHolder = null;
        }
        try {
            // Exceptions are printed rather than thrown, so clear() always completes.
            EventBus.getDefault().unregister(this);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public <V extends BaseViewModel<?>> V createSubViewModel(V subViewModel) {
        // No duplicate check: a model added twice sits in the list twice and gets every forwarded
        // callback twice.
        getmSubViewModels().add(subViewModel);
        // An existing parent is kept, yet the model is still added to this list. It is then
        // notified by two parents while getParent() names only the first.
        if (subViewModel.getParent() == null) {
            subViewModel.setParent(this);
        }
        return subViewModel;
    }

    public final void finish() {
        // Does nothing without a view. checkVm is called on the view before it finishes.
        if (mBaseView != null) {
            mBaseView.checkVm(this);
            mBaseView.finish();
        }
    }

    public Activity getActivity() {
        return mBaseView != null ? mBaseView.getBaseWeltatixMVVMActivity() : null;
    }

    public Context getContext() {
        return mBaseView != null ? mBaseView.getContext() : null;
    }

    public BaseHandler<?> getHandler() {
        // Forces creation of the handler holder if none exists yet.
        return getmHandlerHolder().getH();
    }

    public BaseViewModel<?> getParent() {
        return mParent;
    }

    public String getString(int resId) {
        // Returns "" without a view. With a view, its getContext() must be non-null.
        return mBaseView != null ? mBaseView.getContext().getResources().getString(resId) : "";
    }

    public T getView() {
        return mBaseView;
    }


    protected IHandlerHolder getmHandlerHolder() {
        if (handlerHolder == null) {
            // The second null check inside the lock stops two threads that both saw null from each
            // creating a holder.
            synchronized (this) {
                if (handlerHolder == null) {
                    handlerHolder = new HandlerHolder();
                    // Messages sent through the holder are handed to this object's handleMessage.
                    handlerHolder.setCallback(this);
                }
            }
        }
        return handlerHolder;
    }

    protected List<BaseViewModel<?>> getmSubViewModels() {
        if (mSubViewModels == null) {
            mSubViewModels = new LinkedList<>();
        }
        return mSubViewModels;
    }

    protected boolean hasChildren() {
        // Calling this creates the empty child list as a side effect.
        return !getmSubViewModels().isEmpty();
    }

    public boolean hasMessage(int what) {
        // Same result as hasMessages(what).
        return getmHandlerHolder().hasMessages(what);
    }

    public boolean hasMessages(int what) {
        return getmHandlerHolder().hasMessages(what);
    }

    public boolean hasMessages(int what, Object object) {
        return getmHandlerHolder().hasMessages(what, object);
    }

    public boolean isIdleCalled() {
        return mBaseView != null ? mBaseView.isIdleCalled() : false;
    }

    public Message obtainMessage(int what) {
        return getmHandlerHolder().obtainMessage(what);
    }

    public Message obtainMessage(int what, Object obj) {
        return getmHandlerHolder().obtainMessage(what, obj);
    }

    @CallSuper
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (hasChildren()) {
            for (BaseViewModel<?> o : mSubViewModels) {
                o.onActivityResult(requestCode, resultCode, data);
            }
        }
    }

    @CallSuper
    public boolean onBackPressed() {
        if (hasChildren()) {
            for (BaseViewModel<?> o : mSubViewModels) {
                // The first child that returns true ends the loop, and later children are not
                // asked. Example: children A and B; A handles back, so B never sees it and this
                // returns true.
                if (o.onBackPressed()) {
                    return true;
                }
            }
        }
        return false;
    }

    @CallSuper
    public void onConfigurationChanged(Configuration newConfig) {
        if (hasChildren()) {
            for (BaseViewModel<?> o : mSubViewModels) {
                o.onConfigurationChanged(newConfig);
            }
        }
    }

    @CallSuper
    public void onCreate(@Nullable Bundle savedInstanceState, @Nullable Intent intent) {
        if (hasChildren()) {
            for (BaseViewModel<?> o : mSubViewModels) {
                o.onCreate(savedInstanceState, intent);
            }
        }
    }

    @CallSuper
    public void onDestroy() {
        if (hasChildren()) {
            // Children are destroyed, and so cleared, before this model clears itself.
            for (BaseViewModel<?> o : mSubViewModels) {
                o.onDestroy();
            }
        }
        clear();
    }

    @CallSuper
    public void onFinish() {
        if (hasChildren()) {
            for (BaseViewModel<?> o : mSubViewModels) {
                o.onFinish();
            }
        }
        clear();
    }

    @Override
    @CallSuper
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (hasChildren()) {
            for (BaseViewModel<?> o : mSubViewModels) {
                // Null entries are skipped, and the first child that consumes the key stops
                // propagation.
                if (o != null && o.onKeyDown(keyCode, event)) {
                    return true;
                }
            }
        }
        return false;
    }

    @Override
    @CallSuper
    public boolean onKeyLongPress(int keyCode, KeyEvent event) {
        if (hasChildren()) {
            for (BaseViewModel<?> o : mSubViewModels) {
                if (o != null && o.onKeyLongPress(keyCode, event)) {
                    return true;
                }
            }
        }
        return false;
    }

    @Override
    @CallSuper
    public boolean onKeyMultiple(int keyCode, int repeatCount, KeyEvent event) {
        if (hasChildren()) {
            for (BaseViewModel<?> o : mSubViewModels) {
                if (o != null && o.onKeyMultiple(keyCode, repeatCount, event)) {
                    return true;
                }
            }
        }
        return false;
    }

    @Override
    @CallSuper
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        if (hasChildren()) {
            for (BaseViewModel<?> o : mSubViewModels) {
                if (o != null && o.onKeyUp(keyCode, event)) {
                    return true;
                }
            }
        }
        return false;
    }

    @CallSuper
    public void onKeyboardChange(boolean isShow, int keyboardHeight) {
        if (hasChildren()) {
            for (BaseViewModel<?> o : mSubViewModels) {
                o.onKeyboardChange(isShow, keyboardHeight);
            }
        }
    }

    @CallSuper
    public void onNewIntent(Intent intent) {
        if (hasChildren()) {
            for (BaseViewModel<?> o : mSubViewModels) {
                o.onNewIntent(intent);
            }
        }
    }

    @CallSuper
    public void onPause() {
        if (hasChildren()) {
            for (BaseViewModel<?> o : mSubViewModels) {
                o.onPause();
            }
        }
    }

    @CallSuper
    public void onRestart() {
        if (hasChildren()) {
            for (BaseViewModel<?> o : mSubViewModels) {
                o.onRestart();
            }
        }
    }

    @CallSuper
    public void onResume() {
        if (hasChildren()) {
            for (BaseViewModel<?> o : mSubViewModels) {
                o.onResume();
            }
        }
    }

    @CallSuper
    public void onSaveInstanceState(Bundle outState) {
        if (hasChildren()) {
            for (BaseViewModel<?> o : mSubViewModels) {
                o.onSaveInstanceState(outState);
            }
        }
    }

    @CallSuper
    public void onStart() {
        if (hasChildren()) {
            for (BaseViewModel<?> o : mSubViewModels) {
                o.onStart();
            }
        }
    }

    @CallSuper
    public void onStop(boolean isInterruptRecover) {
        if (hasChildren()) {
            for (BaseViewModel<?> o : mSubViewModels) {
                o.onStop(isInterruptRecover);
            }
        }
    }

    @CallSuper
    public void onWindowFocusChanged(boolean loadedFinish, boolean hasFocus) {
        if (hasChildren()) {
            for (BaseViewModel<?> o : mSubViewModels) {
                o.onWindowFocusChanged(loadedFinish, hasFocus);
            }
        }
    }

    public boolean post(Runnable r) {
        return getmHandlerHolder().post(r);
    }

    public boolean postAtFrontOfQueue(Runnable r) {
        return getmHandlerHolder().postAtFrontOfQueue(r);
    }

    public void postAtRootView(Runnable r) {
        // Needs a non-null view, since the activity is read from it. Nothing is posted when no
        // content view is found.
        View root = CommonUtils.getContentView(mBaseView.getBaseWeltatixMVVMActivity());
        if (root != null) {
            root.post(r);
        }
    }

    public boolean postAtTime(Runnable r, long uptimeMillis) {
        return getmHandlerHolder().postAtTime(r, uptimeMillis);
    }

    public boolean postDelayed(Runnable r, long delayMillis) {
        return getmHandlerHolder().postDelayed(r, delayMillis);
    }

    public void postEvent(Object event) {
        // Goes to the default bus, so this model receives its own event if it has a matching
        // subscriber method.
        EventBus.getDefault().post(event);
    }

    public void postEventSticky(Object event) {
        EventBus.getDefault().postSticky(event);
    }


    /**
     * @param mSavedInstanceState
     * @param defaultIntentData
     * @param mInflater
     * @return true 代表已有子页面处理了此事务，不需要父viewmodel处理
     */
    @CallSuper
    public boolean queueIdle(Bundle mSavedInstanceState, Intent defaultIntentData, LayoutInflater mInflater) {
        // Example: children A, B and C, where A returns false and B returns true. processed
        // becomes true at B, and the conditional then skips calling C, so the result is true. The
        // continue has no effect.
        boolean processed = false;
        if (hasChildren()) {
            for (BaseViewModel<?> o : mSubViewModels) {
                //一旦有子页面处理，后面的子页面不再调用
                if (processed ? true : (processed = o.queueIdle(mSavedInstanceState, defaultIntentData, mInflater))) {
                    continue;
                }
            }
        }
        return processed;
    }


    public void removeCallbacks(Runnable r) {
        getmHandlerHolder().removeCallbacks(r);
    }

    public void removeCallbacksAndMessages(Object token) {
        getmHandlerHolder().removeCallbacksAndMessages(token);
    }

    public void removeMessages(int what, Object object) {
        getmHandlerHolder().removeMessages(what, object);
    }

    public void removeMessages(int what) {
        getmHandlerHolder().removeMessages(what);
    }

    public void removeSubViewModel(BaseViewModel<?> subViewModel) {
        // List.remove(Object) removes only the first occurrence and leaves the child's mParent
        // unchanged.
        getmSubViewModels().remove(subViewModel);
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

    public void setParent(BaseViewModel<?> viewModel) {
        // Overwrites any existing parent without a check, and does not add this model to the new
        // parent's list.
        mParent = viewModel;
    }
}
