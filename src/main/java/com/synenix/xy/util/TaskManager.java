/*
 * Loads the anchor task list from the server, caches it, lets the user claim task rewards, and
 * shows the award dialog. getTaskList answers from the cached list once it is loaded. A successful
 * requestTaskReward clears that cache through refreshData, so the next getTaskList fetches again,
 * and then posts a TaskEvent, shows a toast and plays an asset sound. showAwardDialog builds a
 * dialog on the main activity's UI thread, and its action button calls requestTaskReward. One
 * shared instance comes from a lazy holder, and setContext supplies the context used for the error
 * toasts in getTaskList.
 */
package com.synenix.xy.util;

import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.media.MediaPlayer;
import android.util.Log;

import com.weltatix.libfunction.AppUser;
import com.weltatix.libfunction.netwrok.AppAsyncHttpHelper;
import com.weltatix.libfunction.netwrok.AsyncHttpHelper;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.synenix.xy.R;
import com.synenix.xy.activity.MainActivity;
import com.synenix.xy.application.LokApp;
import com.synenix.xy.bean.TaskModel;
import com.synenix.xy.bean.events.TaskEvent;
import com.synenix.xy.widget.TaskAwardDialog;

import java.io.IOException;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

public class TaskManager {
    /**
     * Used only for the error toasts in getTaskList; while it is null those errors pass silently.
     */
    private Context context;

    /**
     * Null means the list was never loaded or was cleared by refreshData.
     */
    private List<TaskModel> taskList;
    /**
     * Non-null only between playAwardSound creating a player and releasePlayer freeing it.
     */
    private MediaPlayer player;

    public interface TaskListener {
        void onSuccess(List<TaskModel> taskList);
    }

    /**
     * Any earlier player is released first, so a second award during playback does not leave a
     * player unreleased. The asset is opened as a descriptor with its start offset and length,
     * prepared synchronously and played once. The completion listener frees the player when
     * playback ends, and an IOException frees it at once.
     */
    private void playAwardSound() {
        releasePlayer();
        player = new MediaPlayer();
        AssetFileDescriptor fileDescriptor = null;
        try {
            fileDescriptor = LokApp.getInstance().getApplicationContext().getAssets().openFd("taskaward.wav");
            player.setDataSource(fileDescriptor.getFileDescriptor(), fileDescriptor.getStartOffset(), fileDescriptor.getLength());
            player.prepare();
            player.setLooping(false);
            player.start();
            player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    releasePlayer();
                }
            });
        } catch (IOException e) {
            e.printStackTrace();
            releasePlayer();
        } finally {
            // The asset descriptor is closed on every path; it is only needed until setDataSource
            // has returned.
            if (fileDescriptor != null) {
                try {
                    fileDescriptor.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Can be called repeatedly: nulling the field makes a second call do nothing.
     */
    private void releasePlayer() {
        if (player != null) {
            player.release();
            player = null;
        }
    }

    /**
     * The instance is created when InstanceHolder is first loaded, on the first call here, and the
     * JVM's class initialisation makes that creation happen once.
     */
    public static TaskManager getInstance() {
        return TaskManager.InstanceHolder.instance;
    }

    public void getTaskList(final TaskListener listener) {
        // The cache is used only when both the list and the listener are present; otherwise a
        // request is sent.
        if (taskList != null && listener != null) {
            listener.onSuccess(taskList);
            return;
        }
        AsyncHttpHelper.RequestParams params = new AsyncHttpHelper.RequestParams();
        params.put("uid", AppUser.getInstance().getUser().getId() + "");

        AppLog.i("aaa", "params" + params);
        AppAsyncHttpHelper.httpsGet("/app/mailbox/anchor_task.php", params, new AsyncHttpHelper.OnHttpListener<JSONObject>() {
            @Override
            public void onHttpListener(boolean success, JSONObject result) {
                AppLog.i("aaa", "ANCHOR_TASK:" + result);
                // The toast shows the server's "desc" text when there is a body, and the
                // network_err string when there is none.
                if (!success || result == null) {
                    if (context != null) {
                        ApplicationUtil.showToast(context, result != null
                                ? result.optString("desc", context.getString(R.string.network_err))
                                : context.getString(R.string.network_err));
                    }
                    return;
                }

                // optInt returns 0 for a missing "code", so a body without one is treated as an
                // error.
                int code = result.optInt("code");
                if (code != 200) {
                    if (context != null) {
                        ApplicationUtil.showToast(context, result.optString("desc", context.getString(R.string.network_err)));
                    }
                    return;
                }

                JSONObject data = result.optJSONObject("data");
                if (data == null) {
                    return;
                }

                // A missing "result" reads as 0 and fails this check silently, without a toast.
                int res = data.optInt("result");
                if (res != 1) {
                    return;
                }

                // "msg" carries the task list as a JSON array in string form, and Gson turns it
                // into TaskModel objects.
                String msg = data.optString("msg");
                if (msg == null) {
                    return;
                }
                Gson gson = new Gson();
                // The list is stored before the callback runs, so later getTaskList and
                // hasReceiveAward calls see it.
                taskList = gson.fromJson(msg, new TypeToken<List<TaskModel>>() {
                }.getType());
                listener.onSuccess(taskList);
            }
        });
    }

    /**
     * True as soon as any cached task has status "1"; false while the list has not been loaded.
     */
    public boolean hasReceiveAward() {
        if (taskList == null) {
            return false;
        }
        boolean hasReceive = false;
        for (TaskModel model : taskList) {
            if (model.getStatus().equals("1")) {
                hasReceive = true;
                break;
            }
        }
        return hasReceive;
    }

    /**
     * After this, hasReceiveAward returns false until the next getTaskList reloads the list.
     */
    public void refreshData() {
        taskList = null;
    }


    public void requestTaskReward(String taskId) {
        // The loading dialog shown here is dismissed as the first step of the callback, so every
        // outcome closes it.
        ApplicationUtil.createLoadingDialog(LokApp.getInstance().getMainActivity()).show();

        AsyncHttpHelper.RequestParams params = new AsyncHttpHelper.RequestParams();
        params.put("uid", AppUser.getInstance().getUser().getId() + "");
        params.put("task_id", taskId);
        Log.e("aaa", "params" + params);
        AppAsyncHttpHelper.httpsGet("/app/mailbox/anchor_task_reward.php", params, new AsyncHttpHelper.OnHttpListener<JSONObject>() {
            @Override
            public void onHttpListener(boolean success, JSONObject result) {
                ApplicationUtil.dismissLoadingDialog();
                if (!success || result == null) {
                    return;
                }
                int code = result.optInt("code");
                if (code != 200) {
                    // Transport and server errors return without a toast, unlike in getTaskList.
                    return;
                }
                JSONObject data = result.optJSONObject("data");
                if (data == null) {
                    return;
                }

                int res = data.optInt("result");
                // Clearing the cache before posting TaskEvent means subscribers that call
                // getTaskList get fresh data. Any other result shows the top-level "desc" text.
                if (res == 1) {
                    refreshData();
                    EventBus.getDefault().post(new TaskEvent());
                    ApplicationUtil.showToast(LokApp.getInstance().getMainActivity(), R.string.has_receive_success);
                    playAwardSound();
                } else {
                    ApplicationUtil.showToast(LokApp.getInstance().getMainActivity(), result.optString("desc"));
                }
            }
        });
    }

    public void setContext(Context context) {
        this.context = context;
    }

    private static class InstanceHolder {
        static TaskManager instance = new TaskManager();
    }

    /**
     * Returns quietly when there is no main activity. runOnUiThread lets this be called from any
     * thread, because the dialog is built on the UI thread.
     */
    public void showAwardDialog(final TaskEvent event) {
        final MainActivity activity = LokApp.getInstance().getMainActivity();
        if (activity == null) {
            return;
        }

        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                TaskAwardDialog dialog = new TaskAwardDialog(activity, event, R.style.DialogTheme);
                dialog.setOnActionClickListener(new TaskAwardDialog.OnActionClickListener() {
                    @Override
                    public void onActionClick(String taskId) {
                        requestTaskReward(taskId);
                    }
                });
                dialog.show();
            }
        });
    }
}
