/*
 * Runs a paid call as a series of HTTPS requests, all sent through one Handler. Public methods
 * post message codes to CallHandler, and handleCallMessage turns each code into a request or a
 * timer tick. Each JSON reply is checked and turned into ITelnetEventCallback events. The
 * heartbeat repeats every 6 seconds and the client timer every second, until a hangup, timeout or
 * release removes every queued message. Requests share the cached parameters, the call id, the
 * roger flag, the missed-poll counter and the screenshot interval. The builder keeps the latest
 * engine in a static field: create replaces it and destroy releases it.
 */
package com.synenix.xy.util;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.SurfaceView;
import android.view.View;

import com.weltatix.libfunction.AppUser;
import com.weltatix.libfunction.beans.User;
import com.weltatix.libfunction.netwrok.AppAsyncHttpHelper;
import com.weltatix.libfunction.netwrok.AsyncHttpHelper;
import com.synenix.xy.R;
import com.synenix.xy.application.LokApp;
import com.synenix.xy.bean.Call;
import com.synenix.xy.support.SViEAndroidGLES20;

import io.agora.rtc.video.ViEAndroidGLES20;

import java.lang.ref.WeakReference;

import org.json.JSONObject;

public class ITelnetEngine {
    /**
     * Passed as the first argument of onError, one code for each kind of request that can fail.
     */
    public static final int ERROR_HANGUP = 100;
    public static final int ERROR_CALL = 101;
    public static final int ERROR_ANSWER = 102;
    public static final int ERROR_LAUNCH_ALIVE = 103;
    public static final int ERROR_ANSWER_ALIVE = 104;

    /**
     * Message "what" codes, dispatched only by handleCallMessage.
     */
    private static final int TIME_OUT = 1;
    private static final int TIME_COUNT = 2;
    private static final int CALL = 3;
    private static final int ANSWER = 4;
    private static final int HANGUP = 5;
    private static final int LAUNCH_ALIVE = 6;
    private static final int ANSWER_ALIVE = 7;
    private static final int START = 8;
    private static final int CLEAR_TIME_COUNT = 9;

    /**
     * Set to null by release; most public methods check it before posting, so after release they
     * do nothing.
     */
    private CallHandler handler = null;
    /**
     * Built once by buildParams and then reused by answer, heartbeat, hangup and start requests.
     * user_id, type and call_id are captured on the first build only, while roger is rewritten on
     * every build.
     */
    private AsyncHttpHelper.RequestParams requestParams = null;
    private Call call;
    /**
     * Stays 0 until roger() sets it to 1; sent as the "roger" parameter by buildParams.
     */
    private int rogerState = 0;
    /**
     * Taken from the latest heartbeat reply, and set back to 0 when a heartbeat request fails or
     * returns an error.
     */
    private int screenshotInterval;
    /**
     * Each of these flags makes its start method work once per engine; aliveStarted is shared, so
     * launchAlive and answerAlive together start at most one heartbeat.
     */
    private boolean timerStarted;
    private boolean aliveStarted;

    /**
     * Uses the no-argument Handler constructor, so it is bound to the Looper of the thread that
     * creates the engine, and every request is issued from that thread.
     */
    private class CallHandler extends Handler {
        /**
         * Held weakly so queued messages don't keep the context alive; handleMessage drops
         * messages once it is collected.
         */
        private WeakReference<Context> contextRef;
        private ITelnetEventCallback callback;
        /**
         * timeCount is the number of one-second ticks reported so far. missedPolls counts
         * heartbeats sent since the last reply that arrived.
         */
        private int timeCount;
        private int missedPolls;
        /**
         * Stays -1 until a call reply or answer() sets it.
         */
        private int callId;

        public CallHandler(Context context, ITelnetEventCallback callback) {
            contextRef = new WeakReference<>(context);
            this.callback = callback;
            this.callId = -1;
            this.timeCount = 0;
            this.missedPolls = 0;
        }

        /**
         * 构建电话参数
         */
        private AsyncHttpHelper.RequestParams buildCallParams() {
            // Built fresh on every call, unlike buildParams, because no call id exists yet; it
            // also carries the mass-call flag and the scene type.
            AsyncHttpHelper.RequestParams requestParams = new AsyncHttpHelper.RequestParams();
            requestParams.put("user_id", call.getAVideo().getId());
            requestParams.put("type", call.getType() + "");
            requestParams.put("is_call_mass", call.getCallMass() + "");
            requestParams.put("scene_type", String.valueOf(call.getSceneType()));
            AppLog.i("getCallParams", "getCallParams -------->" + requestParams);
            return requestParams;
        }

        private AsyncHttpHelper.RequestParams buildParams() {
            // Caches on first use, so later changes to callId are not seen by this object.
            if (requestParams == null) {
                requestParams = new AsyncHttpHelper.RequestParams();
                requestParams.put("user_id", call.getAVideo().getId());
                requestParams.put("type", call.getType() + "");
                requestParams.put("call_id", callId + "");
            }
            requestParams.put("roger", rogerState + "");
            return requestParams;
        }

        private void handleCallMessage(Message msg) {
            // After clearCallback every message is dropped, including self-reposting ticks, which
            // ends those loops.
            if (callback == null) {
                return;
            }
            switch (msg.what) {
                case TIME_OUT:
                    // Removes every queued message, including heartbeats and timer ticks, before
                    // reporting the timeout.
                    removeCallbacksAndMessages(null);
                    callback.onTimeout();
                    break;
                case TIME_COUNT:
                    // Pre-increment, so the first tick reports 1; the tick reposts itself, so
                    // after three seconds onTimeCount(3) has been delivered.
                    callback.onTimeCount(++timeCount);
                    sendEmptyMessageDelayed(TIME_COUNT, 1000);
                    break;
                case CALL:
                    sendCall();
                    break;
                case ANSWER:
                    sendAnswer(msg.arg1);
                    break;
                case HANGUP:
                    // Pending heartbeats and ticks are cleared first, so none fires after the
                    // hangup request is sent.
                    removeCallbacksAndMessages(null);
                    sendHangup();
                    break;
                case LAUNCH_ALIVE:
                    sendLaunchAlive();
                    // Rescheduled whatever the reply says; the loop stops only when the queued
                    // messages are removed.
                    sendEmptyMessageDelayed(LAUNCH_ALIVE, 6 * 1000);
                    break;
                case ANSWER_ALIVE:
                    sendAnswerAlive();
                    sendEmptyMessageDelayed(ANSWER_ALIVE, 6 * 1000);
                    break;
                case START:
                    sendStart();
                    break;
                case CLEAR_TIME_COUNT:
                    // Only resets the counter; the running tick loop continues, and its next tick
                    // reports 1.
                    timeCount = 0;
                    break;
            }
        }

        /**
         * 请求接口：付费电话拨打接口
         */
        private void sendCall() {
            // A reply counts as a successful call only if the request succeeded, code is 200, data
            // is present, msg is present and result is 1; each other case reports ERROR_CALL.
            AppAsyncHttpHelper.httpsGet("/app/paycall/call.php", buildCallParams(), new AsyncHttpHelper.OnHttpListener<JSONObject>() {
                @Override
                public void onHttpListener(boolean isSuccess, JSONObject result) {
                    Log.i("aaa", "CALL:" + result);
                    if (callback == null) {
                        return;
                    }
                    if (!isSuccess) {
                        callback.onError(ERROR_CALL, LokApp.getInstance().currentContext().getString(R.string.network_err));
                        return;
                    }
                    if (result.optInt("code") != 200) {
                        callback.onError(ERROR_CALL, result.optString("desc"));
                        return;
                    }
                    JSONObject data = result.optJSONObject("data");
                    if (data == null) {
                        callback.onError(ERROR_CALL, result.optString("desc"));
                        return;
                    }
                    JSONObject msg = data.optJSONObject("msg");
                    int res = data.optInt("result");
                    // A result of 0 when the user's sex value is 1 fires onGuide and then an
                    // error, before msg is checked.
                    if (res == 0 && AppUser.getInstance().getUser().getSex() == 1){
                        callback.onGuide();
                        callback.onError(ERROR_CALL, result.optString("desc"));
                        return;
                    }
                    if (msg == null) {
                        callback.onError(ERROR_CALL, result.optString("desc"));
                        return;
                    }
                    // Stored before the result check, so a reply that carries a msg but a failing
                    // result still sets callId.
                    callId = msg.optInt("call_id");
                    if (res != 1) {
                        callback.onError(ERROR_CALL, result.optString("desc"));
                        return;
                    }
                    // START is sent 30 seconds later unless a hangup or timeout clears the queue
                    // first.
                    sendEmptyMessageDelayed(START, 30 * 1000);
                    callback.onCall(res, msg);
                }
            });
        }

        /**
         * 接口描述：响应付费通话
         */
        private void sendAnswer(int callId) {
            // Set before buildParams runs, but it reaches the request only if this is the first
            // build of the cached parameters.
            this.callId = callId;
            AppAsyncHttpHelper.httpsGet("/app/paycall/answer.php", buildParams(), new AsyncHttpHelper.OnHttpListener<JSONObject>() {
                @Override
                public void onHttpListener(boolean isSuccess, JSONObject result) {
                    AppLog.i("aaa", "ANSWER:" + result);
                    if (callback == null) {
                        return;
                    }
                    if (!isSuccess) {
                        callback.onError(ERROR_ANSWER, LokApp.getInstance().currentContext().getString(R.string.network_err));
                        return;
                    }
                    if (result.optInt("code") != 200) {
                        callback.onError(ERROR_ANSWER, result.optString("desc"));
                        return;
                    }
                    JSONObject data = result.optJSONObject("data");
                    if (data == null) {
                        callback.onError(ERROR_ANSWER, result.optString("desc"));
                        return;
                    }
                    JSONObject msg = data.optJSONObject("msg");
                    int res = data.optInt("result");
                    // Both a msg object and a result of 1 are required; the value passed to
                    // onAnswer below is therefore always 1.
                    if (msg == null || res != 1) {
                        callback.onError(ERROR_ANSWER, result.optString("desc"));
                        return;
                    }
                    callback.onAnswer(data.optInt("result"), msg);
                }
            });
        }

        /**
         * 接口描述：接听方保活心跳
         * 1 / -1: 挂断 ; 2: 异常返回错误信息
         */
        private void sendAnswerAlive() {
            // The counter goes up before each request and is reset only by a reply that arrives.
            // With six heartbeats unanswered, the seventh tick reports a timeout, and each later
            // tick reports it again.
            if (missedPolls >= 6 && callback != null) {
                callback.onPollingTimeout();
            }
            missedPolls++;
            AppAsyncHttpHelper.httpsGet("/app/paycall/answer_alive.php", buildParams(), new AsyncHttpHelper.OnHttpListener<JSONObject>() {
                @Override
                public void onHttpListener(boolean isSuccess, JSONObject result) {
                    Log.e("aaa", "ANSWER_ALIVE:" + result);
                    if (callback == null) {
                        return;
                    }
                    if (!isSuccess) {
                        // A failed request leaves missedPolls as it is, so failures add up toward
                        // the polling timeout.
                        screenshotInterval = 0;
                        callback.onError(ERROR_ANSWER_ALIVE, LokApp.getInstance().currentContext().getString(R.string.network_err));
                        return;
                    }
                    // The counter still includes this request when the reply comes, so a resume is
                    // reported if six or more heartbeats were pending.
                    if (missedPolls >= 6 && callback != null) {
                        callback.onPollingResume();
                    }
                    // Reset on any reply that arrives, even one whose code is an error.
                    missedPolls = 0;
                    if (result.optInt("code") != 200) {
                        screenshotInterval = 0;
                        callback.onError(ERROR_ANSWER_ALIVE, result.optString("desc"));
                        return;
                    }
                    JSONObject data = result.optJSONObject("data");
                    if (data == null) {
                        screenshotInterval = 0;
                        callback.onError(ERROR_ANSWER_ALIVE, result.optString("desc"));
                        return;
                    }
                    int res = data.optInt("result");
                    // optInt gives 0 when the field is absent, so a reply without it also resets
                    // the interval.
                    screenshotInterval = data.optInt("screenshot_interval");
                    // Results -1 and 1 end the call and 2 reports an error; any other result is
                    // ignored and the heartbeat continues.
                    switch (res) {
                        case -1:
                        case 1:
                            onHangup(data.optJSONObject("msg"), result.optString("desc"));
                            break;
                        case 2:
                            callback.onError(ERROR_ANSWER_ALIVE, result.optString("desc"));
                            break;
                    }
                }
            });
        }

        /**
         * Ends the session locally. It refreshes the user's info when their sex value is 1, then
         * clears every queued message, which stops the heartbeat, the timer and a pending START,
         * and then notifies.
         */
        private void onHangup(JSONObject msg, String desc) {
            User user = AppUser.getInstance().getUser();
            AppLog.i("hangupResult", "===================> hangupResult: " + msg + "  \nstack: " + ApplicationUtil.getStack());
            if (user != null && user.getSex() == 1) {
                CommonUtil.updateMyInfo();
            }
            removeCallbacksAndMessages(null);
            if (callback != null) {
                callback.onHangup(msg, desc);
            }
        }

        /**
         * 请求接口：挂断电话
         */
        private void sendHangup() {
            // A code of 200 with result -1 or 1, or a code of 400, ends the call through onHangup;
            // every other reply reports ERROR_HANGUP.
            AppAsyncHttpHelper.httpsGet("/app/paycall/hang_up.php", buildParams(), new AsyncHttpHelper.OnHttpListener<JSONObject>() {
                @Override
                public void onHttpListener(boolean isSuccess, JSONObject result) {
                    AppLog.i("aaa", "HANGUP:" + result);
                    if (callback == null) {
                        return;
                    }
                    if (!isSuccess) {
                        callback.onError(ERROR_HANGUP, LokApp.getInstance().currentContext().getString(R.string.network_err));
                        return;
                    }
                    int code = result.optInt("code");
                    if (code == 200) {
                        JSONObject data = result.optJSONObject("data");
                        if (data == null) {
                            callback.onError(ERROR_HANGUP, result.optString("desc"));
                            return;
                        }
                        int res = data.optInt("result");
                        // Result -1 ends the call without a msg; result 1 passes the reply's msg
                        // along.
                        if (res == -1) {
                            onHangup(null, null);
                        } else if (res == 1) {
                            onHangup(data.optJSONObject("msg"), null);
                        } else {
                            callback.onError(ERROR_HANGUP, result.optString("desc"));
                        }
                    } else if (code == 400) {
                        onHangup(null, null);
                    } else {
                        callback.onError(ERROR_HANGUP, result.optString("desc"));
                    }
                }
            });
        }

        /**
         * 接口描述：拨打方保活心跳
         * 1 / -1: 挂断 ; 2: 异常返回错误信息
         */
        private void sendLaunchAlive() {
            // Reports a timeout exactly once, at six unanswered heartbeats. At seven it reports a
            // network error and returns without sending or counting, so while a callback is set
            // each later tick repeats that error, since handleCallMessage keeps rescheduling.
            if (missedPolls == 6 && callback != null) {
                callback.onPollingTimeout();
            }
            if (missedPolls == 7) {
                if (callback != null) {
                    callback.onError(ERROR_LAUNCH_ALIVE, LokApp.getInstance().currentContext().getString(R.string.network_err));
                    return;
                }
            }
            missedPolls++;
            AppAsyncHttpHelper.httpsGet("/app/paycall/launch_alive.php", buildParams(), new AsyncHttpHelper.OnHttpListener<JSONObject>() {
                @Override
                public void onHttpListener(boolean isSuccess, JSONObject result) {
                    Log.e("aaa", "LAUNCH_ALIVE:" + result);
                    if (callback == null) {
                        return;
                    }
                    if (!isSuccess) {
                        screenshotInterval = 0;
                        callback.onError(ERROR_LAUNCH_ALIVE, LokApp.getInstance().currentContext().getString(R.string.network_err));
                        return;
                    }
                    // Same resume and reset rules as the answerer heartbeat.
                    if (missedPolls >= 6 && callback != null) {
                        callback.onPollingResume();
                    }
                    missedPolls = 0;
                    if (result.optInt("code") != 200) {
                        screenshotInterval = 0;
                        callback.onError(ERROR_LAUNCH_ALIVE, result.optString("desc"));
                        return;
                    }
                    JSONObject data = result.optJSONObject("data");
                    if (data == null) {
                        screenshotInterval = 0;
                        callback.onError(ERROR_LAUNCH_ALIVE, result.optString("desc"));
                        return;
                    }
                    int res = data.optInt("result");
                    screenshotInterval = data.optInt("screenshot_interval");
                    switch (res) {
                        case -1:
                        case 1:
                            onHangup(data.optJSONObject("msg"), result.optString("desc"));
                            break;
                        case 2:
                            callback.onError(ERROR_LAUNCH_ALIVE, result.optString("desc"));
                            break;
                    }
                }
            });
        }

        /**
         * The listener is null, so the reply to this request is ignored.
         */
        private void sendStart() {
            AppAsyncHttpHelper.httpsGet("/app/paycall/start.php", buildParams(), null);
        }

        /**
         * Once cleared, replies to requests still in flight reach no listener, because each one
         * checks callback first.
         */
        private void clearCallback() {
            callback = null;
        }

        @Override
        public void handleMessage(Message msg) {
            // Ignore messages once the context has been collected
            if (contextRef.get() == null) {
                return;
            }
            handleCallMessage(msg);
        }
    }

    /**
     * The order matters: queued messages are removed and the callback is cleared before the
     * handler is dropped, so neither pending ticks nor late HTTP replies produce events.
     */
    private void release() {
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
            handler.clearCallback();
            handler = null;
        }
    }

    /**
     * Private, so instances come only from ITelnetEngineBuilder.create; on a new instance handler
     * is always null, so the block always runs.
     */
    private ITelnetEngine(Context context, Call call, ITelnetEventCallback callback) {
        if (null == handler) {
            handler = new CallHandler(context, callback);
            this.call = call;
            timerStarted = false;
            aliveStarted = false;
        }
    }

    /**
     * 拨打电话
     */
    public void call() {
        if (handler != null) {
            handler.sendEmptyMessage(CALL);
        }
    }

    public void launchStart() {
    }

    /**
     * 拨打电话保活
     */
    public void launchAlive() {
        // Cancels the 60-second timeout set by startTimer, because the heartbeat takes over
        // detecting a dead call.
        if (handler != null && !aliveStarted) {
            aliveStarted = true;
            handler.sendEmptyMessage(LAUNCH_ALIVE);
            handler.removeMessages(TIME_OUT);
        }
    }

    /**
     * 开始客户端计时
     */
    public void startTimer() {
        // Starts the one-second tick at once and arms a 60-second timeout. The timeout is removed
        // by launchAlive, answerAlive, roger or removeTimeoutMessage.
        if (handler != null && !timerStarted) {
            timerStarted = true;
            handler.sendEmptyMessage(TIME_COUNT);
            handler.sendEmptyMessageDelayed(TIME_OUT, 60 * 1000);
        }
    }

    /**
     * 开始接听保活
     */
    public void answerAlive() {
        if (handler != null && !aliveStarted) {
            aliveStarted = true;
            handler.sendEmptyMessage(ANSWER_ALIVE);
            handler.removeMessages(TIME_OUT);
        }
    }

    /**
     * 挂断电话
     */
    public void uiHangup() {
        // The hangup runs on the handler thread, after any messages already queued ahead of it.
        if (handler != null) {
            handler.sendEmptyMessage(HANGUP);
        }
    }

    /**
     * Reads handler without a check, so it must be called only before destroy.
     */
    public void removeTimeoutMessage() {
        handler.removeMessages(TIME_OUT);
    }

    public void roger() {
        // Later requests carry roger=1 only when buildParams runs again, because the flag is
        // written into the cached parameters on each build.
        rogerState = 1;
        handler.removeMessages(TIME_OUT);
    }

    public boolean isRoger() {
        return rogerState == 1;
    }

    /**
     * The call id travels in arg1, and sendAnswer stores it on the handler thread.
     */
    public void answer(int callId) {
        if (handler != null) {
            Message msg = Message.obtain();
            msg.what = ANSWER;
            msg.arg1 = callId;
            handler.sendMessage(msg);
        }
    }

    public void resetTimer() {
        // Has no effect unless startTimer has run. Because it goes through the queue, the reset is
        // applied after ticks already posted.
        if (handler != null && timerStarted) {
            handler.sendEmptyMessage(CLEAR_TIME_COUNT);
        }
    }

    /**
     * Stays 0 until a heartbeat reply carries a value, and returns to 0 after a failed heartbeat.
     */
    public int getScreenshotInterval() {
        return screenshotInterval;
    }

    public static class ITelnetEngineBuilder {
        /**
         * Holds only the latest engine; destroy releases whatever this points to.
         */
        private static ITelnetEngine engine;

        /**
         * Returns null for a null context. Otherwise the new engine replaces the stored one, and
         * the previous engine is not released here.
         */
        public synchronized static ITelnetEngine create(Context context, Call call, ITelnetEventCallback callback) {
            if (context == null) {
                return null;
            }
            engine = new ITelnetEngine(context, call, callback);
            return engine;
        }

        public synchronized static void destroy() {
            if (engine != null) {
                engine.release();
                engine = null;
            }
        }

        /**
         * Uses the GL renderer view when the device supports it, and a plain SurfaceView
         * otherwise; both are returned visible.
         */
        public static SurfaceView CreateRendererView(Context context) {
            SurfaceView v;
            if (ViEAndroidGLES20.IsSupported(context)) {
                v = new SViEAndroidGLES20(context);
            } else {
                v = new SurfaceView(context);
            }
            v.setVisibility(View.VISIBLE);
            return v;
        }
    }
}
