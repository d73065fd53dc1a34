/*
 * Holds process-wide session state in one lazily created singleton. Server-pushed settings such as
 * the socket address, home tabs, game entries, alert text and free-video count live only in
 * memory. Per-day popup counters are loaded from SharedPreferences when the instance is built and
 * are written back as JSON after each change. isCallToday combines the HangupUtils reject-wait
 * check, a per-anchor daily cap and a sliding-window cap for each AutoCallData key. Game getters
 * choose a data source through CommonConfig.isGopherOpen().
 */
package com.synenix.xy.util;

import android.text.TextUtils;
import android.util.Base64;

import androidx.annotation.Keep;

import com.weltatix.libfunction.AppUser;
import com.weltatix.libfunction.beans.GameBean;
import com.weltatix.libfunction.beans.GameInfoBean;
import com.cj.lib.app.env.CommonConfig;
import com.cj.lib.app.util.CommonObjectUtils;
import com.cj.lib.app.util.DateUtils;
import com.cj.lib.app.util.GsonUtils;
import com.cj.lib.app.util.SharedPrefencesUtils;
import com.synenix.xy.bean.MainIndexBean;
import com.synenix.xy.bean.SocketBean;
import com.synenix.xy.db.manager.HangupUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class ShareDataManager {

    /**
     * volatile so that the double-checked locking in getInstance publishes a fully constructed
     * instance to other threads.
     */
    private static volatile ShareDataManager instance;
    private int showType;
    private SocketBean socketBean;
    private int todayPrivateVideoCount;
    private boolean uploadVideo;
    private GameInfoBean pokerMaxGameInfo;

    private List<MainIndexBean> indexTab;
    private int readOldCount;
    private String readOldType;
    private GameBean gameInfo;
    private String callHostAlertText;
    private ArrayList<String> defaultImgList = new ArrayList<>();
    /**
     * These initializers run inside the private constructor, so the first getInstance call reads
     * SharedPreferences once per key. A missing or empty stored string yields a fresh object, and
     * later changes are written back under the same key.
     */
    private CheckVideoData videoCheckData = loadCheckVideoData();
    private AutoCallData userDetailsCallData = loadCallData("user_details_call_data");
    private AutoCallData chatCallData = loadCallData("chat_call_data");
    private AutoCallData videoCallData = loadCallData("video_call_data");
    private AutoCallData popularCallData = loadCallData("popular_call_data");
    /**
     * Uses the AutoCallData format, but its key gets a fixed daily limit of 1 and zero from both
     * window getters.
     */
    private AutoCallData anchorChargeTipData = loadAnchorChargeTipData();

    private ShareDataManager() {
    }

    /**
     * Both private helpers return null until setGameInfo has stored a GameBean.
     */
    private GameInfoBean getGopherGameInfo() {
        if (gameInfo != null) {
            return gameInfo.getGopherGameInfo();
        } else {
            return null;
        }
    }

    private GameInfoBean getPokerGameInfo() {
        if (gameInfo != null) {
            return gameInfo.getPokerGameInfo();
        } else {
            return null;
        }

    }

    /**
     * Same as loadCallData with the key fixed; isAnchorChargeTipToday also calls it to reload when
     * the field is null.
     */
    private AutoCallData loadAnchorChargeTipData() {
        final String json = SharedPrefencesUtils.getString("anchor_charge_tip_data");
        return !TextUtils.isEmpty(json) ? GsonUtils.fromJson(json, AutoCallData.class) : new AutoCallData("anchor_charge_tip_data");
    }

    private AutoCallData loadCallData(final String key) {
        final String json = SharedPrefencesUtils.getString(key);
        return !TextUtils.isEmpty(json) ? GsonUtils.fromJson(json, AutoCallData.class) : new AutoCallData(key);
    }


    private CheckVideoData loadCheckVideoData() {
        String json = SharedPrefencesUtils.getString("video_check_count");
        return !TextUtils.isEmpty(json) ? GsonUtils.fromJson(json, CheckVideoData.class) : new CheckVideoData();
    }

    /**
     * The outer unsynchronized check avoids locking once the instance exists. The inner check
     * inside the lock stops two threads that both saw null from each creating an instance.
     */
    public static ShareDataManager getInstance() {
        if (instance == null) {
            synchronized (ShareDataManager.class) {
                if (instance == null) {
                    instance = new ShareDataManager();
                }
            }
        }
        return instance;
    }

    /**
     * Increments today's count and persists the whole object, so isShowTipToday returns false for
     * the rest of the day after the first call.
     */
    public void addVideoCheckToday() {
        if (videoCheckData != null) {
            videoCheckData.addCheckCount();
            SharedPrefencesUtils.putString("video_check_count", GsonUtils.toJson(videoCheckData));
        }
    }

    /**
     * Read-only check: it compares today's recorded count for the anchor with the index daily
     * limit without recording anything, and allows the call when no data object exists.
     */
    public boolean canPopularCall(String anchorId) {
        return popularCallData == null || popularCallData.getAnchorNum(anchorId) < PreferenceHelper.getInstance().getIndexEveryDayToastHost();
    }

    public void clearSocketInfo() {
        socketBean = null;
    }

    public void consumeVideoCount() {
        // There is no lower bound, so calling this at zero gives -1, which isFreeVideo treats the
        // same as zero.
        todayPrivateVideoCount--;
    }

    public String getCallHostAlertText() {
        return callHostAlertText;
    }

    public ArrayList<String> getDefaultImgList() {
        return defaultImgList;
    }

    public GameBean getGameInfo() {
        return gameInfo;
    }

    public String getGopherName() {
        return getGopherGameInfo() != null ? getGopherGameInfo().getGame_name() : "";
    }

    /**
     * Builds the tab list lazily from the stored JSON, or from the built-in four-tab JSON when
     * nothing is stored. If parsing throws, obj stays null and is still handed to setIndexTab.
     * Because the emptiness check runs on every call, a list that is still empty is rebuilt on the
     * next call.
     */
    public List<MainIndexBean> getIndexTab() {
        if (CommonObjectUtils.isEmpty(indexTab)) {
            String indexTabInfo = PreferenceHelper.getInstance().getIndexTabInfo();
            if (TextUtils.isEmpty(indexTabInfo)) {
                indexTabInfo = "[" +
                        "{\"type\":-1,\"name\":\"Match\"}," +
                        "{\"type\":1,\"name\":\"Popular\"}," +
                        "{\"type\":3,\"name\":\"Discover\"}," +
                        "{\"type\":4,\"name\":\"Follow\"}" +
                        "]";
            }
            JSONArray obj = null;
            try {
                obj = new JSONArray(indexTabInfo);
            } catch (Exception e) {
                e.printStackTrace();
            }
            setIndexTab(obj);
        }
        return indexTab;
    }

    public GameInfoBean getPokerMaxGameInfo() {
        return pokerMaxGameInfo;
    }

    public String getPokerMaxName() {
        // CommonConfig.isGopherOpen() selects the source. V2 reads the poker entry inside
        // gameInfo, and V1 reads the standalone entry from setPokerMaxGameInfo; both return an
        // empty string when their source is absent.
        return CommonConfig.isGopherOpen() ? getPokerMaxNameV2() : getPokerMaxNameV1();
    }

    public String getPokerMaxNameV1() {
        if (pokerMaxGameInfo != null) {
            return pokerMaxGameInfo.getGame_name();
        } else {
            return "";
        }
    }

    public String getPokerMaxNameV2() {
        return getPokerGameInfo() != null ? getPokerGameInfo().getGame_name() : "";
    }

    public int getReadOldCount() {
        return readOldCount;
    }

    public String getReadOldType() {
        return readOldType;
    }

    public int getShow_type() {
        return showType;
    }

    public SocketBean getSocketBean() {
        return socketBean;
    }

    public int getToday_private_video_count() {
        return todayPrivateVideoCount;
    }

    /**
     * 美国ip
     */
    public boolean isAmericaIp() {
        return showType == 2;
    }

    /**
     * Returns true at most once per anchor per day, because this key's daily limit is 1. The first
     * call finds no count, records 1 and persists; later calls that day see 1 >= 1 and return
     * false. An empty anchor id always gives false.
     */
    public boolean isAnchorChargeTipToday(String anchorId) {
        if (anchorChargeTipData == null)
            anchorChargeTipData = loadAnchorChargeTipData();

        if (anchorChargeTipData != null && !TextUtils.isEmpty(anchorId) && !anchorChargeTipData.isAnchorCallToday(anchorId)) {
            anchorChargeTipData.addAnchorToday(anchorId);
            SharedPrefencesUtils.putString("anchor_charge_tip_data", GsonUtils.toJson(anchorChargeTipData));
            return true;
        }
        return false;
    }

    /**
     * The checks stop at the first failure. isMatchTime goes last because passing it also appends
     * the current time to the window, so a call rejected earlier uses no window slot. On success
     * the anchor's daily count rises and the object is saved under key. A null callData is
     * replaced by a freshly loaded copy, which is persisted but not kept in a field.
     */
    public boolean isCallToday(AutoCallData callData, String anchorId, final String key){
        final long currentTime = System.currentTimeMillis();
        AutoCallData data = callData == null ? loadCallData(key) : callData;

        if (data != null && isGreaterThanRejectWaitTime(anchorId) && !data.isAnchorCallToday(anchorId) && data.isMatchTime(currentTime)){
            data.addAnchorToday(anchorId);
            SharedPrefencesUtils.putString(key, GsonUtils.toJson(data));

            return true;
        }
        return false;
    }

    public boolean isChatCallToday(String anchorId){
        return isCallToday(chatCallData, anchorId, "chat_call_data");
    }

    public boolean isDetailsCallToday(String anchorId) {
        return isCallToday(userDetailsCallData, anchorId, "user_details_call_data");
    }

    public boolean isFreeVideo() {
        return todayPrivateVideoCount > 0;
    }

    public boolean isGopherNoVipSeeScreenV2() {
        return getGopherGameInfo() != null && getGopherGameInfo().getNo_vip_see_screen() == 1;
    }

    /**
     * The reject-wait rule applies only when hidden calls are enabled; otherwise every anchor
     * passes. setHangupTime stores the timestamps that HangupUtils compares against.
     */
    public boolean isGreaterThanRejectWaitTime(String anchorId) {
        if (PreferenceHelper.getInstance().isHiddenCall()) {
            return HangupUtils.isGreaterThanRejectWaitTime(System.currentTimeMillis(), anchorId, PreferenceHelper.getInstance().getRejectWaitTime());
        }
        return true;
    }

    public boolean isNoVipSeeScreen() {
        return CommonConfig.isGopherOpen() ? isNoVipSeeScreenV2() : isNoVipSeeScreenV1();
    }

    public boolean isNoVipSeeScreenV1() {
        return pokerMaxGameInfo != null && pokerMaxGameInfo.getNo_vip_see_screen() == 1;
    }

    public boolean isNoVipSeeScreenV2() {
        return getPokerGameInfo() != null && getPokerGameInfo().getNo_vip_see_screen() == 1;
    }

    public boolean isPokerMaxShow() {
        return CommonConfig.isGopherOpen() ? isPokerMaxShowV2() : isPokerMaxShowV1();
    }

    /**
     * The entry shows only when its show flag is 1 and the user's level is at least its level
     * limit. For example, a limit of 5 passes for a user at level 5 but not at level 4.
     */
    public boolean isPokerMaxShowV1() {
        return pokerMaxGameInfo != null
                && pokerMaxGameInfo.getShow() == 1
                && pokerMaxGameInfo.getLevel_limit() <= AppUser.getInstance().getUser().getLevel();
    }

    public boolean isPokerMaxShowV2() {
        return getPokerGameInfo() != null
                && getPokerGameInfo().getShow() == 1
                && getPokerGameInfo().getLevel_limit() <= AppUser.getInstance().getUser().getLevel();
    }

    public boolean isPokerNeedVip() {
        return CommonConfig.isGopherOpen() ? isPokerNeedVipV2() : isPokerNeedVipV1();
    }

    public boolean isPokerNeedVipV1() {
        return pokerMaxGameInfo != null && pokerMaxGameInfo.getLimit_vip() == 1;
    }

    public boolean isPokerNeedVipV2() {
        // Unlike V1, which reads the poker entry's own flag, V2 uses the limit_vip value that was
        // passed to setGameInfo for the whole GameBean.
        return gameInfo != null && gameInfo.getGameLimitVip() == 1;
    }

    public boolean isPopularCallToday(String anchorId) {
        return isCallToday(popularCallData, anchorId, "popular_call_data");
    }

    public boolean isShowGame() {
        // setGameInfo never clears gameInfo, so once a non-empty array has been set this stays
        // true.
        return gameInfo != null;
    }

    public boolean isShowTipToday() {
        // Missing data counts as a tip that should still show.
        return videoCheckData == null || videoCheckData.isShowTipToday();
    }

    /**
     * Returns false when any argument is empty or nothing is stored yet, so a first address is
     * never reported as a change. Otherwise any differing field counts: the same host and protocol
     * with port "443" against a stored "80" returns true.
     */
    public boolean isSocketInfoChange(String host, String port, String protocol) {
        if (TextUtils.isEmpty(host) || TextUtils.isEmpty(port) || TextUtils.isEmpty(protocol) || socketBean == null) {
            return false;
        }
        return !host.equals(socketBean.getHost())
                ||
                !port.equals(socketBean.getPort())
                ||
                !protocol.equals(socketBean.getProtocol());
    }

    public boolean isUploadVideo() {
        return uploadVideo;
    }

    public boolean isVideoCallToday(String anchorId){
        return isCallToday(videoCallData, anchorId, "video_call_data");
    }

    //region about set value
    public void setCallHostAlertText(String text) {
        // The raw text is stored first so that it remains if decoding throws on malformed Base64.
        // On success it is replaced by the decoded bytes, read with the platform default charset.
        this.callHostAlertText = text;
        if (!TextUtils.isEmpty(text)) {
            try {
                callHostAlertText = new String(Base64.decode(text.getBytes(), Base64.DEFAULT));
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            }
        }

    }

    /**
     * An empty array leaves the previous list untouched. Otherwise the list is refilled in place,
     * so callers holding the reference from getDefaultImgList see the new entries.
     */
    public void setDefaultImgList(JSONArray picIds) {
        if (CommonObjectUtils.isNotEmpty(picIds)) {
            defaultImgList.clear();
            for (int i = 0; i < picIds.length(); i++) {
                defaultImgList.add(picIds.optString(i));
            }
        }
    }

    /**
     * Empty input keeps the earlier GameBean rather than clearing it.
     */
    public void setGameInfo(JSONArray array, int limit_vip) {
        if (CommonObjectUtils.isNotEmpty(array)) {
            gameInfo = new GameBean(array, limit_vip);
        }
    }

    public void setHangupTime(String anchorId) {
        // Stores the current time and the configured reject wait for this anchor, so
        // isGreaterThanRejectWaitTime can hold back auto calls to it until the wait has passed.
        HangupUtils.insertOrReplace(System.currentTimeMillis(), anchorId, PreferenceHelper.getInstance().getRejectWaitTime());
    }

    /**
     * Empty input keeps the previous tabs. A non-empty array replaces them with a new list holding
     * one MainIndexBean per element, in array order.
     */
    public void setIndexTab(JSONArray array) {
        if (CommonObjectUtils.isNotEmpty(array)) {
            indexTab = new ArrayList<>();
            for (int i = 0; i < array.length(); i++) {
                MainIndexBean mainIndexBean = new MainIndexBean(array.optJSONObject(i));
                indexTab.add(mainIndexBean);
            }
        }
    }

    public void setPokerMaxGameInfo(JSONObject pokerObj) {
        if (CommonObjectUtils.isNotEmpty(pokerObj)) {
            pokerMaxGameInfo = new GameInfoBean(pokerObj);
        }
    }

    public void setReadOldCount(int count) {
        readOldCount = count;
    }

    public void setReadOldType(String type) {
        readOldType = type;
    }

    public void setShow_type(int show_type) {
        showType = show_type;
    }

    /**
     * An existing SocketBean is updated in place rather than replaced, so references obtained
     * earlier from getSocketBean see the new address. Missing fields become empty strings through
     * optString.
     */
    public void setSocketInfo(JSONObject obj) {
        if (obj == null) {
            return;
        }
        AppLog.i("WebSocketUtil", "=============================> obj: " + obj);
        if (socketBean != null) {
            socketBean.setHost(obj.optString("host"));
            socketBean.setPort(obj.optString("port"));
            socketBean.setProtocol(obj.optString("protocol"));

        } else {
            socketBean = new SocketBean(obj.optString("host"), obj.optString("port"), obj.optString("protocol"));
        }
    }

    public void setToday_private_video_count(int today_private_video_count) {
        this.todayPrivateVideoCount = today_private_video_count;
    }

    public void setUploadVideo(boolean uploadVideo) {
        this.uploadVideo = uploadVideo;
    }
    //endregion

    @Keep
    public static class AutoCallData {
        /**
         * 1. 每个主播每天弹窗次数限制, 每天0点清空
         * 2. 间隔时间内弹窗总次数限制
         * 3. 弹窗间隔时间
         */
        //用来存储动态频次控制数据
        private Map<String, HashMap<String, Integer>> mData = new HashMap<>();

        //用来存储动态时间控制数据
        private List<Long> times = new ArrayList<>();

        /**
         * Selects which PreferenceHelper limits the three limit getters return. The anchor charge
         * tip key gets a daily limit of 1 but zero from the window getters, and unknown keys get
         * zero everywhere.
         */
        private String mKey;

        public AutoCallData(String key) {
            mKey = key;
        }

        /**
         * 删除无效的数据
         */
        private void deleteInvalidData() {
            // Keeps only the entry for today's date string, so the map holds at most one day and
            // counts restart when the date string changes. An empty date string returns early, so
            // it never clears the stored counts.
            if (mData != null) {
                final String today = DateUtils.getCurrentStringDay();
                if (TextUtils.isEmpty(today)) {
                    return;
                }
                Iterator<String> it = mData.keySet().iterator();
                while (it != null && it.hasNext()) {
                    String next = it.next();
                    if (!today.equals(next)) {
                        it.remove();
                    }
                }
            }
        }

        private int getMaxToastCount() {
            if ("user_details_call_data".equals(mKey)){
                return PreferenceHelper.getInstance().getProfileMaxToastCount();
            } else if ("chat_call_data".equals(mKey)){
                return PreferenceHelper.getInstance().getMessageMaxToastCount();
            } else if ("video_call_data".equals(mKey)){
                return PreferenceHelper.getInstance().getDiscoverMaxToastCount();
            } else if ("popular_call_data".equals(mKey)) {
                return PreferenceHelper.getInstance().getIndexMaxToastCount();
            }
            return 0;
        }

        private int getToastIntervalTime(){
            if ("user_details_call_data".equals(mKey)) {
                return PreferenceHelper.getInstance().getProfileToastIntervalTime();
            } else if ("chat_call_data".equals(mKey)) {
                return PreferenceHelper.getInstance().getMessageToastIntervalTime();
            } else if ("video_call_data".equals(mKey)) {
                return PreferenceHelper.getInstance().getDiscoverToastIntervalTime();
            } else if ("popular_call_data".equals(mKey)) {
                return PreferenceHelper.getInstance().getIndexToastIntervalTime();
            }
            return 0;
        }

        /**
         * Increments the anchor's count in today's inner map, creating both map levels as needed,
         * then drops earlier days. For example, today's {"a":2} becomes {"a":3}.
         */
        public void addAnchorToday(String anchorId) {
            if (mData != null) {
                final String today = DateUtils.getCurrentStringDay();
                HashMap<String, Integer> hashMap = mData.get(today);
                if (hashMap == null) {
                    hashMap = new HashMap<>();
                }
                Integer number = hashMap.get(anchorId);
                if (number == null) {
                    number = new Integer(0);
                }
                hashMap.put(anchorId, ++number);
                mData.put(today, hashMap);

                deleteInvalidData();
            }
        }

        public int getAnchorNum(String anchorId) {
            int number = 0;
            if (mData != null) {
                final String today = DateUtils.getCurrentStringDay();
                HashMap<String, Integer> hashMap = mData.get(today);
                if (hashMap != null) {
                    Integer num = hashMap.get(anchorId);
                    number = (num != null) ? num.intValue() : 0;
                }
            }
            return number;
        }

        public int getEveryDayToastHost() {
            if ("user_details_call_data".equals(mKey)) {
                return PreferenceHelper.getInstance().getProfileEveryDayToastHost();
            } else if ("chat_call_data".equals(mKey)){
                return PreferenceHelper.getInstance().getMessageEveryDayToastHost();
            } else if ("video_call_data".equals(mKey)) {
                return PreferenceHelper.getInstance().getDiscoverEveryDayToastHost();
            } else if ("popular_call_data".equals(mKey)) {
                return PreferenceHelper.getInstance().getIndexEveryDayToastHost();
            } else if ("anchor_charge_tip_data".equals(mKey)) {
                return 1;
            }
            return 0;
        }

        /**
         * True once today's count reaches the daily limit. With a limit of 0, any anchor that has
         * a recorded count is reported, while an anchor with no count never is.
         */
        public boolean isAnchorCallToday(String anchorId) {
            if (mData != null) {
                final String today = DateUtils.getCurrentStringDay();
                HashMap<String, Integer> hashMap = mData.get(today);
                return hashMap != null && hashMap.get(anchorId) != null && hashMap.get(anchorId) >= getEveryDayToastHost();
            }
            return false;
        }

        /**
         * Works as a sliding window. Timestamps older than the interval are removed, and the
         * current time takes a slot only when fewer than the maximum remain. Example: interval 60
         * s, maximum 2, stored times 70 s and 30 s ago. The first is removed, one remains, 1 < 2,
         * so the current time is added and true is returned. A maximum of 0 always returns false.
         */
        public boolean isMatchTime(long curTime) {

            if (times == null) times = new ArrayList<>();

            // The interval setting is in seconds and is converted here to milliseconds, to match
            // System.currentTimeMillis values.
            int interval = getToastIntervalTime() * 1000;

            // Iterating from the end lets remove(i) run without shifting indexes that have not
            // been visited yet.
            for (int i=times.size()-1; i >= 0; i--){
                if (curTime - times.get(i) > interval) {
                    times.remove(i);
                }
            }

            if (times.size() < getMaxToastCount()){
                times.add(curTime);
                return true;
            } else {
                return false;
            }
        }
    }

    @Keep
    public static class CheckVideoData {

        /**
         * With a limit of 1, the tip shows only while today's count is still 0.
         */
        private static final int CHECK_LIMIT = 1;
        //用来存储当日查看次数
        //value数据格式: 当日查看次数
        private Map<String, Long> mData = new HashMap<>();

        /**
         * 删除无效的数据
         */
        private void deleteInvalidData() {
            if (mData != null) {
                final String today = DateUtils.getCurrentStringDay();
                if (TextUtils.isEmpty(today)) {
                    return;
                }
                Iterator<String> it = mData.keySet().iterator();
                while (it.hasNext()) {
                    String next = it.next();
                    if (!today.equals(next)) {
                        it.remove();
                    }
                }
            }
        }

        /**
         * Counts today's checks as a Long, then removes earlier days in the same way as
         * AutoCallData.
         */
        public void addCheckCount() {
            if (mData != null) {
                final String today = DateUtils.getCurrentStringDay();
                Long ts = mData.get(today);
                if (ts == null) {
                    ts = 0L;
                }
                mData.put(today, ++ts);
                deleteInvalidData();
            }
        }

        /**
         * Reading also inserts a zero count for today into the map, which is not persisted here. A
         * null map means no tip is shown.
         */
        public boolean isShowTipToday() {
            if (mData != null) {
                final String today = DateUtils.getCurrentStringDay();
                Long ts = mData.get(today);
                if (ts == null) {
                    ts = 0L;
                    mData.put(today, ts);
                }
                return ts < CHECK_LIMIT;
            }
            return false;
        }
    }

}
