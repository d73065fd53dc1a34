/*
 * Holds the signed-in user's chat conversations in memory, keyed by target id, and mirrors them to
 * the local database on a single background thread. It also turns incoming socket JSON into chat
 * messages, call screens and notifications. Data comes in through handleImUserChatResponse,
 * handleAssistantMessage or the main-thread handler. Chat messages end in handleChatMessage, which
 * appends to the target, updates unread counts, saves, and refreshes both mail lists. Access to
 * the map is guarded by synchronizing on chatTargets, and UI work is posted to the main looper.
 * The constructor registers with EventBus, and stop unregisters and drops pending callbacks.
 */
package com.synenix.xy;

import android.app.Activity;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import androidx.core.app.NotificationCompat;

import com.google.gson.Gson;
import com.synenix.xy.activity.AudioCallActivity;
import com.synenix.xy.activity.AudioChatViewActivity;
import com.synenix.xy.activity.ChatActivity;
import com.synenix.xy.activity.MainActivity;
import com.synenix.xy.activity.RingRingActivity;
import com.synenix.xy.activity.VideoCallActivity;
import com.synenix.xy.activity.VideoChatViewActivity;
import com.synenix.xy.application.LokApp;
import com.synenix.xy.bean.AVideo;
import com.synenix.xy.bean.Call;
import com.synenix.xy.bean.ChatMessage;
import com.synenix.xy.bean.ChatUser;
import com.synenix.xy.bean.EventMount;
import com.synenix.xy.db.dao.ChatMessageDao;
import com.synenix.xy.db.dao.ChatTargetDao;
import com.synenix.xy.db.entity.ChatTarget;
import com.synenix.xy.db.manager.GreenDaoManager;
import com.synenix.xy.db.utils.DaoUtils;
import com.synenix.xy.fragment.MailFragment;
import com.synenix.xy.manager.CallStatusManager;
import com.synenix.xy.util.AppLog;
import com.synenix.xy.util.ApplicationUtil;
import com.synenix.xy.util.CallUtils;
import com.synenix.xy.util.NotificationUtils;
import com.weltatix.libfunction.AppUser;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class ChatManager {

    private static final String TAG = "ChatManager";
    /**
     * 30 seconds in milliseconds, the gap between auto-call checks.
     */
    private static final long AUTO_CALL_PERIOD = 30 * 1000;
    /**
     * With one thread, database writes run one at a time in the order they are submitted, off the
     * main thread. Being static, it is shared by every instance and by the static methods.
     */
    private static final ExecutorService dbExecutor = Executors.newSingleThreadExecutor();

    /**
     * Set from outside. When true, incoming messages and calls become system notifications instead
     * of in-app screens.
     */
    public static boolean isBackground;
    /**
     * Static, so getEventMount works without an instance. It holds the last value from the
     * EventBus subscriber or the setter.
     */
    private static EventMount eventMount;

    private final MainActivity activity;
    /**
     * Insertion order is the conversation order. moveToTop re-inserts a target at the end. All
     * reads and writes synchronize on this map.
     */
    private final Map<Integer, ChatUser> chatTargets = new LinkedHashMap<>();
    /**
     * Ids of posted notifications, kept so they can all be cancelled. The same user id may appear
     * more than once.
     */
    private final List<Integer> notifyIds = new ArrayList<>();
    /**
     * The last incoming call, read by onCallState and home2RingRing.
     */
    private Call currentCall;
    private boolean isVipVoicing;
    private boolean isOnlineNotifing;
    private boolean isOnlineNotifing2chat;
    private boolean isOnlineNotifingClosed;

    private final Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            // what 2 expects a JSONObject carrying data.msg, and arg2 carries the chat type passed
            // on to handleChatMessage.
            if (msg.what == 2 && msg.obj instanceof JSONObject) {
                JSONObject data = ((JSONObject) msg.obj).optJSONObject("data");
                if (data != null && data.optJSONObject("msg") != null) {
                    handleChatMessage(data.optJSONObject("msg"), msg.arg2);
                }
            } else if (msg.what == 5 && msg.obj instanceof String) {
                // what 5 carries a ChatUser as a JSON string. It is upserted in place, without
                // moving it in the order.
                upsertChatTarget(new Gson().fromJson((String) msg.obj, ChatUser.class));
                updateTotalUnreadNumBy();
                refreshMailList();
            }
        }
    };

    private final Runnable autoCallTask = new Runnable() {
        @Override
        public void run() {
            if (ApplicationUtil.isNormalMaleUser() && !CallStatusManager.getInstance().isCurrentCalling()) {
                CallUtils.autoCall();
            }
            // Reschedules itself whether or not it called, so it keeps ticking until
            // stopAutoCallCount or stop removes it.
            handler.postDelayed(this, AUTO_CALL_PERIOD);
        }
    };

    public ChatManager(MainActivity activity) {
        this.activity = activity;
        // EventBus throws if the same subscriber registers twice, so the check is made first.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Subscribe
    public void onEventMount(EventMount mount) {
        eventMount = mount;
    }

    public static EventMount getEventMount() {
        return eventMount;
    }

    public static void setEventMount(EventMount mount) {
        eventMount = mount;
    }

    public static String getUnreadText(int num) {
        // For example, 100 gives "99+" and 99 gives "99".
        return num > 99 ? "99+" : String.valueOf(num);
    }

    public Handler getHandler() {
        return handler;
    }

    private static int myUid() {
        return AppUser.getInstance().getUser().getId();
    }

    /**
     * The queries run on the calling thread. Rows are gathered in a local map, and only the swap
     * into chatTargets is posted to the main thread.
     */
    public void loadChatData() {
        int uid = myUid();
        Map<Integer, ChatUser> loaded = new LinkedHashMap<>();
        try {
            ChatMessageDao messageDao = GreenDaoManager.getInstance().getDaoSession().getChatMessageDao();
            List<ChatTarget> rows = GreenDaoManager.getInstance().getDaoSession().getChatTargetDao().queryBuilder()
                    .where(ChatTargetDao.Properties.MUserId.eq(uid)).list();
            for (ChatTarget row : rows) {
                ChatUser user = new ChatUser();
                user.mId = row.getMId();
                user.mNickname = row.getMNickname();
                user.mHeadImageUrl = row.getMHeadImageUrl();
                user.mUnreadNum = row.getMUnreadNum();
                user.mUnreadChatBotNum = row.getMUnreadChatBotNum();
                user.mSpeakerId = row.getMSpeakerId();
                user.mIsVip = row.getMIsVip() == 1;
                user.mUserType = row.getMUserType();
                user.mVideoPrice = row.getMVideoPrice();
                user.mAudioPrice = row.getMAudioPrice();
                user.mTitle = row.getMTitle();
                user.mLevel = row.getMLevel();
                user.mNoble = row.getNoble();
                user.superNoble = row.getSuperNoble();
                user.remarks = row.getRemarks();
                user.isAllAutoMsg = row.getIsAllAutoMsg();
                user.isSupreme = row.getIsSupreme();
                // Messages load oldest first, so the last element is the latest message.
                user.mMsgList.addAll(messageDao.queryBuilder()
                        .where(ChatMessageDao.Properties.MUserId.eq(uid), ChatMessageDao.Properties.MTargetId.eq(user.mId))
                        .orderAsc(ChatMessageDao.Properties.MTime).list());
                loaded.put(user.mId, user);
            }
        } catch (Exception e) {
            AppLog.e(TAG, "loadChatData: " + e);
        }
        handler.post(() -> {
            synchronized (chatTargets) {
                // clear then putAll replaces the whole map, so targets that are no longer in the
                // database disappear from memory too.
                chatTargets.clear();
                chatTargets.putAll(loaded);
            }
            updateTotalUnreadNumBy();
            refreshMailList();
        });
    }

    public ChatUser getChatTarget(int uid) {
        synchronized (chatTargets) {
            return chatTargets.get(uid);
        }
    }

    public Map<Integer, ChatUser> getChatTargets() {
        // Returns the live map, not a copy. Other code here guards it by synchronizing on the map.
        return chatTargets;
    }

    public List<ChatUser> getUnreadList() {
        // A snapshot list, so the caller can use it without holding the lock.
        List<ChatUser> list = new ArrayList<>();
        synchronized (chatTargets) {
            for (ChatUser user : chatTargets.values()) {
                if (user.mUnreadNum > 0) {
                    list.add(user);
                }
            }
        }
        return list;
    }

    public void upsertChatTarget(ChatUser user) {
        upsertChatTarget(user, false, false);
    }

    public void upsertChatTarget(ChatUser user, boolean moveToTop) {
        upsertChatTarget(user, moveToTop, false);
    }

    public void upsertChatTarget(ChatUser user, boolean moveToTop, boolean isAutoMsg) {
        if (user == null) {
            return;
        }
        // Recomputed only for auto messages with a non-empty list. It comes out true only if every
        // message has the auto flag 1.
        if (isAutoMsg && !user.mMsgList.isEmpty()) {
            boolean allAuto = true;
            for (ChatMessage m : user.mMsgList) {
                allAuto &= m.getIsAutoMsg() == 1;
            }
            user.isAllAutoMsg = allAuto;
        }
        synchronized (chatTargets) {
            // A LinkedHashMap keeps a key's old position when it is put again, so removing it
            // first moves the target to the end.
            if (moveToTop) {
                chatTargets.remove(user.mId);
            }
            chatTargets.put(user.mId, user);
        }
    }

    public void asyncSaveTargetLastMessage(ChatUser user) {
        final int uid = myUid();
        dbExecutor.execute(() -> {
            try {
                DaoUtils.getChatTargetManager().saveTargetLastMessage(uid, user);
            } catch (Exception e) {
                AppLog.e(TAG, "saveTargetLastMessage: " + e);
            }
        });
    }

    public void asyncUpdateTargetChatAvatarAndLevel(ChatUser chatter) {
        // Only targets already in the map are updated. Unknown chatters are ignored.
        ChatUser target = chatter == null ? null : getChatTarget(chatter.mId);
        if (target == null) {
            return;
        }
        target.mHeadImageUrl = chatter.mHeadImageUrl;
        target.mNickname = chatter.mNickname;
        target.mLevel = chatter.mLevel;
        final int uid = myUid();
        dbExecutor.execute(() -> DaoUtils.getChatTargetManager().saveTargetLastMessage(uid, target, null));
        // Posted so the list refreshes on the main thread, whatever thread called this.
        handler.post(this::refreshMailList);
    }

    public static void asyncUpdateMessageStatus(ChatMessage message) {
        dbExecutor.execute(() -> {
            try {
                // insertOrReplace writes the whole message row, keyed by its primary key, so the
                // caller passes the fully updated message.
                GreenDaoManager.getInstance().getDaoSession().getChatMessageDao().insertOrReplace(message);
            } catch (Exception e) {
                AppLog.e(TAG, "updateMessageStatus: " + e);
            }
        });
    }

    /**
     * Builds a read call-log message (content type 11), adds it to the conversation, saves it in
     * the background, and moves the conversation to the top.
     */
    public static void asyncSaveAVideoLog(int uid, ChatUser user, String content, boolean isMine, int msgId) {
        if (user == null) {
            return;
        }
        ChatMessage msg = new ChatMessage(user.mId);
        msg.mUserId = uid;
        msg.mContent = content;
        msg.mIsMine = isMine;
        msg.mTime = System.currentTimeMillis();
        msg.mContentType = 11;
        msg.mMsgId = msgId;
        msg.mIsRead = 1;
        MainActivity main = LokApp.getInstance().getMainActivity();
        ChatManager manager = main == null ? null : main.getChatManager();
        // The stored instance is preferred, so the message goes into the same list that the mail
        // screen shows. The passed user is used only when no stored instance is found.
        ChatUser target = manager == null ? null : manager.getChatTarget(user.mId);
        if (target == null) {
            target = user;
        }
        target.mMsgList.add(msg);
        final ChatUser saved = target;
        dbExecutor.execute(() -> DaoUtils.getChatTargetManager().saveTargetLastMessage(uid, saved, msg));
        // Without a main activity there is no manager, and the log is only saved to the database.
        if (manager != null) {
            manager.upsertChatTarget(saved, true);
            manager.handler.post(manager::refreshMailList);
        }
    }

    public void insertVideoTalkRecordMessage(ChatUser user, String content) {
        // A call record added from the other side's point of view (isMine false) with no server
        // message id (-1).
        asyncSaveAVideoLog(myUid(), user, content, false, -1);
    }

    public void setMessageHasReded(ChatMessage message) {
        message.mIsRead = 1;
        ChatUser target = getChatTarget(message.mTargetId);
        if (target != null) {
            for (ChatMessage m : target.mMsgList) {
                // Copies in the list are matched by time and message id, since the argument may be
                // a different object from the stored one.
                if (m.mTime == message.mTime && m.mMsgId == message.mMsgId) {
                    m.mIsRead = 1;
                }
            }
        }
    }

    /**
     * Clears both unread counts, marks every message read and saves. It does not refresh the UI;
     * ignoreUnread does that afterwards.
     */
    public void readThisMail(ChatUser user) {
        if (user == null) {
            return;
        }
        user.mUnreadNum = 0;
        user.mUnreadChatBotNum = 0;
        for (ChatMessage m : user.mMsgList) {
            m.mIsRead = 1;
        }
        upsertChatTarget(user);
        asyncSaveTargetLastMessage(user);
    }

    public void ignoreUnread(Activity context, int type) {
        synchronized (chatTargets) {
            for (ChatUser user : chatTargets.values()) {
                if (user.mUnreadNum > 0 || user.mUnreadChatBotNum > 0) {
                    // readThisMail puts an existing key again while the loop runs. That is not a
                    // structural change, and the lock is reentrant, so the iteration goes on
                    // safely.
                    readThisMail(user);
                }
            }
        }
        updateTotalUnreadNumBy();
        refreshMailList();
    }

    /**
     * Removes the target from memory at once, then deletes its target row and every one of its
     * messages from the database on the background thread.
     */
    public void saveDeletedIdInPreference(ChatUser user) {
        if (user == null) {
            return;
        }
        synchronized (chatTargets) {
            chatTargets.remove(user.mId);
        }
        final int uid = myUid();
        dbExecutor.execute(() -> {
            GreenDaoManager.getInstance().getDaoSession().getChatTargetDao().queryBuilder()
                    .where(ChatTargetDao.Properties.MUserId.eq(uid), ChatTargetDao.Properties.MId.eq(user.mId))
                    .buildDelete().executeDeleteWithoutDetachingEntities();
            GreenDaoManager.getInstance().getDaoSession().getChatMessageDao().queryBuilder()
                    .where(ChatMessageDao.Properties.MUserId.eq(uid), ChatMessageDao.Properties.MTargetId.eq(user.mId))
                    .buildDelete().executeDeleteWithoutDetachingEntities();
        });
    }

    public int updateTotalUnreadNumBy() {
        int total = 0;
        synchronized (chatTargets) {
            for (ChatUser user : chatTargets.values()) {
                // Only mUnreadNum is summed; chatbot unread counts are not included.
                total += user.mUnreadNum;
            }
        }
        if (activity != null) {
            // The activity reads its own count when the posted update runs; the returned total is
            // not passed to it.
            handler.post(activity::updateUnreadNum);
        }
        return total;
    }

    public void refreshMailList() {
        if (activity == null) {
            return;
        }
        // Both the mail and the chatbot lists are notified, each only if its fragment exists.
        MailFragment mail = activity.getMailFragment();
        if (mail != null) {
            mail.notifyMailList();
        }
        MailFragment chatbot = activity.getChatbotFragment();
        if (chatbot != null) {
            chatbot.notifyMailList();
        }
    }

    public void handleImUserChatResponse(JSONObject json) {
        String type = json.optString("type");
        JSONObject msg = json.optJSONObject("msg");
        if (msg == null) {
            return;
        }
        if ("call".equals(type)) {
            // Calls are handled on the caller's thread; onIncomingCall posts its own UI part.
            onIncomingCall(msg);
        } else if ("present".equals(type)) {
            // setPackage limits the broadcast to this app's own receivers.
            Intent intent = new Intent("com.info.liao.present").setPackage(LokApp.getInstance().getPackageName())
                    .putExtra("PRESENT_MSG", msg.toString())
                    .putExtra("UID", msg.optInt("uid"));
            LokApp.getInstance().sendBroadcast(intent);
        } else if ("hang_up".equals(type) || "refuse".equals(type) || "answer".equals(type)) {
            handler.post(() -> onCallState(type, msg));
        } else {
            // Any other type is treated as a chat message, with chat type 1000.
            handler.post(() -> handleChatMessage(msg, 1000));
        }
    }

    public void handleAssistantMessage(JSONObject json) {
        JSONObject msg = json.optJSONObject("msg");
        if (msg == null) {
            return;
        }
        // handleChatMessage drops messages that have no user_info, so assistant messages are given
        // one with the assistant id as sender.
        if (msg.optJSONObject("user_info") == null) {
            try {
                msg.put("user_info", new JSONObject().put("id", ChatUser.ASISTAN_ID));
            } catch (Exception ignored) {
            }
        }
        handler.post(() -> handleChatMessage(msg, 1000));
    }

    private void onIncomingCall(JSONObject msg) {
        AVideo video = new AVideo();
        video.setId(msg.optString("id"));
        video.setName(msg.optString("nickname"));
        video.setRemarks(msg.optString("remarks_name"));
        video.setSex(msg.optInt("sex"));
        video.setAge(msg.optInt("age"));
        video.setAvatar(msg.optString("head_image"));
        video.setVideoUrl(msg.optString("video_url"));
        video.setAudioPrice(msg.optInt("audio_price"));
        video.setVideoPrice(msg.optInt("video_price"));
        video.setLevel(msg.optInt("level"));
        Call call = new Call();
        call.setAVideo(video);
        call.setCallId(msg.optInt("call_id"));
        // The call type defaults to 1 when it is missing.
        call.setType(msg.optInt("type", 1));
        call.setCallMass(msg.optInt("call_mass"));
        call.setNoble(msg.optInt("noble"));
        call.setSuperNoble(msg.optInt("super_noble"));
        call.setFreeVideo(msg.optInt("free_video"));
        call.setReceiver(true);
        // Stored before the post, so call-state handling and home2RingRing already see this call.
        currentCall = call;
        handler.post(() -> {
            Activity top = LokApp.getInstance().currentActivity();
            // When a call screen is in front, it gets the call by broadcast instead of a new ring
            // screen. In the background a notification is shown. Otherwise the ring screen opens
            // only when beginCalling returns false.
            if (top instanceof VideoCallActivity || top instanceof AudioCallActivity) {
                LokApp.getInstance().sendBroadcast(new Intent("com.info.liao.call")
                        .setPackage(LokApp.getInstance().getPackageName()).putExtra("CALL", call));
            } else if (isBackground) {
                NotificationUtils.showCallNotification(call);
            } else if (!CallStatusManager.getInstance().beginCalling(call)) {
                CallStatusManager.getInstance().setCurringCalling(true);
                RingRingActivity.startActivity(top != null ? top : LokApp.getInstance(), call);
            }
        });
    }

    /**
     * The other side of a call answered, hung up or refused: the ring screen (or call dialog) of that call ends, and a
     * refusal ends the caller's waiting screen.
     */
    private void onCallState(String type, JSONObject msg) {
        int callId = msg.optInt("call_id");
        // endCalling runs only when the call id matches the stored incoming call.
        if (currentCall != null && currentCall.getCallId() == callId) {
            CallStatusManager.getInstance().endCalling();
        }
        // The stack is copied because finishing activities can change it during the loop.
        for (Activity a : new ArrayList<>(LokApp.getInstance().getActivityStack())) {
            if (a.isFinishing()) {
                continue;
            }
            // A ring screen closes only when both the call id and the caller uid (compared as
            // strings) match.
            if (a instanceof RingRingActivity && ((RingRingActivity) a).getCallId() == callId
                    && ((RingRingActivity) a).getTargetId().equals(msg.optString("uid"))) {
                ApplicationUtil.showToast(a, R.string.has_handup);
                a.finish();
            } else if ("refuse".equals(type) && (a instanceof VideoChatViewActivity && ((VideoChatViewActivity) a).getCall().getCallId() == callId
                    || a instanceof AudioChatViewActivity && ((AudioChatViewActivity) a).getCallId() == callId)) {
                ApplicationUtil.showToast(a, R.string.has_refuse);
                a.finish();
            }
        }
    }

    private void handleChatMessage(JSONObject msg, int chatType) {
        JSONObject info = msg.optJSONObject("user_info");
        if (info == null) {
            return;
        }
        int targetId = info.optInt("id");
        ChatMessage message = new ChatMessage(targetId);
        message.mUserId = myUid();
        message.mSpeakerId = targetId;
        message.mContent = msg.optString("content");
        message.mContentType = msg.optInt("content_type", 1);
        // ctime comes in seconds and is stored in milliseconds; for example, 1500 becomes 1500000.
        // Without ctime the local time is used.
        message.mTime = msg.has("ctime") ? msg.optLong("ctime") * 1000 : System.currentTimeMillis();
        message.mVoiceTime = msg.optInt("audio_time");
        message.mMsgId = msg.optInt("msg_id");
        message.mPhotoType = msg.optInt("private_type");
        message.chatType = chatType;
        ChatUser target = getChatTarget(targetId);
        // A sender not yet in the map becomes a new target built from user_info.
        if (target == null) {
            target = new ChatUser();
            target.mId = targetId;
            target.mNickname = info.optString("nickname");
            target.mHeadImageUrl = info.optString("head_image");
            target.mLevel = info.optInt("level");
            target.sex = info.optInt("sex");
        }
        target.mMsgList.add(message);
        ChatActivity chat = LokApp.getInstance().getChatActivity();
        // If the open chat is with this sender, the message is marked read and shown there, with
        // no unread count and no notification.
        if (chat != null && chat.isCurrTarget(targetId)) {
            message.mIsRead = 1;
            chat.addMessage(message);
        } else {
            target.mUnreadNum++;
            headsUpNotify(target, false);
        }
        // Moves the conversation to the end of the order, the position moveToTop gives.
        upsertChatTarget(target, true);
        asyncSaveTargetLastMessage(target);
        updateTotalUnreadNumBy();
        refreshMailList();
    }

    public void headsUpNotify(ChatUser user, boolean force) {
        // Shown only while in the background, unless force is set.
        if (!isBackground && !force) {
            return;
        }
        Context context = LokApp.getInstance();
        // The text is the latest message's content, or empty when there are no messages.
        String content = user.mMsgList.isEmpty() ? "" : user.mMsgList.get(user.mMsgList.size() - 1).mContent;
        Intent intent = new Intent(context, MainActivity.class).putExtra("back_to_mail", true)
                .addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
        // The request code is the user id, so each target has its own PendingIntent, and
        // FLAG_UPDATE_CURRENT refreshes its extras. The notification id is also the user id, so a
        // newer message replaces the earlier notification for the same user.
        PendingIntent pi = PendingIntent.getActivity(context, user.mId, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, NotificationUtils.CHANNEL_MESSAGE)
                .setSmallIcon(context.getApplicationInfo().icon)
                .setContentTitle(user.mNickname)
                .setContentText(content)
                .setAutoCancel(true)
                .setContentIntent(pi);
        ((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE)).notify(user.mId, builder.build());
        // Recorded so cancelAllNotification can clear it later.
        addNotifyId(user.mId);
    }

    public void addNotifyId(int notifyId) {
        synchronized (notifyIds) {
            notifyIds.add(notifyId);
        }
    }

    public void cancelAllNotification() {
        NotificationManager nm = (NotificationManager) LokApp.getInstance().getSystemService(Context.NOTIFICATION_SERVICE);
        synchronized (notifyIds) {
            // Cancelling an id twice, or one already gone, does nothing, so duplicate ids do no
            // harm.
            for (int id : notifyIds) {
                nm.cancel(id);
            }
            notifyIds.clear();
        }
    }

    public void backToMail(Intent intent) {
        // Only intents from the heads-up notifications carry back_to_mail set to true.
        if (intent != null && intent.getBooleanExtra("back_to_mail", false)) {
            cancelAllNotification();
            activity.setFragmentSelection(2);
        }
    }

    public void home2RingRing(Activity from) {
        // The ring screen reopens only while a call is stored and still marked in progress.
        if (currentCall != null && CallStatusManager.getInstance().isCurrentCalling()) {
            RingRingActivity.startActivity(from, currentCall);
        }
    }

    public void startAutoCallCount() {
        // Removing first keeps repeated calls from stacking timers. The first run comes after one
        // full period.
        handler.removeCallbacks(autoCallTask);
        handler.postDelayed(autoCallTask, AUTO_CALL_PERIOD);
    }

    public void stopAutoCallCount() {
        handler.removeCallbacks(autoCallTask);
    }

    public void setIsVipVoicing(boolean vipVoicing) {
        isVipVoicing = vipVoicing;
    }

    public void setIsOnlineNotifing(boolean onlineNotifing) {
        isOnlineNotifing = onlineNotifing;
    }

    public void setIsOnlineNotifing2chat(boolean onlineNotifing2chat) {
        isOnlineNotifing2chat = onlineNotifing2chat;
    }

    public void setIsOnlineNotifingClosed(boolean onlineNotifingClosed) {
        isOnlineNotifingClosed = onlineNotifingClosed;
    }

    public void stop() {
        stopAutoCallCount();
        // A null token removes every pending post and message, so nothing queued runs after stop.
        handler.removeCallbacksAndMessages(null);
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }
}
