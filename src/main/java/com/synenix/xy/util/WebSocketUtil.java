/*
 * Keeps one shared WebSocket connection to a chat server, whose host, port and protocol come from
 * ShareDataManager, logs the current user in over it, and turns the JSON events the server pushes
 * into app actions. connect builds the socket and attaches a listener. The listener logs in once
 * the socket opens, schedules a reconnect when the socket closes without being asked to, and
 * routes each text message by its "event" field to chat managers, activities, EventBus and stored
 * settings. The payment and update_session events call requestSession, an HTTPS request whose
 * reply handleSessionResponse unpacks into the saved user and many preference values. The send
 * methods each build a small Gson frame and send it only while the socket is open. The state they
 * share is the socket, its listener, the connection parameters and manuallyStopped.
 */
package com.synenix.xy.util;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.weltatix.libbase.events.LiveWeltatixEvent;
import com.weltatix.libfunction.AppUser;
import com.weltatix.libfunction.beans.User;
import com.weltatix.libfunction.manager.AdjustManager;
import com.weltatix.libfunction.netwrok.AppAsyncHttpHelper;
import com.weltatix.libfunction.netwrok.AsyncHttpHelper;
import com.cj.lib.app.beans.LocationInfo;
import com.cj.lib.app.util.AppUtil;
import com.cj.lib.app.util.CommonObjectUtils;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.synenix.xy.R;
import com.synenix.xy.activity.BaseWebActivity;
import com.synenix.xy.activity.ChatActivity;
import com.synenix.xy.activity.MainActivity;
import com.synenix.xy.application.LokApp;
import com.synenix.xy.bean.EventMount;
import com.synenix.xy.bean.NoticeModel;
import com.synenix.xy.bean.events.RefreshVideoEvent;
import com.synenix.xy.bean.events.TaskEvent;
import com.synenix.xy.bean.events.WebViewEvent;
import com.neovisionaries.ws.client.WebSocket;
import com.neovisionaries.ws.client.WebSocketAdapter;
import com.neovisionaries.ws.client.WebSocketFactory;
import com.neovisionaries.ws.client.WebSocketListener;
import com.neovisionaries.ws.client.WebSocketState;

import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Reached through getInstance. Listener callbacks come from the socket library, while the delayed
 * reconnect runs on the main looper, and both read and replace the fields below.
 */
public class WebSocketUtil {

    private static final String TAG = "WebSocketUtil";
    /**
     * Set to true only by stopConnect, just before it disconnects an open socket, and cleared at
     * the start of every connect that gets past the login check. onStateChanged reads it to tell a
     * requested close from an unrequested one.
     */
    private boolean manuallyStopped;

    /**
     * Replaced by each new connection. Close events from a socket that has been replaced are
     * ignored because the listener compares its websocket argument with this field.
     */
    private WebSocket socket;

    /**
     * The adapter attached by the last connect, kept so that onTestSocketResponse can feed it text
     * directly.
     */
    private WebSocketListener listener;

    /**
     * The values the current socket was built from. connect and login pass them to
     * isSocketInfoChange to decide whether the server settings have moved since then.
     */
    private String host;
    private String port;
    private String protocol;
    public static String SEND_VIDEO_CONTINUS = "send_video_continus";
    public static String SEND_DUKE_VIDEO_CONTINUS = "send_duke_video_continus";

    /**
     * Called only from requestSession's callback. A failed request is ignored without any message.
     * A reply whose code is not 200 shows the server's desc, or the network_err string when desc
     * is absent, and changes nothing else. Otherwise the sections of data are written to AppUser,
     * FirstChatGiftManager, UserScriptManager and PreferenceHelper, in the order they appear
     * below.
     */
    private void handleSessionResponse(boolean isSuccess, JSONObject json) {
        AppLog.i("aaa", "SESSION:" + json);
        if (!isSuccess) {
            return;
        }
        // optInt returns 0 when "code" is missing, so a reply without a code is handled as a
        // failure and shows the toast.
        if (json.optInt("code") != 200) {
            ApplicationUtil.showToast(LokApp.getInstance(),
                    json.optString("desc", LokApp.getInstance().getResources().getString(R.string.network_err)));
            return;
        }
        try {
            // Optional sections are read with optJSONObject and skipped when absent. The
            // getJSONObject calls that remain throw when their key is missing, and the single
            // catch then drops all later steps.
            JSONObject ret = json.getJSONObject("data");
            // "login" is parsed into AppUser and saved before its nested "msg" is read, so the
            // user data persists even when a later key is missing and the catch skips the rest.
            JSONObject msg = ret.getJSONObject("login");
            JSONObject jsonScript = ret.getJSONObject("script");
            // Missing timer or read-limit keys read as 0. These three values are used only if the
            // script manager is set up below.
            int minTime = jsonScript.optInt("timer_min");
            int maxTime = jsonScript.optInt("timer_max");
            int max = jsonScript.optInt("read_max_num");
            AppUser.getInstance().parseUser(msg);
            AppUser.getInstance().saveUser();
            JSONObject line = msg.getJSONObject("msg");

            int sex = line.optInt("sex", 1);
            // optString stores an empty session id when the key is absent.
            PreferenceHelper.getInstance().saveSessionId(line.optString("session_id"));
            int isNew = line.optInt("isNewUser", 0);
            // Only the value 1 marks a new user. A missing key or any other number counts as not
            // new.
            boolean isNewUser = isNew == 1;
            //首充礼物
            JSONObject jsonGift = ret.optJSONObject("firstGift");
            if (jsonGift != null) {
                int active = jsonGift.optInt("active", 0);
                // The nested gift and recipient data are stored as raw JSON text. force_vip and
                // active are true only when they equal 1.
                FirstChatGiftManager.getInstance().setActive(active == 1);
                FirstChatGiftManager.getInstance().saveGiftJson(jsonGift.optString("firstGift"));
                FirstChatGiftManager.getInstance().saveSendUserJson(jsonGift.optString("sendToUsers"));
                FirstChatGiftManager.getInstance().setFareNum(jsonGift.optInt("fare_num"));
                FirstChatGiftManager.getInstance().setTotalNum(jsonGift.optInt("total_num"));
                FirstChatGiftManager.getInstance().setForceVip(jsonGift.optInt("force_vip") == 1);
            }
            // Runs at most once per isHasInit cycle, and only when sex is 1. A reply without "sex"
            // defaults to 1. Example: sex missing and not yet initialised, so the timers and read
            // limit are set and initData receives isNewUser.
            if (sex == 1 && !UserScriptManager.getInstance().isHasInit()) {
                UserScriptManager.getInstance().setTimeMin(minTime);
                UserScriptManager.getInstance().setTimeMax(maxTime);
                AppLog.i("aaa" , "readMaxNum:" + max);
                UserScriptManager.getInstance().setReadMaxNum(max);
                UserScriptManager.getInstance().initData(isNewUser);
            }
            //分享
            JSONObject share = ret.optJSONObject("share");
            if (share != null) {
                PreferenceHelper.getInstance().saveShareDesc(share.optString("share_desc"));
                PreferenceHelper.getInstance().saveShareTitle(share.optString("share_title"));
                // The invite parameter is appended with "&", which assumes the server URL already
                // has a query string. Example: share?from=app for user 42 becomes
                // share?from=app&inviteUid=42. A missing share_url stores just "&inviteUid=42".
                PreferenceHelper.getInstance().saveShareUrl(share.optString("share_url")
                        + "&inviteUid=" + AppUser.getInstance().getUser().getId());
                PreferenceHelper.getInstance().saveSharePhoto(share.optString("share_photo"));
            }
            JSONObject small = ret.optJSONObject("small");
            if (small != null) {
                PreferenceHelper.getInstance().saveSmallShareTitle(small.optString("small_share_title"));
                PreferenceHelper.getInstance().saveSmallShareUrl(small.optString("small_share_url"));
            }
            //分销
            JSONObject extension = ret.optJSONObject("extension");
            if (extension != null) {
                // Example: 0.3 is stored as 30.
                double dm = extension.optDouble("extension_division_man");
                // Fractions are stored as whole percentages, rounded to the nearest. A missing key
                // gives NaN from optDouble, and that rounds to 0.
                int man = (int) Math.round(100 * dm);
                PreferenceHelper.getInstance().saveExtensionDivisionMan(man);
                double dw = extension.optDouble("extension_division_woman");
                int woman = (int) Math.round(100 * dw);
                PreferenceHelper.getInstance().saveExtensionDivisionWoman(woman);
                // Unlike its neighbours, getDouble throws when exchange_ratio is missing or not
                // numeric. The outer catch then skips the call, delete_script, noble, other and
                // trusteeship sections entirely. Example of rounding: 0.125 gives 12.5, which
                // rounds to 13.
                double ratio = extension.getDouble("exchange_ratio");
                int rate = (int) Math.round(100 * ratio);
                PreferenceHelper.getInstance().saveExchangeRatio(rate);
            }
            //电话
            JSONObject phone = ret.optJSONObject("call");
            if (phone != null) {
                // Every optInt in these settings blocks stores 0 for a key the server left out.
                PreferenceHelper.getInstance().saveCallForceVip(phone.optInt("call_force_vip"));
                PreferenceHelper.getInstance().saveFreeVideoSwitch(phone.optInt("free_video_switch"));
                PreferenceHelper.getInstance().saveCallMassClientTimer(phone.optInt("call_mass_client_timer"));
                PreferenceHelper.getInstance().saveCallMassClientNum(phone.optInt("call_mass_client_num"));
                PreferenceHelper.getInstance().saveClickNumCancel(phone.optInt("click_num_cancel"));
                PreferenceHelper.getInstance().saveCallMassClientMaxNum(phone.optInt("call_mass_client_max_num"));
            }
            //删除剧本
            JSONObject deleteScript = ret.optJSONObject("delete_script");
            if (deleteScript != null) {
                PreferenceHelper.getInstance().saveDeleteScriptSwitch(deleteScript.optInt("delete_script_switch"));
                PreferenceHelper.getInstance().saveDeleteScriptTime(deleteScript.optInt("delete_script_timer_hour"));
            }
            //贵族配置
            JSONObject noble = ret.optJSONObject("noble");
            if (noble != null) {
                PreferenceHelper.getInstance().savePhoneFareSwitch(noble.optInt("phone_fare_switch"));
                PreferenceHelper.getInstance().saveVipSendGold(noble.optInt("vip_send_gold"));
                PreferenceHelper.getInstance().saveVipSendPhoneFare(noble.optInt("vip_send_phone_fare"));
                PreferenceHelper.getInstance().saveFareBanner(noble.optString("noble_banner_fare_url"));
                PreferenceHelper.getInstance().saveGoldBanner(noble.optString("noble_banner_gold_url"));
            }
            //其他配置
            JSONObject other = ret.optJSONObject("other");
            if (other != null) {
                PreferenceHelper.getInstance().saveRechargeListSwitch(other.optInt("recharge_list_switch"));
                PreferenceHelper.getInstance().saveCallMassLoginTime(other.optInt("call_mass_login_time"));
                PreferenceHelper.getInstance().saveUserLotterySwitch(other.optInt("user_lottery_switch"));
                PreferenceHelper.getInstance().saveUserSignSwitch(other.optInt("user_sign_switch"));
                PreferenceHelper.getInstance().saveWeiXinGiftCount(other.optInt("weixin_gift_count"));
                PreferenceHelper.getInstance().savePhoneGiftCount(other.optInt("phone_gift_count"));
                PreferenceHelper.getInstance().saveQqGiftCount(other.optInt("qq_gift_count"));
                PreferenceHelper.getInstance().savePhotoGiftCount(other.optInt("photo_gift_count"));
                PreferenceHelper.getInstance().saveWhatsAppGiftCount(other.optInt("whatsApp_gift_count"));
                PreferenceHelper.getInstance().saveTwitterGiftCount(other.optInt("twitter_gift_count"));
                PreferenceHelper.getInstance().saveFacebookGiftCount(other.optInt("facebook_gift_count"));
            }
            //托管配置
            JSONObject trusteeship = ret.optJSONObject("trusteeship");
            if (trusteeship != null) {
                // Max and min are stored independently. Nothing here checks how the two compare.
                PreferenceHelper.getInstance().saveBehaviorTrusteeshipMax(trusteeship.optInt("behavior_trusteeship_timer_max"));
                PreferenceHelper.getInstance().saveBehaviorTrusteeshipMin(trusteeship.optInt("behavior_trusteeship_timer_min"));
                PreferenceHelper.getInstance().saveBehaviorTrusteeshipSwitch(trusteeship.optInt("behavior_trusteeship_switch"));
            }

        } catch (Exception e) {
            // Only printed. Values saved before the failing key stay saved, so a bad reply can
            // leave the settings partly updated.
            e.printStackTrace();
        }


    }

    /**
     * Sends uid, the network type and, when a location is known, the country code to the session
     * endpoint, and hands the reply to handleSessionResponse. The pay_success and update_session
     * socket events call this.
     */
    private void requestSession() {
        AsyncHttpHelper.RequestParams params = new AsyncHttpHelper.RequestParams();
        // Concatenating with an empty string turns the numeric id into the string the params
        // expect.
        params.put("uid", "" + AppUser.getInstance().getUser().getId());
        // 网络状态
        params.put("network_state", "" + AppUtil.getNetWorkType(LokApp.getInstance().getApplicationContext()));

        LocationInfo locationInfo = null;
        // The config manager can be missing. The country parameter is then omitted, not sent
        // empty.
        if (LokApp.getInstance().getUserConfigManager() != null) {
            locationInfo = LokApp.getInstance().getUserConfigManager().getLocation();
        }
        if (locationInfo != null) {
            params.put("country", locationInfo.getCountryCode());
        }

        AppAsyncHttpHelper.httpsGet("/app/user/session.php", params,
                new AsyncHttpHelper.OnHttpListener<JSONObject>() {
                    @Override
                    public void onHttpListener(boolean isSuccess, final JSONObject json) {
                        AppLog.i("aaa", "session.onHttpListener: " + json);
                        handleSessionResponse(isSuccess, json);
                    }
                });
    }

    /**
     * Holder idiom: the JVM creates the instance on the first getInstance call, and class
     * initialisation runs only once even if threads race.
     */
    private static class SingletonHolder {
        static WebSocketUtil instance = new WebSocketUtil();
    }

    public static WebSocketUtil getInstance() {
        return SingletonHolder.instance;
    }


    /**
     * 开始连接
     */
    public void connect(final boolean usePureLogin) {
        // Does nothing for a logged-out user. usePureLogin only decides which login runs once a
        // new socket opens. Reconnects and login() always pass false, which goes through login()
        // and its server-change check.
        if (!AppUser.getInstance().isLogin()) {
            return;
        }
        // Cleared before any branch, so a socket opened from here reconnects again after an
        // unrequested close.
        manuallyStopped = false;

        // With an open socket no new connection is made. Changed server settings cause a full
        // restart. Otherwise login() runs again, which here ends in pureLogin. login only calls
        // back into connect when the socket is not open, so the two cannot loop.
        if (socket != null && socket.isOpen()) {
            if (ShareDataManager.getInstance().isSocketInfoChange(host, port, protocol)) {
                restartWebSocket();
            } else {
                login();
            }
            return;
        }
        // A socket that is still connecting logs in from onConnected once it opens.
        if (socket != null && socket.getState() == WebSocketState.CONNECTING) {
            return;
        }

        try {
            WebSocketFactory factory = new WebSocketFactory();

            AppLog.i(TAG, "=============================> ShareDataManager.getInstance().getSocketBean(): " + ShareDataManager.getInstance().getSocketBean());
            // Without socket settings nothing is built and no retry is scheduled. A later connect
            // or login call must start it again.
            if (ShareDataManager.getInstance().getSocketBean() == null) return;
            host = ShareDataManager.getInstance().getSocketBean().getHost();
            port = ShareDataManager.getInstance().getSocketBean().getPort();
            protocol = ShareDataManager.getInstance().getSocketBean().getProtocol();
            AppLog.i(TAG, "=============================> mHost: " + host + "  mPort: " + port + "  mProtocol: " + protocol);

            if (!TextUtils.isEmpty(host) && !TextUtils.isEmpty(port) && !TextUtils.isEmpty(protocol)) {
                String uri = protocol + "://" + host + ":" + port;
                AppLog.i(TAG, "=============================> start connect uri: " + uri);
                // 5000 is the connect timeout in milliseconds.
                socket = factory.createSocket(uri, 5000);
                // Caps the library's outgoing frame queue at 5. Once it is full, send calls wait
                // for room.
                socket.setFrameQueueSize(5);
                // A new adapter is created for every socket and captures this call's usePureLogin.
                // The field is overwritten, so test messages always go to the newest adapter.
                socket.addListener(listener = new WebSocketAdapter() {
                    @Override
                    public void onConnected(WebSocket websocket, Map<String, List<String>> headers)
                            throws Exception {
                        super.onConnected(websocket, headers);
                        AppLog.i(TAG, "===================>  onConnected: ");
                        if (!usePureLogin) {
                            login();
                        } else {
                            pureLogin();
                        }
                    }

                    @Override
                    public void onStateChanged(WebSocket websocket, WebSocketState newState) throws Exception {
                        super.onStateChanged(websocket, newState);
                        // Reconnects on every close of the current socket the app did not request,
                        // 5 s later (the connect timeout), so an unreachable server is not retried
                        // in a tight loop. stopConnect sets manuallyStopped first, so a deliberate
                        // disconnect ends here without a new connection.
                        if (newState == WebSocketState.CLOSED && !manuallyStopped && websocket == socket) {
                            // connect(false) re-reads the settings from ShareDataManager, so a
                            // retry picks up a server change made while the socket was down.
                            new Handler(Looper.getMainLooper()).postDelayed(() -> connect(false), 5000);
                        }
                        AppLog.i(TAG, "===================>  onStateChanged: " + newState);
                    }

                    @Override
                    public void onTextMessage(WebSocket websocket, String text) throws Exception {
                        super.onTextMessage(websocket, text);
                        // Each message must be a JSON object with an "event" string. Otherwise the
                        // constructor or getString throws out of this callback, and the message is
                        // not handled.
                        JSONObject json = new JSONObject(text);
                        AppLog.i(TAG, "Server " + json);
                        // Held in a local variable, but the earlier branches read the same key
                        // again through getString. Both give the same value.
                        String event = json.getString("event");
                        if ("ping".equals(json.getString("event"))) {
                            if (socket != null && socket.isOpen()) {
                                // Heartbeat: a ping is answered with a pong, and sendPong checks
                                // again that the socket is open.
                                sendPong();
                            }

                        } else if ("user_conn".equals(json.getString("event"))) {
                            LokApp.getInstance().getMainActivity().getChatManager()
                                    .handleImUserChatResponse(json);

                        } else if ("logout".equals(json.getString("event"))) {
                            // stopConnect sets manuallyStopped, so this server-side logout does
                            // not trigger the automatic reconnect. Only a later connect call
                            // clears the flag.
                            LokApp.getInstance().showAccountDialog();

                            stopConnect();

                        } else if ("pay_success".equals(json.getString("event"))) {  //充值成功后查询余额
                            // Any successful payment ends the free-video state.
                            if (AppUser.getInstance().getUser().getFreeVideo() == 1) {
                                AppUser.getInstance().getUser().setFreeVideo(0);
                            }
                            JSONObject msg = json.optJSONObject("msg");

                            try {
                                // gift_count is read as a string, posted in a GoldEvent and then
                                // parsed. A non-numeric value throws after the event has been
                                // posted, which skips the balance, type and attribution updates. A
                                // missing msg lands in the same catch. In both cases
                                // requestSession still runs, because it sits outside the try.
                                String giftCount = msg.getString("gift_count");
                                int type = msg.getInt("type");
                                LiveWeltatixEvent.GoldEvent goldEvent = new LiveWeltatixEvent.GoldEvent(msg.getString("gift_count"));
                                goldEvent.setType(type);
                                EventBus.getDefault().post(goldEvent);
                                int count = Integer.parseInt(giftCount);
                                AppUser.getInstance().getUser().setGiftCount(count);
                                // Type 1 marks the user as noble and asks video lists to refresh.
                                // Type 3 stores the chat coin string. Other types only update the
                                // gift count.
                                if (type == 1) {
                                    AppUser.getInstance().getUser().setNoble(1);
                                    EventBus.getDefault().post(new RefreshVideoEvent(""));
                                } else if (type == 3) {
                                    String chat_coin = msg.optString("chat_coin");
                                    AppUser.getInstance().getUser().setChat_coin(chat_coin);
                                }
                                JSONObject jsonObject = msg.optJSONObject("adjust_order_info");
                                AppLog.i("AdjustManager", "adjust=" + jsonObject);
                                if (jsonObject != null) {
                                    String token = jsonObject.optString("payAction");
                                    double money = jsonObject.optDouble("money");
                                    String transactionId = jsonObject.optString("orderId");
                                    String currency = jsonObject.optString("currencyType");
                                    // payAction fills two argument slots in each report, in
                                    // different positions: second and third in transEvents, first
                                    // and second in adjustReport. Money is NaN when the key is
                                    // missing.
                                    AdjustManager.getInstance().transEvents(token, money, token, currency, transactionId);
                                    FunctionUtils.adjustReport(token, token, money, currency, transactionId);
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                            // Reloads the session after every payment, whether or not the block
                            // above succeeded.
                            requestSession();

                        } else if ("anchor_task".equals(json.getString("event"))) {
                            TaskManager.getInstance().refreshData();
                            // The task list is refreshed first. Then msg is parsed into a
                            // TaskEvent, which is both broadcast and shown in an award dialog.
                            TaskEvent taskEvent = new Gson().fromJson(json.optString("msg"), TaskEvent.class);
                            EventBus.getDefault().post(taskEvent);
                            TaskManager.getInstance().showAwardDialog(taskEvent);

                        } else if ("assistant".equals(json.getString("event"))) {  //小助手消息
                            LokApp.getInstance().getMainActivity().getChatManager().handleAssistantMessage(json);

                        } else if ("update_session".equals(json.getString("event"))) {  //后台修改了信息刷新
                            requestSession();

                        } else if ("send_message_status".equals(json.getString("event"))) {
                            // A missing client_uid reads as 0. The input status is refreshed only
                            // when the chat screen is open and currently talking to that uid.
                            int clientUid = json.optInt("client_uid");
                            if (LokApp.getInstance().getChatActivity() != null) {
                                if (LokApp.getInstance().getChatActivity().isCurrTarget(clientUid)) {
                                    LokApp.getInstance().getChatActivity().refreshInputStatu();
                                }
                            }

                        } else if ("send_user_status".equals(json.getString("event"))) {
                            if (LokApp.getInstance().getChatActivity() != null) {
                                JSONObject data = json.optJSONObject("data");
                                // The online value is passed through as the server sent it. A
                                // missing data object or user_id leaves the screen unchanged.
                                if (data != null && LokApp.getInstance().getChatActivity().isCurrTarget(data.optInt("user_id"))) {
                                    LokApp.getInstance().getChatActivity().refreshUserStatus(data.optInt("online"));
                                }
                            }
                        } else if ("notice".equals(json.getString("event"))) {
                            JSONObject jsonObject = json.optJSONObject("data");
                            // The notice is queued and animated only on a web, main or chat
                            // screen. On the chat screen it appears only when the notice's uid
                            // equals the current user's. On any other screen it is dropped.
                            NoticeModel model = new Gson().fromJson(jsonObject.toString(), NoticeModel.class);
                            if (LokApp.getInstance().currentActivity() instanceof BaseWebActivity) {
                                NotifyManager.getInstance().addMessage(model);
                                ((BaseWebActivity) LokApp.getInstance().currentActivity()).startNoticeAnim();
                            } else if (LokApp.getInstance().currentActivity() instanceof MainActivity) {
                                NotifyManager.getInstance().addMessage(model);
                                LokApp.getInstance().getMainActivity().startNoticeAnim();
                            } else if (LokApp.getInstance().currentActivity() instanceof ChatActivity) {
                                if (AppUser.getInstance().getUid().equals(model.getUid())) {
                                    NotifyManager.getInstance().addMessage(model);
                                    LokApp.getInstance().getChatActivity().startNoticeAnim();
                                }
                            }
                        } else if ("html_notice".equals(json.getString("event"))) {
                            JSONObject data = json.optJSONObject("data");
                            // The whole data object is handed on as JSON text for web views to
                            // read.
                            EventBus.getDefault().post(new WebViewEvent(data.toString()));
                        } else if ("subscription".equals(event)) {
                            LokApp.getInstance().subscriptionDialog();
                        } else if ("mount".equals(event)) {
                            // getJSONObject requires msg here. Without it the listener throws and
                            // nothing is posted.
                            JSONObject data = json.getJSONObject("msg");
                            EventMount eventMount = new Gson().fromJson(data.toString(), EventMount.class);
                            EventBus.getDefault().post(eventMount);
                        }else if ("game_broadcast".equals(event)){
                            // The whole broadcast is ignored when isAmericaIp is true.
                            if (ShareDataManager.getInstance().isAmericaIp())return;
                            JSONObject extra = json.optJSONObject("msg");
                            // The game info is stored before the VIP check below, so users without
                            // VIP still have it updated. It is stored as null when msg is absent.
                            ShareDataManager.getInstance().setPokerMaxGameInfo(CommonObjectUtils.isNotEmpty(extra) ? extra.optJSONObject("gameInfo"):null);
                            //不是Vip没有权限
                            if (AppUser.getInstance().getUser().getNoble() == 0&&!ShareDataManager.getInstance().isNoVipSeeScreen())return;

                            // Each object in list becomes a notice with sub_type 9 and the poker
                            // max name. Entries that are not objects are skipped.
                            if (CommonObjectUtils.isNotEmpty(extra)){
                                JSONArray jsonArray = extra.optJSONArray("list");
                                if (CommonObjectUtils.isNotEmpty(jsonArray)){
                                    for (int i = 0 ; i < jsonArray.length();i ++){
                                        JSONObject object = jsonArray.optJSONObject(i);
                                        if (CommonObjectUtils.isNotEmpty(object)){
                                            NoticeModel model = new NoticeModel();
                                            model.setUid(object.optString("uid"));
                                            model.setNickname(object.optString("nickname"));
                                            model.setHead_image(object.optString("head_image"));
                                            model.setGold(object.optInt("gold"));
                                            model.setUser_nickname(ShareDataManager.getInstance().getPokerMaxName());
                                            model.setSub_type(9);
                                            NotifyManager.getInstance().addMessage(model);
                                        }
                                    }
                                    // Started once, after the loop, and only when list was
                                    // non-empty.
                                    LokApp.getInstance().getMainActivity().startNoticeAnim();
                                }
                            }

                        }

                    }
                });

                // Returns immediately. Opening or failure is reported later through the listener.
                socket.connectAsynchronously();
            }
        } catch (Exception e) {
            // Exceptions here are only logged, and no reconnect is scheduled from this path.
            AppLog.i(TAG, "e: " + e.getCause());
            e.printStackTrace();
        }
    }

    /**
     * 通话中断续时，用websocket告诉客户端video_id
     */
    public void continueCall(String videoId, String key) {
        // Sends {event:"send", uid, session_id, data:{key, msg:{video_id, type:"1"}}}. type is
        // sent as the string "1". When the socket is closed or there is no user, nothing is sent
        // and the caller is not told.
        User user = AppUser.getInstance().getUser();
        if (socket != null && socket.isOpen() && user != null) {
            JsonObject msg = new JsonObject();
            msg.addProperty("video_id", videoId);
            msg.addProperty("type", "1");
            JsonObject data = new JsonObject();
            data.addProperty("key", key);
            data.add("msg", msg);
            JsonObject ret = new JsonObject();
            ret.addProperty("event", "send");
            ret.addProperty("uid", user.getId());
            ret.addProperty("session_id", user.getSessionId());
            ret.add("data", data);
            AppLog.i("aaa", "Client continueCall:" + ret);
            socket.sendText(ret.toString());
        }
    }

    /**
     * 退出热游游戏
     */
    public void exitGame(String gameId) {
        // Same envelope as continueCall, but with event "html_notice" and key "logout", carrying
        // only the game id.
        User user = AppUser.getInstance().getUser();
        if (socket != null && socket.isOpen() && user != null) {
            JsonObject msg = new JsonObject();
            msg.addProperty("game_id", gameId);
            JsonObject data = new JsonObject();
            data.addProperty("key", "logout");
            data.add("msg", msg);
            JsonObject ret = new JsonObject();
            ret.addProperty("event", "html_notice");
            ret.addProperty("uid", user.getId());
            ret.addProperty("session_id", user.getSessionId());
            ret.add("data", data);
            AppLog.i("aaa", "Client exitGame:" + ret);
            socket.sendText(ret.toString());
        }
    }

    /**
     * Works both as the initial login and as a recheck. A closed socket or a missing user leads to
     * connect(false), which logs in from onConnected once the socket opens. An open socket with
     * unchanged settings sends the login frame straight away.
     */
    public void login() {
        User user = AppUser.getInstance().getUser();
        AppLog.i(TAG, "=============================>Client login: ");

        if (socket != null && socket.isOpen() && user != null) {
            if (ShareDataManager.getInstance().isSocketInfoChange(host, port, protocol)) {
                restartWebSocket();
            } else {
                pureLogin();
            }

        } else {
            connect(false);
        }
    }

    /**
     * 测试用，模拟收到服务器消息
     */
    public void onTestSocketResponse(String message) {
        // Feeds text through the same dispatch as real server messages, with a null socket
        // argument. Does nothing before the first connect has created a listener.
        try {
            if (listener != null)
                listener.onTextMessage(null, message);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 登录
     */
    public void pureLogin() {
        // Sends only uid and session_id under event "login". Nothing here waits for or checks a
        // reply.
        User user = AppUser.getInstance().getUser();
        if (socket != null && socket.isOpen() && user != null) {
            JsonObject data = new JsonObject();
            data.addProperty("event", "login");
            data.addProperty("uid", user.getId());
            data.addProperty("session_id", user.getSessionId());
            socket.sendText(data.toString());
            AppLog.i("webSocket", data.toString());
        }
    }

    /**
     * 重新连接
     */
    public void restartWebSocket() {
        // stopConnect sets manuallyStopped, then connect clears it again. When the old socket
        // later reports CLOSED, it is the websocket == socket check that keeps it from scheduling
        // another reconnect on top of this one.
        stopConnect();
        connect(false);
    }

    /**
     * 发送正在输入
     */
    public void sendInputing(String uid) {
        // Tells the server that the user is typing to uid, which is carried as data.target_uid.
        User user = AppUser.getInstance().getUser();
        if (socket != null && socket.isOpen() && user != null) {
            JsonObject data = new JsonObject();
            data.addProperty("event", "send_message_status");
            data.addProperty("uid", user.getId());
            data.addProperty("session_id", user.getSessionId());
            JsonObject jsonObject = new JsonObject();
            jsonObject.addProperty("target_uid", uid);
            data.add("data", jsonObject);
            socket.sendText(data.toString());
            AppLog.i("webSocket", "Client sendInputing " + data.toString());
        }
    }

    /**
     * 发送在游戏中的消息
     */
    public void sendMsgInGame(String gameId, String msg) {
        // Uses the html_notice envelope with key "send". The inner msg repeats the sender uid next
        // to the text and the game id.
        User user = AppUser.getInstance().getUser();
        if (socket != null && socket.isOpen() && user != null) {
            JsonObject jsonObject = new JsonObject();
            jsonObject.addProperty("uid", user.getId());
            jsonObject.addProperty("content", msg);
            jsonObject.addProperty("game_id", gameId);
            JsonObject data = new JsonObject();
            data.addProperty("key", "send");
            data.add("msg", jsonObject);
            JsonObject ret = new JsonObject();
            ret.addProperty("event", "html_notice");
            ret.addProperty("uid", user.getId());
            ret.addProperty("session_id", user.getSessionId());
            ret.add("data", data);
            AppLog.i("aaa", "Client sendMsgInGame:" + ret);
            socket.sendText(ret.toString());
        }
    }

    /**
     * 心跳对应回复
     */
    public void sendPong() {
        // The pong carries only the uid, without a session id.
        User user = AppUser.getInstance().getUser();
        if (socket != null && socket.isOpen() && user != null) {
            JsonObject data = new JsonObject();
            data.addProperty("event", "pong");
            data.addProperty("uid", user.getId());
            socket.sendText(data.toString());
        }
    }

    /**
     * 拒绝连接
     */
    public void sendReject(String uid) {
        // Uses reject_type 2 by default.
        sendReject(uid, 2);
    }

    /**
     * 设置消息状态
     */
    public void sendUnReadMax(int status) {
        // status is sent as a top-level number, not inside a data object.
        User user = AppUser.getInstance().getUser();
        if (socket != null && socket.isOpen() && user != null) {
            JsonObject data = new JsonObject();
            data.addProperty("event", "set_message_status");
            data.addProperty("uid", user.getId());
            data.addProperty("status", status);
            data.addProperty("session_id", user.getSessionId());
            AppLog.i("aaa", "Client sendUnReadMax:" + data.toString());
            socket.sendText(data.toString());
        }
    }

    /**
     * Returns true when the request frame was handed to the socket and false when it was closed or
     * no user exists. The reply is handled by the send_user_status branch of the listener.
     */
    public boolean sendUserStatus(String uid) {
        User user = AppUser.getInstance().getUser();
        if (socket != null && socket.isOpen() && user != null) {
            JsonObject data = new JsonObject();
            data.addProperty("event", "send_user_status");
            data.addProperty("uid", user.getId());
            data.addProperty("session_id", user.getSessionId());
            JsonObject jsonObject = new JsonObject();
            jsonObject.addProperty("user_id", uid);
            data.add("data", jsonObject);
            socket.sendText(data.toString());
            AppLog.i("webSocket", "Client sendUserStatus " + data.toString());
            return true;
        }
        return false;
    }

    /**
     * 断开连接
     */
    public void stopConnect() {
        // Acts only on an open socket. Otherwise the flag is left as it was. The flag is set
        // before disconnect so that the CLOSED state callback already sees it.
        if (socket != null && socket.isOpen()) {
            manuallyStopped = true;
            socket.disconnect();
            AppLog.i(TAG, "disconnect");
        }

    }

    /**
     * reject_type carries the status argument, and anchor_id carries the target uid.
     */
    public void sendReject(String uid, int status) {
        User user = AppUser.getInstance().getUser();
        if (socket != null && socket.isOpen() && user != null) {
            JsonObject data = new JsonObject();
            data.addProperty("event", "new_user_reject");
            data.addProperty("uid", user.getId());
            data.addProperty("session_id", user.getSessionId());
            JsonObject jsonObject = new JsonObject();
            jsonObject.addProperty("anchor_id", uid);
            jsonObject.addProperty("reject_type", status);
            data.add("data", jsonObject);
            socket.sendText(data.toString());
            AppLog.i("webSocket", "Client sendReject " + data.toString());
        }
    }
}
