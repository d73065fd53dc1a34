/*
 * Shows today's tasks as one TaskItemView row per task inside a LinearLayout. onCreate sets up the
 * header and status bar, refreshes TaskManager, gives it this activity as context and registers
 * for events; onResume refreshes again and reloads the list, and a TaskEvent triggers another
 * reload. onDestroy clears the manager's context and unregisters, so the manager does not hold a
 * destroyed activity.
 */
package com.synenix.xy.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.cj.lib.app.util.StatusBarUtil;
import com.synenix.xy.bean.TaskModel;
import com.synenix.xy.bean.events.TaskEvent;
import com.synenix.xy.util.TaskManager;
import com.synenix.xy.widget.TaskItemView;
import com.zenvoza.meet.R;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class TaskActivity extends BaseActivity implements View.OnClickListener {

    private View statusBarView;

    private ListView taskListView;

    private LinearLayout taskContainer;

    private List<TaskModel> taskList;

    public static void start(Context context) {
        Intent intent = new Intent(context, TaskActivity.class);
        context.startActivity(intent);
    }

    private void initData() {

    }

    /**
     * Appends one row per model; it relies on taskList having been set by a loadTaskList callback.
     */
    private void addTaskViews() {
        for (TaskModel taskModel : taskList) {
            TaskItemView taskItemView = new TaskItemView(this, taskModel);
            taskContainer.addView(taskItemView);
        }
    }

    /**
     * Each successful load replaces taskList and removes the old rows before adding new ones, so
     * reloads from onResume and from events never duplicate rows.
     */
    private void loadTaskList() {
        TaskManager.getInstance().getTaskList(new TaskManager.TaskListener() {
            @Override
            public void onSuccess(List<TaskModel> taskList) {
                TaskActivity.this.taskList = taskList;
                if (taskContainer.getChildCount() > 0) {
                    taskContainer.removeAllViews();
                }
                addTaskViews();
            }
        });
    }

    private void initView() {
        statusBarView = findViewById(R.id.status_bar_view);

        TextView headerTitle = findViewById(R.id.header_tv_title);
        headerTitle.setText(com.synenix.xy.R.string.task_today);

        taskListView = findViewById(com.synenix.xy.R.id.lv_task);
        taskContainer = findViewById(com.synenix.xy.R.id.ll_task);
        // The back button id comes from another module's resources, and onClick matches the same
        // id.
        findViewById(com.weltatix.game.R.id.header_img_btn_back).setOnClickListener(this);

        // initStatusBarColor returns 0 in this class, so the placeholder status-bar path is taken
        // unless a subclass overrides it.
        if (initStatusBarColor() != 0) {
            StatusBarUtil.tintStatusBar(this, initStatusBarColor());
        } else {
            setCustomStatusBar();
        }
        StatusBarUtil.setStatusBarDarkMode(this);
    }


    public int initStatusBarColor() {
        return 0;
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == com.weltatix.game.R.id.header_img_btn_back) {
            finish();
        }
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(com.synenix.xy.R.layout.activity_task);
        initView();
        initData();
        TaskManager.getInstance().refreshData();
        TaskManager.getInstance().setContext(this);
        // The check avoids registering twice, which EventBus rejects with an exception.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Releases the manager's reference to this activity before it is gone.
        TaskManager.getInstance().setContext(null);
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The data is refreshed each time the screen becomes visible, so a first start refreshes
        // once in onCreate and again here.
        TaskManager.getInstance().refreshData();
        loadTaskList();
    }

    public void setCustomStatusBar() {
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.KITKAT) {
            int statusBarHeight = StatusBarUtil.getStatusBarHeight(this);
            statusBarView.setVisibility(View.VISIBLE);
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) statusBarView.getLayoutParams();
            layoutParams.height = statusBarHeight;
            statusBarView.requestLayout();
            StatusBarUtil.immersiveStatusBar(this, 0);
        }
    }

    /**
     * Delivered on the main thread, so the row changes in loadTaskList happen there whichever
     * thread posts the event.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void updateTaskList(TaskEvent event) {
        loadTaskList();
    }

}
