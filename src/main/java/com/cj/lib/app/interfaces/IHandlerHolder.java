/*
 * Contract for an object that owns a handler. It mirrors the Handler send, post, obtain and remove
 * calls, and adds a message callback, a teardown call and run for background tasks.
 */
package com.cj.lib.app.interfaces;

import android.os.Handler;
import android.os.Message;

import com.cj.lib.app.base.BaseHandler;

/**
 * A handler owner: posts and messages go to its handler, IRun tasks to a worker thread.
 */
public interface IHandlerHolder {

    /**
     * Receives the messages dispatched to the handler; in HandlerHolder it stops getting them
     * after onDestroy.
     */
    void setCallback(Handler.Callback callback);

    BaseHandler<?> getH();

    void onDestroy();

    boolean post(Runnable r);

    boolean postDelayed(Runnable r, long delayMillis);

    boolean postAtTime(Runnable r, long uptimeMillis);

    boolean postAtFrontOfQueue(Runnable r);

    /**
     * The task is given the holder's status, so it can tell whether the owner has been destroyed.
     */
    void run(IRun r);

    boolean sendEmptyMessage(int what);

    boolean sendEmptyMessageDelayed(int what, long delayMillis);

    boolean sendMessage(Message msg);

    boolean sendMessageDelayed(Message msg, long delayMillis);

    boolean sendMessageAtTime(Message msg, long uptimeMillis);

    Message obtainMessage();

    Message obtainMessage(int what);

    Message obtainMessage(int what, Object obj);

    boolean hasMessages(int what);

    boolean hasMessages(int what, Object object);

    void removeMessages(int what);

    void removeMessages(int what, Object object);

    void removeCallbacks(Runnable r);

    void removeCallbacks(Runnable r, Object token);

    void removeCallbacksAndMessages(Object token);
}
