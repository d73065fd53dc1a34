/*
 * Queues anchor ids and, one at a time after a delay, asks the server for a behavior script for
 * each, turning any returned messages into incoming private chats. addAnchorId drops ids already
 * seen in either list and posts a delayed timer when none is running. The timer calls
 * requestBehaviorScript with the head of pendingAnchorIds, which moves that id to
 * requestedAnchorIds and sends the HTTP request. The callback clears scheduled and hands the reply
 * to handleScriptResponse, which delivers messages to ChatManager and the open chat screen and
 * then lets scheduleNextRequest arm the next timer only for result 1 or 5.
 */
package com.synenix.xy.util;

import android.os.Handler;
import android.util.Log;

import com.weltatix.libfunction.AppUser;
import com.weltatix.libfunction.netwrok.AppAsyncHttpHelper;
import com.weltatix.libfunction.netwrok.AsyncHttpHelper;
import com.synenix.xy.ChatManager;
import com.synenix.xy.application.LokApp;
import com.synenix.xy.bean.ChatMessage;
import com.synenix.xy.bean.ChatUser;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 用户行为脚本管理器
 */
public class UserBehaviorScriptManager {
    /**
     * 当前待请求的主播id列表
     */
    private List<Integer> pendingAnchorIds = new ArrayList<>();
    /**
     * 已经请求的主播id列表
     */
    private List<Integer> requestedAnchorIds = new ArrayList<>();


    /**
     * True from the moment a timer is posted until the HTTP reply arrives or the timer finds no
     * pending id; while true, addAnchorId only queues ids and posts no second timer.
     */
    private boolean scheduled;

    //行为托管开关，-1 表示尚未读取，1 为开启
    private int trusteeshipSwitch = -1;

    //请求次数
    private int requestCount = 0;

    //是否为登录后的首次请求
    private boolean firstRequest = true;

    /**
     * 计算下次请求的延时（秒）
     */
    private int randomBehaviorDelay() {
        //产生一个最小和最大之间的随机数
        int trusteeshipMin = PreferenceHelper.getInstance().getBehaviorTrusteeshipMin();
        // Both bounds are seconds read from PreferenceHelper; max must be greater than min, since
        // Random.nextInt throws IllegalArgumentException for a bound of zero or less.
        int trusteeshipMax = PreferenceHelper.getInstance().getBehaviorTrusteeshipMax();
        // nextInt(max - min) yields 0 to max-min-1, so with min 30 and max 90 the delay is 30 to
        // 89 seconds and max itself is never returned.
        return new Random().nextInt(trusteeshipMax - trusteeshipMin) + trusteeshipMin;

    }

    /**
     * Holder idiom: the JVM creates the single instance when getInstance first touches this class,
     * and class initialisation makes that creation happen once across threads.
     */
    private static final class UserBehaviorScriptHolder {
        static UserBehaviorScriptManager instance = new UserBehaviorScriptManager();
    }

    public static UserBehaviorScriptManager getInstance() {
        return UserBehaviorScriptHolder.instance;
    }



    /**
     * 向服务器请求用户行为脚本接口
     */
    private void requestBehaviorScript(int userId) {
        try {

            AsyncHttpHelper.RequestParams params = new AsyncHttpHelper.RequestParams();
            params.put("user_id",userId+"");
            // requestCount is pre-incremented here and incremented again in handleScriptResponse
            // on a 200 reply, so while every reply succeeds num runs 1, 3, 5; clearDataBeforeLogin
            // starts it over from 0.
            params.put("num", ++requestCount + "");
            // Cleared when the first request is actually sent, so only the first timer uses the
            // login delay; no method in this class sets it back to true.
            firstRequest = false;
            // The id is recorded before any reply, so addAnchorId will not queue it again even if
            // this request fails.
            requestedAnchorIds.add(userId);
            if (pendingAnchorIds.size() > 0) {
                // Both timers pass pendingAnchorIds.get(0), so removing index 0 drops exactly the
                // id being requested.
                pendingAnchorIds.remove(0);
            }
            Log.i("USER_AUTO_REPLY_CONTENT", "requestBehaviorScript");
            AppAsyncHttpHelper.httpsGet("/app/mailbox/user_auto_reply_content.php", params, new AsyncHttpHelper.OnHttpListener<JSONObject>() {

                @Override
                public void onHttpListener(boolean success, JSONObject data) {
                    Log.i("USER_AUTO_REPLY_CONTENT", data.toString());
                    // scheduled is cleared before handling so scheduleNextRequest can arm the next
                    // timer; if the chain stops here, the next addAnchorId restarts it.
                    UserBehaviorScriptManager.this.scheduled = false;
                    handleScriptResponse(success, data);
                }

            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 计划下次的请求
     */
    private void scheduleNextRequest(int result) {
        //result 为 1 或 5 时计划下次请求
        if (result == 1 || result == 5) {
            // Any other result, or an empty queue, leaves scheduled false, so the chain waits for
            // addAnchorId to start it again.
            if (pendingAnchorIds.size() > 0) {
                scheduled = true;
                //延时后请求
                int delayTimes = randomBehaviorDelay();
                // new Handler() binds to the calling thread's Looper, so that thread must have
                // one, and the delayed request runs on it.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // The queue is checked again when the timer fires because
                        // clearDataBeforeLogin may have emptied it during the delay; scheduled is
                        // then dropped so a later addAnchorId can restart the chain.
                        if (pendingAnchorIds.size() > 0) {
                            requestBehaviorScript(pendingAnchorIds.get(0));
                        } else {
                            scheduled = false;
                        }
                    }
                }, delayTimes * 1000);
            }
        }
    }

    /**
     * 添加新的主播id
     *
     * @param anchorId
     */
    public void addAnchorId(int anchorId) {
        // Users whose sex value is 2 never queue ids, so no request is ever made for them.
        if (AppUser.getInstance().getUser().getSex() == 2){
            //性别为 2 时不处理
            return;
        }
        // The switch is read from preferences once and cached for the life of the instance;
        // clearDataBeforeLogin does not reset it, so a later change in preferences is not picked
        // up.
        if(trusteeshipSwitch == -1){
            trusteeshipSwitch = PreferenceHelper.getInstance().getBehaviorTrusteeshipSwitch();
        }
        if(trusteeshipSwitch == 1){
            //开关开启才起作用
            boolean hasRequested = requestedAnchorIds.contains(anchorId);
            boolean hasPending = pendingAnchorIds.contains(anchorId);
            //未请求过且不在待请求列表中时才加入
            if (!hasRequested && !hasPending) {
                pendingAnchorIds.add(anchorId);
            }
            //如果未计划下次的请求，且当前还有未请求的主播id
            if (!scheduled && pendingAnchorIds.size() > 0) {
                // The first timer waits getCallMassLoginTime seconds and later ones a random
                // randomBehaviorDelay time; ids added during any wait only join the queue.
                if (firstRequest) {
                    scheduled = true;
                    //延时后请求
                    int initDelayTimes = PreferenceHelper.getInstance().getCallMassLoginTime();
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (pendingAnchorIds.size() > 0) {
                                requestBehaviorScript(pendingAnchorIds.get(0));
                            } else {
                                scheduled = false;
                            }
                        }
                    }, initDelayTimes * 1000);
                } else {
                    scheduled = true;
                    //延时后请求
                    int delayTimes = randomBehaviorDelay();
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (pendingAnchorIds.size() > 0) {
                                requestBehaviorScript(pendingAnchorIds.get(0));
                            } else {
                                scheduled = false;
                            }
                        }
                    }, delayTimes * 1000);
                }

            }
        }
    }

    /**
     * 处理用户行为脚本接口的回复
     *
     * @param data
     */
    private void handleScriptResponse(boolean isSuccess, JSONObject data) {
        try {
            if (isSuccess) {
                int code = data.optInt("code");
                // A non-200 code returns before scheduleNextRequest, so the chain stops until
                // addAnchorId posts a new timer; a failed HTTP call (isSuccess false) ends the
                // same way.
                if (code != 200) {
                    //请求失败，返回
                    return;
                }
                requestCount++;
                JSONObject kJSONObject = data.optJSONObject("data");
                // result decides what follows: 1 delivers the msg array and schedules the next
                // request, 5 only schedules, and any other value ends the chain; a missing data
                // object throws NullPointerException here, which the catch below swallows, also
                // ending it.
                int result = kJSONObject.optInt("result");
                if (result == 1) {
                    // 获得消息列表
                    JSONArray kJSONArray = kJSONObject.optJSONArray("msg");
                    AppLog.i("aaa","targets:"+kJSONArray);
                    // 如果有私聊消息，生成私聊和通知
                    if (kJSONArray != null) {
                        for (int i = 0; i < kJSONArray.length(); i += 1) {
                            JSONObject jsonChatMsg = kJSONArray.optJSONObject(i);
                            // 获得私聊的目标用户ID
                            int targetUserId = jsonChatMsg.optInt("id");
                            // 生成聊天消息
                            ChatMessage chatMessage = new ChatMessage(targetUserId);
                            chatMessage.mContent = jsonChatMsg.optString("message");
                            // The server time is in seconds and is converted to milliseconds, so
                            // 1500 becomes 1,500,000.
                            chatMessage.mTime = jsonChatMsg.optLong("time") * 1000;
                            // 接收者的私聊消息
                            chatMessage.mIsMine = false;
                            chatMessage.mIsRead = 0;
                            chatMessage.mContentType = jsonChatMsg.optInt("content_type");
                            //语音时长
                            chatMessage.mVoiceTime = jsonChatMsg.optInt("audio_time");

                            // With no main activity the whole method returns, so this and any
                            // later messages are dropped and no next request is scheduled.
                            if(LokApp.getInstance().getMainActivity()==null){
                                return;
                            }
                            // 查找私聊目标
                            ChatUser chatTarget = LokApp.getInstance().getMainActivity().getChatManager().getChatTarget(targetUserId);
                            ChatManager chatManager = LokApp.getInstance().getMainActivity().getChatManager();
                            // 管理器没有聊天目标，创建新的聊天目标
                            if (chatTarget == null) {
                                chatTarget = new ChatUser();
                                chatTarget.mId = jsonChatMsg.optInt("id");
                                chatTarget.mNickname = jsonChatMsg.optString("nickname");
                                chatTarget.mHeadImageUrl = jsonChatMsg.optString("head_image");
                                chatTarget.mLevel = jsonChatMsg.optInt("level");
                            }
                            // 添加聊天消息
                            chatTarget.mMsgList.add(chatMessage);
                            // 更新信箱列表
                            chatManager.upsertChatTarget(chatTarget);

                            // 异步保存最后一条私信
                            chatManager.asyncSaveTargetLastMessage(chatTarget);


                            // If the chat screen is showing this target the message goes straight
                            // into it; otherwise it counts as unread and raises a heads-up
                            // notification, and since mIsMine was set false above, the inner check
                            // always passes.
                            if (LokApp.getInstance().getChatActivity() != null && LokApp.getInstance().getChatActivity().isCurrTarget(targetUserId)) {
                                LokApp.getInstance().getChatActivity().addMessage(chatMessage);
                            } else {
                                if (!chatMessage.mIsMine) {
                                    // 更新未读消息数量
                                    chatTarget.mUnreadNum++;
                                    chatManager.updateTotalUnreadNumBy();
                                    chatManager.headsUpNotify(chatTarget, false);
                                }
                            }
                        }
                        // The mail and chatbot lists are refreshed once after the loop rather than
                        // once per message.
                        if (LokApp.getInstance().getMainActivity().getMailFragment() != null) {
                            LokApp.getInstance().getMainActivity().getMailFragment().notifyMailList();
                        }
                        if (LokApp.getInstance().getMainActivity().getChatbotFragment() != null) {
                            LokApp.getInstance().getMainActivity().getChatbotFragment().notifyMailList();
                        }
                    }
                }
                // result is read again here for every result value, not just 1, leaving the choice
                // of whether to continue to scheduleNextRequest.
                scheduleNextRequest(kJSONObject.optInt("result"));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    /**
     * 登陆前的状态重置
     */
    public void clearDataBeforeLogin(){
        // Resets the queues and the count but not scheduled or firstRequest. A timer already
        // posted finds the list empty and only clears scheduled.
        if(pendingAnchorIds != null){
            pendingAnchorIds.clear();
        }
        if(requestedAnchorIds != null){
            requestedAnchorIds.clear();
        }
        requestCount = 0;

    }
}
