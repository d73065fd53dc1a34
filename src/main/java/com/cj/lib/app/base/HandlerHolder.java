/*
 * Pairs a message handler with a stop flag, so callers can send messages and post work and then
 * drop all of it at once with onDestroy. mStop and mCallback are volatile because onDestroy,
 * handleMessage and worker tasks started by run may touch them on different threads. Messages
 * reach the callback only while mStop is false. Posted Runnables do not pass through
 * handleMessage, so they run on the looper whatever the flag says.
 */
package com.cj.lib.app.base;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.cj.lib.app.interfaces.IHandlerHolder;
import com.cj.lib.app.interfaces.IHandlerHolderStatus;
import com.cj.lib.app.interfaces.IRun;
import com.cj.lib.app.util.ThreadUtils;

/**
 * Owns a handler whose messages go to handleMessage and then to the callback set. The handler runs
 * on the creating thread's looper, or on the main looper when asked (or when that thread has none).
 * IRun tasks run on a worker thread and see this holder as their status until onDestroy.
 */
public class HandlerHolder implements IHandlerHolder, IHandlerHolderStatus, Handler.Callback {
    private final BaseHandler<?> mHandler;
    private volatile Handler.Callback mCallback;
    private volatile boolean mStop;

    public HandlerHolder() {
        this(false);
    }

    public HandlerHolder(boolean mainLooper) {
        // A thread without a looper cannot host a handler, so the holder falls back to the main
        // looper instead of failing.
        Looper looper = mainLooper || Looper.myLooper() == null ? Looper.getMainLooper() : Looper.myLooper();
        mHandler = new BaseHandler<>(looper, this);
    }

    @Override
    public boolean handleMessage(Message msg) {
        // The callback is read once into a local, so an onDestroy on another thread that nulls
        // mCallback between the check and the call cannot cause a NullPointerException. Returning
        // false lets Handler fall back to its own handleMessage.
        Handler.Callback callback = mCallback;
        return !mStop && callback != null && callback.handleMessage(msg);
    }

    @Override
    public void setCallback(Handler.Callback callback) {
        mCallback = callback;
    }

    @Override
    public BaseHandler<?> getH() {
        return mHandler;
    }

    @Override
    public void onDestroy() {
        // mStop is set before the queue is cleared, so a message whose dispatch starts after this
        // point is turned away by handleMessage. The flag is never reset, so a destroyed holder
        // stays stopped.
        mStop = true;
        mCallback = null;
        // A null token removes every pending callback and message of this handler.
        mHandler.removeCallbacksAndMessages(null);
    }

    @Override
    public boolean isStop() {
        return mStop;
    }

    @Override
    public boolean isRunning() {
        return !mStop;
    }

    @Override
    public void run(final IRun r) {
        // Nothing is started once the holder is stopped. A task that has already started is not
        // interrupted, but it can see the stop through isStop on the holder it is given.
        if (r == null || mStop) {
            return;
        }
        ThreadUtils.execute().execute(new Runnable() {
            @Override
            public void run() {
                r.run(HandlerHolder.this);
            }
        });
    }

    @Override
    public boolean post(Runnable r) {
        return mHandler.post(r);
    }

    @Override
    public boolean postDelayed(Runnable r, long delayMillis) {
        return mHandler.postDelayed(r, delayMillis);
    }

    @Override
    public boolean postAtTime(Runnable r, long uptimeMillis) {
        return mHandler.postAtTime(r, uptimeMillis);
    }

    @Override
    public boolean postAtFrontOfQueue(Runnable r) {
        return mHandler.postAtFrontOfQueue(r);
    }

    @Override
    public boolean sendEmptyMessage(int what) {
        return mHandler.sendEmptyMessage(what);
    }

    @Override
    public boolean sendEmptyMessageDelayed(int what, long delayMillis) {
        return mHandler.sendEmptyMessageDelayed(what, delayMillis);
    }

    @Override
    public boolean sendMessage(Message msg) {
        return mHandler.sendMessage(msg);
    }

    @Override
    public boolean sendMessageDelayed(Message msg, long delayMillis) {
        return mHandler.sendMessageDelayed(msg, delayMillis);
    }

    @Override
    public boolean sendMessageAtTime(Message msg, long uptimeMillis) {
        return mHandler.sendMessageAtTime(msg, uptimeMillis);
    }

    @Override
    public Message obtainMessage() {
        return mHandler.obtainMessage();
    }

    @Override
    public Message obtainMessage(int what) {
        return mHandler.obtainMessage(what);
    }

    @Override
    public Message obtainMessage(int what, Object obj) {
        return mHandler.obtainMessage(what, obj);
    }

    @Override
    public boolean hasMessages(int what) {
        return mHandler.hasMessages(what);
    }

    @Override
    public boolean hasMessages(int what, Object object) {
        return mHandler.hasMessages(what, object);
    }

    @Override
    public void removeMessages(int what) {
        mHandler.removeMessages(what);
    }

    @Override
    public void removeMessages(int what, Object object) {
        mHandler.removeMessages(what, object);
    }

    @Override
    public void removeCallbacks(Runnable r) {
        // A null runnable is ignored.
        if (r != null) {
            mHandler.removeCallbacks(r);
        }
    }

    @Override
    public void removeCallbacks(Runnable r, Object token) {
        if (r != null) {
            mHandler.removeCallbacks(r, token);
        }
    }

    @Override
    public void removeCallbacksAndMessages(Object token) {
        mHandler.removeCallbacksAndMessages(token);
    }
}
