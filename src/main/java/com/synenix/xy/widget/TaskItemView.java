/*
 * Builds a task row in code from a TaskModel: a weighted text column with title and subtitle, the
 * reward amount and a status button. The task's status picks the button's text and whether it can
 * be pressed; only the done state is clickable, and a press disables it and asks TaskManager for
 * the task's reward by id. The view keeps no state after construction.
 */
package com.synenix.xy.widget;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.synenix.xy.R;
import com.synenix.xy.bean.TaskModel;
import com.synenix.xy.util.TaskManager;

/**
 * One task row: title, subtitle, progress, reward and a status button; a finished task's reward
 * is claimed by pressing it.
 */
public class TaskItemView extends LinearLayout {

    public TaskItemView(Context context, final TaskModel task) {
        super(context);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        // 12dp in pixels, reused for the row padding, the money's sides and the button, which gets
        // half of it vertically.
        int padding = (int) (12 * getResources().getDisplayMetrics().density);
        setPadding(padding, padding, padding, padding);

        LinearLayout textLayout = new LinearLayout(context);
        textLayout.setOrientation(VERTICAL);
        TextView titleView = new TextView(context);
        titleView.setText(task.getTitle());
        TextView subTitleView = new TextView(context);
        // Type 1 tasks show no progress; others append current/complete. With subtitle "Watch" and
        // 2 of 5 the line reads "Watch 2/5"; with no subtitle the leading space is trimmed to
        // "2/5", and a type 1 task with none shows an empty line.
        String progress = task.getType() != 1 ? " " + task.getCurrent() + "/" + task.getComplete() : "";
        subTitleView.setText(task.getSub_title() == null ? progress.trim() : task.getSub_title() + progress);
        textLayout.addView(titleView);
        textLayout.addView(subTitleView);
        // Zero width with weight 1 lets the text column take whatever width the money and button
        // leave.
        addView(textLayout, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));

        TextView moneyView = new TextView(context);
        moneyView.setText("+" + task.getMoney());
        moneyView.setPadding(padding, 0, padding, 0);
        addView(moneyView);

        TextView statusView = new TextView(context);
        statusView.setPadding(padding, padding / 2, padding, padding / 2);
        statusView.setBackgroundResource(R.drawable.shape_corner5_ff7d);
        String status = task.getStatus();
        // Comparisons are written constant-first, so a null status falls to the last branch
        // without throwing.
        if (TaskModel.STATU_START.equals(status)) {
            statusView.setText(R.string.not_receive);
            statusView.setSelected(true);
        } else if (TaskModel.STATU_DONE.equals(status)) {
            statusView.setText(R.string.receive);
            statusView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Disabling at once stops repeat taps from sending more reward requests;
                    // nothing in this view enables it again.
                    v.setEnabled(false);
                    TaskManager.getInstance().requestTaskReward(task.getId());
                }
            });
        } else if (TaskModel.STATU_FINISH_TASK.equals(status)) {
            statusView.setText(R.string.has_receive);
            statusView.setEnabled(false);
        } else {
            // Any status other than the three constants, including null, shows the has_finish text
            // and cannot be pressed.
            statusView.setText(R.string.has_finish);
            statusView.setEnabled(false);
        }
        addView(statusView);
    }
}
