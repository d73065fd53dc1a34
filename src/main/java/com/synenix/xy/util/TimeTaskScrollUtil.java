/*
 * Rotates text in an UpMarqueeTextView on a timer. Each tick picks a random template from the user
 * config's scroll content and puts the next name from contents in place of the nickname1 string.
 * startScroll schedules one ContentScrollTask on a java.util.Timer when none is running. The
 * task's Handler, bound to the Looper of the thread that called startScroll, makes the view
 * change.
 */
package com.synenix.xy.util;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.synenix.xy.R;
import com.synenix.xy.application.LokApp;
import com.synenix.xy.widget.UpMarqueeTextView;

import java.util.List;
import java.util.Random;
import java.util.Timer;
import java.util.TimerTask;

public class TimeTaskScrollUtil {

    private static ContentScrollTask scrollTask;
    private static Timer contentScrollTimer;

    /**
     * The timer is cancelled only together with a live task, because both are always set together
     * in startScroll.
     */
    public static void cancelScroll() {
        if (scrollTask != null) {
            scrollTask.cancel();
            scrollTask = null;
            contentScrollTimer.cancel();
            contentScrollTimer = null;
        }
    }

    /**
     * Does nothing while a task exists. timer is the first delay and period the interval, both in
     * milliseconds.
     */
    public static void startScroll(Context context, UpMarqueeTextView textView,List<String> contents, long timer, long period) {
        if (scrollTask == null) {
            scrollTask = new ContentScrollTask(context, textView, contents);
            contentScrollTimer = new Timer();
            contentScrollTimer.schedule(scrollTask, timer, period);
        }
    }


    static class ContentScrollTask extends TimerTask {
        private Context context;
        private UpMarqueeTextView view;
        private List<String> contents;
        /**
         * Because this is static, the name rotation continues across cancel and restart rather
         * than starting over at the first name.
         */
        private static int position = -1;
        private int contentCount;

        private ContentScrollTask(Context context, UpMarqueeTextView view, List<String> contents) {
            this.view = view;
            this.contents = contents;
            this.context = context;
            // The template count comes from the config's scroll content list, not from contents,
            // and is fixed at construction.
            this.contentCount = LokApp.getInstance().getUserConfigManager().getScrollContent().size();
        }

        @Override
        public void run() {
            Message message = handler.obtainMessage();
            handler.sendMessage(message);
        }

        private Handler handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                // With no templates, the first tick stops the timer.
                if (contentCount <= 0) {
                    TimeTaskScrollUtil.cancelScroll();
                    return;
                }
                position ++;

                List<String> scrollContent = LokApp.getInstance().getUserConfigManager().getScrollContent();
                // The random index stays below the count taken at construction, while the list is
                // read fresh on every tick.
                String content = scrollContent.get(new Random().nextInt(contentCount));
                // Names rotate in order; with contents ["A","B"], the ticks use A, B, A, and so
                // on, whatever template is drawn.
                content = content.replace(context.getString(R.string.nickname1), contents.get(position % contents.size()));
                view.setText(content);
            }
        };
    }
}
