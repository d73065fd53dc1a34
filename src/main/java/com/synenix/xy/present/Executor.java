/*
 * Queues incoming gifts and shows them as at most two cells in a PresentFrameLayout. execute()
 * groups presents by key in presentsByKey, then either sends a combo to a cell already showing
 * that single-count key or appends the present to pendingQueue. Each state change posts message 18
 * to ExecutorHandler, which tries to turn the head of the queue into a ComboView or ComposeView. A
 * cell is added only while fewer than two exist and none is still performing. The watch callbacks
 * from the cells remove finished views and key groups so that the queue can advance.
 */
package com.synenix.xy.present;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.synenix.xy.present.bean.Present;
import com.synenix.xy.present.widget.ComboView;
import com.synenix.xy.present.widget.ComposeView;
import com.synenix.xy.present.widget.PresentFrameLayout;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

/**
 *
 * 礼物表现执行器
 *
 */
public class Executor {

    private Context context;
    private PresentFrameLayout layout;
    private List<View> views;
    /**
     * Per-key record of received presents. A ComboView is attached to its key's whole list, and
     * for multi-count presents the list size sets the hit number.
     */
    private Map<String, LinkedList<Present>> presentsByKey;
    /**
     * Presents waiting for a cell, in arrival order. Only the head is tried, and it leaves the
     * queue only once a cell has been created for it.
     */
    private LinkedList<Present> pendingQueue;
    private ExecutorHandler handler;

    private Executor.OnComboStart comboStart;

    public static class ExecutorBuilder {
        /**
         * Throws NullPointerException for a null context or layout, and also for a layout whose
         * getUser() returns an empty string, because the cells are built with that user.
         */
        public Executor build(Context context, Executor.OnComboStart comboStart, PresentFrameLayout layout) {
            if (context == null) {
                throw new NullPointerException("Context can not be null");
            }

            if (layout == null) {
                throw new NullPointerException("PresentFrameLayout can not be null");
            } else if ("".equals(layout.getUser())){
                throw new NullPointerException("PresentFrameLayout need to know the user's name");
            }

            return new Executor(context, comboStart, layout);
        }
    }

    /**
     * Callbacks given to every cell. Each one posts message 18 only if none is already queued, so
     * a burst of events collapses into a single attempt to show the next queued present.
     */
    private Executor.OnViewStateChangeWatch watch = new OnViewStateChangeWatch() {
        @Override
        public void onViewPerformed() {
            if (handler != null && !handler.hasMessages(18)) {
                handler.sendEmptyMessage(18);
            }
        }

        @Override
        public void onViewComposeCompleted() {
            if (handler != null && !handler.hasMessages(18)) {
                handler.sendEmptyMessage(18);
            }
        }

        @Override
        public void onViewRemove(Present present) {
            if (layout == null || present == null) {
                return;
            }

            String key = present.getKey();
            View view = layout.findViewWithTag(key);
            if (view != null) {
                layout.removeView(view);
                views.remove(view);
            }

            // A single-count key is dropped at once. A multi-count key is dropped only when the
            // removed present's hit number has reached the group size: hits 3 with 3 stored drops
            // it, while hits 2 with 3 keeps it, so later presents keep counting from it.
            if (presentsByKey.get(key) != null) {
                if (present.getCount() == 1) {
                    presentsByKey.remove(key);
                } else if (present.getHits() >= presentsByKey.get(key).size()) {
                    presentsByKey.remove(key);
                }
            }

            if (handler != null && !handler.hasMessages(18)) {
                handler.sendEmptyMessage(18);
            }
        }

        @Override
        public void onViewComboCompleted() {
            if (handler != null && !handler.hasMessages(18)) {
                handler.sendEmptyMessage(18);
            }
        }
    };

    /**
     * Builds the cell for the head of the queue. Count 1 gives a ComboView bound to the key's
     * whole list; any other count gives a ComposeView for that one present. The key becomes the
     * view tag, which is how performCombo and onViewRemove find the view again. The view is also
     * tracked in views for isFull and isPerforming.
     */
    private void createCellView(Present present) {
        int count = present.getCount();
        String key = present.getKey();
        if (count == 1) {
            ComboView comboView = new ComboView(layout.getContext());
            comboView.attach(presentsByKey.get(key), watch, comboStart);
            comboView.linkMode(layout.getMode());
            comboView.linkUser(layout.getUser());
            comboView.setTag(key);
            views.add(comboView);
            layout.addCellView(comboView);
        } else {
            ComposeView composeView = new ComposeView(layout.getContext());
            composeView.attach(layout.getUser(), present, watch, comboStart);
            composeView.setTag(key);
            views.add(composeView);
            layout.addCellView(composeView);
        }
    }

    /**
     * Sends an extra hit to the cell tagged with this key. If no such cell is showing, the present
     * stays recorded only in its key's list.
     */
    private void performCombo(Present present) {
        View view = layout.findViewWithTag(present.getKey());
        if (view != null) {
            ((CellView) view).combo();
        }
    }

    /**
     * When something is waiting and at least two children exist, asks the first two children of
     * the layout in turn to leave early, and stops at the first that agrees. Each child is cast to
     * CellView, so those positions must hold cells.
     */
    private void tryQuickRemove() {
        if (pendingQueue.isEmpty() || layout.getChildCount() < 2) {
            return;
        }

        for (int i = 0; i < 2; i++) {
            View view = layout.getChildAt(i);
            if (view == null) {
                continue;
            }

            if (((CellView)view).notifyQuickRemove()) {
                return;
            }
        }
    }

    /**
     * True if any tracked cell still reports performing(); null entries are skipped.
     */
    private boolean isPerforming() {
        if (views != null) {
            int size = views.size();
            for (int i = 0; i < size; i++) {
                View view = views.get(i);
                if (view != null && (((CellView)view).performing())) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * 浮层是否已经满了（view数达到两个）
     */
    private boolean isFull() {
        if (views == null || views.size() >= 2) {
            return true;
        }

        return false;
    }

    /**
     * Returns false without creating a view when the layout is gone, two cells already exist or
     * one is still performing. The caller then keeps the present at the head of the queue. An
     * early removal is requested first, before the fullness check.
     */
    private boolean tryAddCell(Present present) {
        if (layout == null) {
            return false;
        }

        tryQuickRemove();

        if (isFull()) {
            return false;
        }

        if (isPerforming()) {
            return false;
        }

        createCellView(present);

        return true;
    }

    /**
     * Holds the context and executor weakly so queued messages do not keep them alive. A message
     * that arrives after either has been collected is ignored.
     */
    private static class ExecutorHandler extends Handler {

        private WeakReference<Executor> executorRef;
        private WeakReference<Context> contextRef;

        private ExecutorHandler(Context context, Executor executor) {
            executorRef = new WeakReference<>(executor);
            contextRef = new WeakReference<>(context);
        }

        @Override
        public void handleMessage(Message msg) {
            Context context = contextRef.get();
            if (context == null) {
                return;
            }

            Executor executor = executorRef.get();
            if (executor == null) {
                return;
            }

            switch (msg.what) {
                case 18: {
                    if (executor.pendingQueue != null && !executor.pendingQueue.isEmpty()) {
                        // Pops the head only after a cell was created for it, so a refused head is
                        // retried on the next message 18.
                        if (executor.tryAddCell(executor.pendingQueue.getFirst())) {
                            executor.pendingQueue.pop();
                        }
                    }
                    break;
                }
            }
        }

    }

    /**
     * Entry point for each received present; null is ignored.
     */
    public void execute(Present present) {
        if (present == null) {
            return;
        }

        int count = present.getCount();
        String key = present.getKey();
        // Single-count: a repeat of a known key becomes a combo on the existing group and is not
        // queued again, while a new key starts a group and is queued.
        if (count == 1) {
            if (presentsByKey.containsKey(key)) {
                presentsByKey.get(key).add(present);
                performCombo(present);
            } else {
                LinkedList<Present> presents = new LinkedList<>();
                presents.add(present);
                presentsByKey.put(key, presents);
                if (pendingQueue != null) {
                    pendingQueue.offer(present);
                    tryQuickRemove();
                }
            }
        } else {
            // Multi-count presents are always queued, each numbered by its position in its key's
            // group; for example, the third present of a key gets hits 3.
            if (presentsByKey.containsKey(key)) {
                present.setHits(presentsByKey.get(key).size() + 1);
                presentsByKey.get(key).add(present);
            } else {
                LinkedList<Present> presents = new LinkedList<>();
                present.setHits(1);
                presents.add(present);
                presentsByKey.put(key, presents);
            }

            if (pendingQueue != null) {
                pendingQueue.offer(present);
                tryQuickRemove();
            }
        }

        // Posts message 18 so that the queue head is tried even when no cell event is pending.
        if (handler != null && !handler.hasMessages(18)) {
            handler.sendEmptyMessage(18);
        }
    }

    private Executor(Context context, OnComboStart comboStart, PresentFrameLayout layout) {
        this.context = context;
        this.comboStart = comboStart;
        this.layout = layout;
        this.handler = new ExecutorHandler(this.context, this);
        this.presentsByKey = new HashMap<>();
        this.pendingQueue = new LinkedList<>();
        this.views = new ArrayList<>();
    }

    public interface OnComboStart {
        void onComboStart(Present present);
    }

    public interface OnViewStateChangeWatch {
        /**
         * 当view完成播放后
         */
        void onViewPerformed();

        void onViewComposeCompleted();

        void onViewRemove(Present present);

        void onViewComboCompleted();
    }

}
