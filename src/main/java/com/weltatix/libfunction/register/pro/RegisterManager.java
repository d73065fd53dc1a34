/*
 * Drives registration as a timed loop on a main-looper Handler: startRegister picks a first
 * message from the stored state, and each message step does one piece of work and reschedules
 * itself 30 seconds later. The send step posts device data through RegisterHandler until the
 * server's result moves the row to state 1 with a guid and wait time, handing over to the check
 * step, or to state 2, which ends the loop. The check step polls activation at most once per
 * heartbeat interval and backs off for an hour after ten failures. The sending flag, error count
 * and stop flag are shared between steps, and release() stops everything by clearing messages and
 * dropping the handler.
 */
package com.weltatix.libfunction.register.pro;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import com.weltatix.libfunction.manager.AdjustManager;
import com.weltatix.libfunction.netwrok.AsyncHttpHelper;
import com.weltatix.libfunction.utils.ChannelUtil;
import com.cj.lib.app.app.App;
import com.cj.lib.app.database.bean.RegisterBean;
import com.cj.lib.app.database.table.RegisterTable;
import com.cj.lib.app.util.CommonLog;

import org.json.JSONException;
import org.json.JSONObject;

public class RegisterManager {
    public static final String TAG = "AdjustManager";

    public static final int TYPE_MSG_SEND = 0;
    public static final int TYPE_MSG_CHECK = 1;
    public static final int TYPE_MSG_REGISTER = 2;

    /**
     * Volatile so the double-checked lock in getInstance publishes a fully constructed instance to
     * other threads.
     */
    private static volatile RegisterManager instance;

    private Handler handler = null;
    /**
     * True while a send or check request is in flight; both sendData and checkData return early
     * while it is set, so a new request is not started until the listener of the previous one
     * clears it.
     */
    private boolean sending;
    /**
     * Counts failed checks; at 10, the next due check step pushes the heartbeat an hour out and
     * resets it to 0, and a successful check also resets it.
     */
    private int errorCount;
    /**
     * Set when the send result is 0, making the next send step release the handler; cleared on
     * result -1 and whenever startRegister schedules a send.
     */
    private boolean stopRequested;

    /**
     * Starts at 1, increments after every send response, and returns to 1 when the server answers
     * result 0.
     */
    private int sendCount;

    /**
     * Counters start fresh for each instance, and the handler is created immediately on the main
     * looper.
     */
    public RegisterManager() {
        CommonLog.i(TAG, "===========> RegisterManager init()");
        sending = false;
        errorCount = 0;
        sendCount = 1;
        createHandler();
        AdjustManager.setTryCount();
    }

    public static RegisterManager getInstance() {
        if (instance == null) {
            synchronized (RegisterManager.class) {
                if (instance == null) {
                    instance = new RegisterManager();
                }
            }
        }
        return instance;
    }

    /**
     * 标记应用信息已上传
     *
     * @param isOK
     */
    private void markApkUploaded(int isOK) {
        // Reopens the table, recreating the single row if it is missing, and closes it after the
        // update; it stores 1 in the upload flag, which together with state 2 is what the loop
        // treats as finished.
        RegisterTable registerTable = new RegisterTable(App.getInstance());
        RegisterBean registerBean = registerTable.query();
        if (registerBean == null) {
            registerBean = new RegisterBean();
            registerTable.deleteAll();
            registerTable.insert(registerBean);
        }
        registerBean.setApkUpLoadOK(1);
        registerTable.update(registerBean);
        registerTable.close();
    }

    /**
     * 保存服务器激活状态
     *
     * @param registerState
     */
    private void saveRegisterState(int registerState) {
        // Only the state changes; the stored guid and check time are kept.
        RegisterTable registerTable = new RegisterTable(App.getInstance());
        RegisterBean registerBean = registerTable.query();
        if (registerBean == null) {
            registerBean = new RegisterBean();
            registerTable.deleteAll();
            registerTable.insert(registerBean);
        }
        registerBean.setRegisterState(registerState);

        registerTable.update(registerBean);
        registerTable.close();
    }

    private void saveCheckInfo(int registerState, String guid, long nextCheckTime) {
        RegisterTable registerTable = new RegisterTable(App.getInstance());
        RegisterBean registerBean = registerTable.query();
        if (registerBean == null) {
            registerBean = new RegisterBean();
            registerTable.deleteAll();
            registerTable.insert(registerBean);
        }
        registerBean.setRegisterState(registerState);
        // A null guid is stored as an empty string, so the later check request never signs the
        // text null.
        registerBean.setGuid(guid == null ? "" : guid);
        // nextCheckTime is an absolute time in milliseconds; checkData stays idle until the clock
        // passes it.
        registerBean.setNextCheckTime(nextCheckTime);

        registerTable.update(registerBean);
        registerTable.close();
    }

    private void sendData() {
        // Skips while another request is in flight; the send step still reschedules itself, so the
        // send is retried 30 seconds later.
        if (sending) {
            CommonLog.i(TAG, "===========> sendData executing");
            return;
        }
        CommonLog.i(TAG, "===========> sendData 向服务器发送信息");
        sending = true;
        RegisterHandler.getInstance(App.getInstance()).httpSendData(App.getInstance(), sendCount,
                AdjustManager.getTryCount(), new AsyncHttpHelper.OnHttpListener<JSONObject>() {
                    @Override
                    public void onHttpListener(boolean successed, JSONObject object) {
                        // Counted on every response, including failures, so cur_count on the next
                        // post is one higher.
                        sendCount++;
                        CommonLog.i(TAG, "===========> 向服务器发送信息结果: " + object);
                        // A failed call, null body or empty JSON object falls through to the
                        // log-only branch; the loop tries again on its next tick.
                        if (successed && object != null && !object.toString()
                                .equals("{}")) {
                            int code = 0;
                            try {
                                code = object.getInt("code");
                                if (code == 200) {
                                    int result = 2;
                                    long randTime = 0;
                                    JSONObject data = object.getJSONObject("data");
                                    // A missing result is read as 2, so a 200 reply without it
                                    // takes the activated branch.
                                    result = data.optInt("result", 2);
                                    switch (result) {
                                        case -1:
                                            stopRequested = false;
                                            break;
                                        case 0:
                                            // Result 0 stops the send loop on its next tick and
                                            // pushes the heartbeat 10 seconds ahead.
                                            stopRequested = true;
                                            sendCount = 1;
                                            long curTime = System
                                                    .currentTimeMillis();
                                            RegisterBean registerBean =
                                                    AppRegister.
                                                            getRegisterBean(App.getInstance());
                                            registerBean.setAppHeartTime(curTime +
                                                    10000);
                                            AppRegister.updateRegister(App.getInstance(),
                                                    registerBean);
                                            break;
                                        case 1:
                                            CommonLog.i(TAG,
                                                    "===========> 向服务器发送信息结果 保存下次校验的信息 ");
                                            String guid = "";
                                            long nextCheckTime = 0;
                                            JSONObject checkData =
                                                    data.optJSONObject(
                                                            "data");
                                            if (checkData != null) {
                                                guid = checkData.optString("guid",
                                                        "");
                                                randTime = checkData.optLong("wait_time",
                                                        0);
                                            }
                                            // wait_time is added to the current time: a wait_time
                                            // of 60000 sets the next check one minute from now,
                                            // and without it the check is due at once.
                                            nextCheckTime = System
                                                    .currentTimeMillis() +
                                                    randTime;
                                            saveCheckInfo(1, guid, nextCheckTime);
                                            // Clearing the queue cancels any queued send tick, so
                                            // the send loop ends and the check loop takes over
                                            // three seconds later.
                                            removeMessages();
                                            sendMessageDelayed(TYPE_MSG_CHECK, 3000L);
                                            if (checkData != null) {
                                                // The channel is read from the same nested data
                                                // object as guid and wait_time and is applied only
                                                // when non-empty.
                                                JSONObject typeData = data.optJSONObject
                                                        ("data");
                                                if (typeData != null) {
                                                    String channel = typeData.optString
                                                            ("channel");
                                                    CommonLog.i(TAG,
                                                            "===========> channel: " + channel);
                                                    applyChannel(channel);
                                                }
                                            }
                                            break;
                                        case 2:
                                            CommonLog.i(TAG,
                                                    "===========> 向服务器发送信息结果 imei已经激活 ");
                                            // State 2 plus the upload flag makes the next send
                                            // tick find the row complete and release the handler.
                                            saveRegisterState(2);
                                            markRegistered(1);
                                            if (data != null) {
                                                JSONObject typeData = data.optJSONObject
                                                        ("data");
                                                if (typeData != null) {
                                                    String channel = typeData.optString
                                                            ("channel");
                                                    CommonLog.i(TAG,
                                                            "===========> channel: " + channel);
                                                    applyChannel(channel);
                                                }
                                            }
                                            break;
                                    }
                                } else {
                                    CommonLog.i(TAG,
                                            "===========> 向服务器发送信息结果 code!=200  code: " + code);
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                                CommonLog.i(TAG,
                                        "===========> 向服务器发送信息结果异常: " + e.getMessage());
                            }
                        } else {
                            CommonLog.i(TAG, "===========> 向服务器发送信息结果异常: httpSuccessed " +
                                    "error");
                        }
                        sending = false;
                    }
                });
    }

    private void checkData() {
        if (sending) {
            CommonLog.i(TAG, "===========> checkData executing");
            return;
        }
        CommonLog.i(TAG, "===========> handlerRegister 开始验证服务器");
        long curTime = System.currentTimeMillis();
        RegisterBean registerBean = AppRegister.getRegisterBean(App.getInstance());
        // Before the stored nextCheckTime the step only logs; the check tick keeps polling every
        // 30 seconds until that time has passed.
        if (curTime >= registerBean.getNextCheckTime()) {
            sending = true;
            RegisterHandler.getInstance(App.getInstance()).httpCheckData(App.getInstance(),
                    new AsyncHttpHelper.OnHttpListener<JSONObject>() {
                        @Override
                        public void onHttpListener(boolean successed, JSONObject object) {
                            CommonLog.i(TAG,
                                    "===========> handlerRegister 验证服务器结果: " + object);
                            if (successed && object != null &&
                                    !object.toString().equals("{}")) {
                                int code = 0;
                                try {
                                    code = object.getInt("code");
                                    if (code == 200) {
                                        JSONObject data = object.getJSONObject("data");
                                        // Unlike sendData, a missing code, data or result throws
                                        // here and is counted as an error.
                                        int result = data.getInt("result");
                                        if (result == 1) {
                                            CommonLog.i(TAG,
                                                    "===========> handlerRegister 验证服务器结果正常");
                                            // Result 1 completes registration and clears the error
                                            // count; the next check tick then finds the row
                                            // complete and releases.
                                            saveRegisterState(2);
                                            markRegistered(1);
                                            errorCount = 0;
                                        } else {
                                            CommonLog.i(TAG,
                                                    "===========> handlerRegister 验证服务器结果错误" +
                                                            " code!=20 || result!=1");
                                            errorCount++;
                                        }
                                    } else {
                                        CommonLog.i(
                                                TAG,
                                                "===========> handlerRegister 验证服务器结果错误 code!=20 || result!=1");
                                        errorCount++;
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                    errorCount++;
                                    CommonLog.i(TAG,
                                            "===========> handlerRegister 验证服务器解析错误");
                                }
                            } else {
                                errorCount++;
                                CommonLog.i(TAG,
                                        "===========> handlerRegister 验证服务器返回结果错误");
                            }
                            // Cleared on every path, including parse failures, so the next tick
                            // can send again.
                            sending = false;
                        }
                    });
        } else {
            CommonLog.i(TAG, "===========> handlerRegister 验证服务器结果等待");
        }
    }

    private boolean hasPendingMessages() {
        // Lets startRegister skip scheduling when a loop is already queued, so repeated broadcasts
        // do not start parallel loops.
        return (handler != null &&
                (handler.hasMessages(TYPE_MSG_CHECK) || handler.hasMessages(TYPE_MSG_REGISTER) ||
                        handler.hasMessages(TYPE_MSG_SEND)));
    }

    private void removeMessages() {
        if (handler != null) {
            // A null token removes every callback and message on this handler, whatever its type.
            handler.removeCallbacksAndMessages(null);
        }
    }

    private void sendMessageDelayed(int type, long time) {
        // After release the handler is null and this becomes a no-op, which keeps a stopped loop
        // stopped until startRegister recreates the handler.
        if (handler != null) {
            handler.sendEmptyMessageDelayed(type, time);
        }
    }

    private void scheduleMessage(int type) {
        // 30000 ms is the period of both the send loop and the check loop.
        sendMessageDelayed(type, 30000);
    }

    @SuppressLint("HandlerLeak")
    private void createHandler() {
        CommonLog.i(TAG, "===========> RegisterManager createHandler 创建handler");
        // Bound to the main looper, so every step below runs on the main thread in posting order.
        if (handler == null) handler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                CommonLog.i(TAG, "===========> RegisterManager handleMessage");
                switch (msg.what) {
                    case TYPE_MSG_SEND:
                        // Each step first clears the queue, so only the reschedule at its end
                        // remains.
                        RegisterManager.this.removeMessages();
                        // An Adjust id that is non-null but empty postpones the send by 30 seconds
                        // without checking the network.
                        if (AdjustManager.getAdjustId() != null &&
                                TextUtils.isEmpty(AdjustManager.getAdjustId())) {
                            scheduleMessage(TYPE_MSG_SEND);
                            return;
                        }
                        // Without a usable network the step only reschedules.
                        if (AppRegister.isNetWorkOk(App.getInstance()) == true) {
                            RegisterBean registerBean = AppRegister.getRegisterBean(App.getInstance
                                    ());
                            if (registerBean.getRegisterState() == 2 && registerBean.getApkUpLoadOK()
                                    == 1) {
                                CommonLog.i(TAG, "===========> handler 已经激活成功了");
                                release();
                                return;
                            } else {
                                // A stop requested by result 0 ends the loop here, before another
                                // send.
                                if (stopRequested) {
                                    release();
                                    return;
                                }
                                sendData();
                            }
                        }
                        scheduleMessage(TYPE_MSG_SEND);
                        break;
                    case TYPE_MSG_CHECK:
                        RegisterManager.this.removeMessages();
                        if (AppRegister.isNetWorkOk(App.getInstance()) == true) {
                            long curTime = System.currentTimeMillis();
                            RegisterBean registerBean = AppRegister.getRegisterBean(App.getInstance
                                    ());
                            if (registerBean.getRegisterState() == 2 && registerBean.getApkUpLoadOK()
                                    == 1) {
                                CommonLog.i(TAG, "===========> handler 已经激活成功了");
                                release();
                                return;
                            }
                            // After ten failed checks, the heartbeat moves 3,600,000 ms ahead and
                            // errorCount returns to 0, so no check request runs for an hour
                            // although the tick still fires every 30 seconds.
                            boolean isHttpErrorNeedLimited = errorCount >= 10;
                            CommonLog.i(TAG, "===========> handler isHttpErrorNeedLimited : " +
                                    isHttpErrorNeedLimited);
                            // Normally the heartbeat is set 10 seconds ahead, and since ticks come
                            // every 30 seconds, each tick usually finds it due.
                            if (curTime >= registerBean.getAppHeartTime()) {
                                registerBean.setAppHeartTime(curTime + (isHttpErrorNeedLimited ?
                                        60 * 60 * 1000 : 10000));
                                AppRegister.updateRegister(App.getInstance(), registerBean);
                                if (!isHttpErrorNeedLimited) {
                                    // Only state 1, saved when the send step stored a guid,
                                    // triggers a check request.
                                    if (registerBean.getRegisterState() == 1) {
                                        checkData();
                                    }
                                } else {
                                    errorCount = 0;
                                }
                            }
                        }
                        scheduleMessage(TYPE_MSG_CHECK);
                        break;
                    case TYPE_MSG_REGISTER:
                        // State 2 at startup goes straight to release without further requests.
                        onActivated();
                        break;
                }
            }
        };
    }

    /**
     * Dropping the handler after clearing it stops every loop; startRegister builds a new one when
     * called again.
     */
    private void release() {
        removeMessages();
        handler = null;
    }

    public void startRegister() {
        CommonLog.i(TAG, "===========> RegisterManager checkRegister()");
        // A complete row releases the handler; otherwise a handler is ensured and one first
        // message is chosen from the stored state.
        boolean flag = AppRegister.isRegisterCompleted(App.getInstance());
        if (!flag) {
            if (flag) {
                CommonLog.i(TAG, "===========> 向服务器发送信息 和 验证服务器 成功 ");
                release();
                return;
            }
            if (handler == null) {
                createHandler();
            }
            if (hasPendingMessages()) {
                return;
            }
            int registerState = AppRegister.getRegisterState(App.getInstance());
            // State 1 resumes checking, state 2 finishes, and any other state, including a fresh
            // row, starts sending and clears a stop left from earlier.
            if (registerState == 1) {
                sendMessageDelayed(TYPE_MSG_CHECK, 1000);
            } else if (registerState == 2) {
                sendMessageDelayed(TYPE_MSG_REGISTER, 1000);
            } else {
                sendMessageDelayed(TYPE_MSG_SEND, 1000);
                stopRequested = false;
            }
        } else {
            CommonLog.i(TAG, "===========> startRegister 已经激活成功 ");
            release();
        }
    }

    private void markRegistered(int isRegistered) {
        // Registration is recorded only through the upload flag; callers save the state
        // separately.
        markApkUploaded(1);
    }

    private void applyChannel(String channel) {
        // An empty or null channel leaves the current channel unchanged.
        if (!TextUtils.isEmpty(channel)) {
            ChannelUtil.getInstance().setChannel(channel);
        }
    }

    private void onActivated() {
        CommonLog.i(TAG, "===========> handlerRegister 激活成功");
        release();
    }
}
