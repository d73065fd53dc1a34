/*
 * Queues incoming message notifications and shows them one at a time as dialog fragments on the
 * current activity, spaced by a main-thread Handler. showNotificationView drops items while a call
 * is in progress and otherwise enqueues them. Enqueueing schedules a MSG_TOP_VIEW message. Each
 * handled message polls one TitleBean, shows it, calls the activity's closeDialog, and schedules
 * the next while the queue is non-empty. After clear the handler is null, so beans can still be
 * queued but none are shown.
 */
package com.synenix.xy.widget.titleview;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import androidx.annotation.NonNull;

import com.synenix.xy.activity.BaseActivity;
import com.synenix.xy.application.LokApp;
import com.synenix.xy.bean.ChatUser;
import com.synenix.xy.fragment.TitleDialogFragment;
import com.synenix.xy.manager.CallStatusManager;
import com.synenix.xy.util.ApplicationUtil;

import java.util.LinkedList;
import java.util.Queue;

public class NotificationViewManager {

    public static final int MSG_TOP_VIEW = 1;
    private int delayMillis = 200;

    /**
     * At most three beans wait, and enqueueBean evicts the oldest first; queuing A, B, C and D
     * quickly leaves B, C and D, shown about 200 ms apart.
     */
    private int maxQueueSize = 3;

    private Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(@NonNull Message msg) {
            if (msg == null) {
                return;
            }
            if (msg.what == MSG_TOP_VIEW) {
                TitleBean titleBean = pollBean();
                if (titleBean != null) {
                    showTitleView(titleBean.getChatUser(), titleBean.getMsgContent());
                    closeCurrentDialog();
                }
                // Rescheduling here keeps draining the queue. The message being handled no longer
                // counts as pending, so hasMessages is false and the next one is posted if any
                // bean remains.
                scheduleNext();
            }
        }
    };
    private OnTitleClickListener titleClickListener;
    private Queue<TitleBean> beanQueue = new LinkedList<>();

    public NotificationViewManager(OnTitleClickListener l) {
        this.titleClickListener = l;
    }

    private void enqueueBean(TitleBean bean) {
        if (beanQueue != null) {
            if (beanQueue.size() >= maxQueueSize) {
                beanQueue.poll();
            }
            beanQueue.offer(bean);
            scheduleNext();
        }
    }
    private void cancelPendingMessages() {
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
    }
    private TitleBean pollBean() {
        if (beanQueue != null) {
            return beanQueue.poll();
        }
        return null;
    }
    private void closeCurrentDialog() {
        Activity currentActivity = LokApp.getInstance().currentActivity();
        if (currentActivity != null && currentActivity instanceof BaseActivity) {
            BaseActivity activity = (BaseActivity) currentActivity;
            activity.closeDialog();
        }
    }
    private void scheduleNext() {
        scheduleMessage(delayMillis);

    }
    private void scheduleMessage(int delayMillis) {
        // Posting is skipped when a message is already waiting, so a burst of enqueues does not
        // push the first display back; the delay counts from the first enqueue.
        if (handler != null && !beanQueue.isEmpty() && !handler.hasMessages(MSG_TOP_VIEW)) {
            cancelPendingMessages();
            Message message = handler.obtainMessage();
            message.what = MSG_TOP_VIEW;
            handler.sendMessageDelayed(message, delayMillis);
        }
    }
    public void clear(){
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
            handler = null;
        }
    }

    public void showNotificationView(TitleBean bean) {
        // Nothing is queued while CallStatusManager reports an active call, so those notifications
        // are lost rather than deferred.
        if (CallStatusManager.getInstance().isCurrentCalling()) {
            return;
        }
        enqueueBean(bean);
    }
    public void showTitleView(ChatUser chatUser, String msgContent) {
        // With no current activity the polled bean is consumed without being shown.
        Activity activity = LokApp.getInstance().currentActivity();
        if (activity != null) {
            TitleDialogFragment fragment = TitleDialogFragment.newInstance(chatUser, msgContent);
            fragment.setListener(new TitleDialogFragment.TitleDialogListener() {
                @Override
                public void onReply(ChatUser user) {
                    if (titleClickListener != null) {
                        titleClickListener.onClick(user);
                    }
                }
            });
            ApplicationUtil.showDialogFragment(activity, fragment);
        }
    }
    public interface OnTitleClickListener {
        void onClick(ChatUser user);
    }

}
