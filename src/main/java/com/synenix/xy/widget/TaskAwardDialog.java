/*
 * Dialog built from a TaskEvent and a theme resource: it shows the task's title and earned money,
 * then closes on either button. Only confirm reports back, passing the task's id to the listener
 * after dismissing; cancel just closes. The listener can be set any time before confirm is
 * pressed.
 */
package com.synenix.xy.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.synenix.xy.R;
import com.synenix.xy.bean.events.TaskEvent;

/**
 * Tells that a task is done and what it earns; receiving reports the task's id.
 */
public class TaskAwardDialog extends Dialog {

    private final TaskEvent event;
    private OnActionClickListener actionListener;

    public TaskAwardDialog(Context context, TaskEvent event, int theme) {
        super(context, theme);
        this.event = event;
    }

    public void setOnActionClickListener(OnActionClickListener listener) {
        this.actionListener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before setContentView, which the window requires for feature requests.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_task_award);
        ((TextView) findViewById(R.id.dialog_title)).setText(event.getTitle());
        ((TextView) findViewById(R.id.tv_task_award_money)).setText("+" + event.getMoney());
        findViewById(R.id.dialog_confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismisses before reporting, so the listener runs with the dialog already
                // closing; with no listener the press just closes it.
                dismiss();
                if (actionListener != null) {
                    actionListener.onActionClick(event.getTask_id());
                }
            }
        });
        findViewById(R.id.dialog_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    public interface OnActionClickListener {
        void onActionClick(String taskId);
    }
}
