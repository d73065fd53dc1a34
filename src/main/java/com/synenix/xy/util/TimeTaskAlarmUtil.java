/*
 * Cycles a list of string arrays through a MarqueeAlarmView on a timer. startScroll schedules one
 * AlarmScrollTask on a java.util.Timer. Each tick sends a message to a Handler, and the Handler is
 * what updates the view, so the updates run on the thread that called startScroll and not on the
 * timer thread. The static fields allow one running task at a time, and cancelScroll stops both
 * the task and the timer and clears them.
 */
package com.synenix.xy.util;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.synenix.xy.widget.MarqueeAlarmView;

import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class TimeTaskAlarmUtil {

    private static AlarmScrollTask scrollTask;
    private static Timer contentScrollTimer;

    public static void cancelScroll() {
        if (scrollTask != null) {
            scrollTask.cancel();
            scrollTask = null;
        }
        if (contentScrollTimer != null) {
            contentScrollTimer.cancel();
            contentScrollTimer = null;
        }
    }

    /**
     * Does nothing while a task exists, so cancelScroll must come first to restart with new
     * contents. timer is the first delay and period the gap between ticks, both in milliseconds.
     */
    public static void startScroll(Context context, MarqueeAlarmView alarmView , List<String[]> contents, long timer, long period) {
        if (scrollTask == null) {
            scrollTask = new AlarmScrollTask(context, alarmView, contents);
            contentScrollTimer = new Timer();
            contentScrollTimer.schedule(scrollTask, timer, period);
        }
    }


    static class AlarmScrollTask extends TimerTask {
        private MarqueeAlarmView view;
        private List<String[]> items;
        /**
         * Starting at -1 makes the first tick show index 0.
         */
        private int position = -1;
        private int itemCount;

        private AlarmScrollTask(Context context, MarqueeAlarmView view, List<String[]> items) {
            this.view = view;
            this.items = items;
            // The count is taken once, here, so later changes to the list's size are not seen.
            this.itemCount = items.size();
        }

        @Override
        public void run() {
            Message message = handler.obtainMessage();
            handler.sendMessage(message);
        }

        /**
         * The no-argument Handler binds to the Looper of the thread that builds the task, which is
         * the thread that called startScroll.
         */
        private Handler handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                if (itemCount <= 0) {
                    TimeTaskAlarmUtil.cancelScroll();
                    return;
                }
                position++;
                // The index wraps around; with 3 items, the ticks show 0, 1, 2, 0, and so on.
                String[] item = items.get(position % itemCount);
                view.setTextWithIndex(item);
                // A single item is shown once and the timer then stops; an empty list stops the
                // timer without showing anything.
                if(itemCount <= 1) {
                    TimeTaskAlarmUtil.cancelScroll();
                }
            }
        };
    }
}
