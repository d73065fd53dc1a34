/*
 * Keeps the signed-in user and that user's small settings and counters, saved in
 * SharedPreferences. It is a single shared instance. Values for the current user sit in one JSON
 * object, stored as a string under the user's numeric id. Values for the whole app sit under fixed
 * keys. Daily limits work by storing today's date as yyyy-MM-dd under a marker key; when the
 * stored date is not today, the readers reset the related values. getUser loads the profile saved
 * as "my_info" by saveUser, and it loads only while the isLogin flag is set.
 */
package com.weltatix.libfunction;

import android.content.SharedPreferences;
import android.text.TextUtils;

import com.weltatix.libfunction.beans.User;
import com.weltatix.libfunction.beans.UserInfo;
import com.weltatix.libfunction.netwrok.AppAsyncHttpHelper;
import com.weltatix.libfunction.netwrok.AsyncHttpHelper;
import com.cj.lib.app.env.CommonConfig;
import com.cj.lib.app.util.CommonLog;
import com.cj.lib.app.util.SharedPrefencesUtils;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.google.gson.Gson;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AppUser {
    /**
     * Created on the first getInstance call and reused afterwards.
     */
    private static AppUser instance;

    /**
     * Filled by parseUser from the same "msg" JSON as user; getUid reads its id before the one in
     * user.
     */
    private UserInfo userInfo;
    /**
     * Built lazily by getUser; setUser, loadUser and parseUser pass new data to this object's
     * clone method instead of replacing the reference.
     */
    private User user = null;

    /**
     * Marker keys that hold the date of the last write; getRequestPresentList, getTargetNum and
     * getYid use this one to clear that day's data.
     */
    public static final String REQUEST_PRESENT_LIST = "ToDay";
    public static final String REQUEST_PHOTO_PRESENT = "photoToday";


    /**
     * Date marker keys written by putTodayDate and checked by isToday, so each action counts once
     * per local day.
     */
    public static final String ONEKEYNEARBY_SETTING_KEY = "onekeyNearby";
    public static final String ONEKEYSAYHELLO_SETTING_KEY = "onekeySayHello";
    public static final String CHAT_REPLY_SETTING_KEY = "chatReply";
    public static final String LOCK_SETTING_KEY = "lock";


    private AppUser() {

    }

    /**
     * 返回保存在sp中key的值
     */
    private String getUserValue(String key) {
        // Every per-user value comes from one JSON string stored under the id, for example key
        // "1024"; calling getUser here may first load the profile from disk.
        String uid = getInstance().getUser().getId() + "";
        String value = SharedPrefencesUtils.getString(uid, null);
        // Gives null when the user has no stored JSON, but "" when the key is absent or the JSON
        // does not parse, so callers check with TextUtils.isEmpty to cover both.
        if (TextUtils.isEmpty(value)) return null;
        String es = "";
        try {
            JSONObject reJ = new JSONObject(value);
            es = reJ.optString(key, "");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return es;
    }

    /**
     * 将今天的日期，保存在sp中
     */
    private void putTodayDate(String string) {
        // Uses the default time zone, so a "day" ends at local midnight on the device.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        String time = sdf.format(new Date());
        putUserValue(string, time);
    }

    /**
     * 判断key 保存的日期是否是今天
     */
    private boolean isToday(String string) {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        String time = sdf.format(new Date());
        // A date from an earlier day, or a missing value (null), gives false.
        if (time.equals(getUserValue(string))) {
            return true;
        } else {

            return false;
        }

    }

    private int getPidNum() {
        // Lifetime count of photos added by addPhotoNum; a missing value counts as 0, and a
        // non-numeric value would throw NumberFormatException from parseInt.
        if (TextUtils.isEmpty(getUserValue("pidNum"))) {
            return 0;
        } else {
            return Integer.parseInt(getUserValue("pidNum"));
        }
    }


    public static AppUser getInstance() {
        if (instance == null) {
            instance = new AppUser();
        }
        return instance;
    }

    public boolean canOneKeyNearby() {
        // True until setOneKeyNearbyDate stores today's date, then false for the rest of the local
        // day.
        return !isToday(ONEKEYNEARBY_SETTING_KEY);
    }

    public boolean canOneKeySayHello() {
        return !isToday(ONEKEYSAYHELLO_SETTING_KEY);
    }

    public int getChatReplyState() {
        // Stored for the whole app, not per user, and written by setDeployDspState; it is 0 until
        // then.
        return SharedPrefencesUtils.getInt("deployDspState", 0);
    }

    //获取设置跟随时间
    public int getConcernTime() {
        return SharedPrefencesUtils.getInt("concernTime", 0);
    }

    //获取请求配置时的时间戳
    public long getConfigRequestTimeMillis() {
        return SharedPrefencesUtils.getLong("configRequestTime", 0);
    }

    //获取强制升级标记
    public boolean getIsForceUpgradeFlag() {
        return SharedPrefencesUtils.getBoolean("isForceUpgrade", false);
    }

    public boolean getIsMsgSessionFiltered() {
        String userValue = getUserValue("isMsgSessionFiltered");
        // A missing value reads as "0"; setIsMsgSessionFiltered writes "1", which is greater than
        // 0 and so reads as true.
        return Integer.valueOf(TextUtils.isEmpty(userValue) ? "0" : userValue) > 0;
    }


    //获取最后打招呼的目标Id
    public int getLastSayHelloTargetId() {
        return SharedPrefencesUtils.getInt("lastSayHelloTargetId", 0);
    }

    //获取请求头像限制权限
    public int getLimitNum() {
        String str = getUserValue("mLimitNum");
        if (TextUtils.isEmpty(str)) {
            // The limit is 5 until setLimitNum stores another value.
            return 5;
        } else {

            return Integer.parseInt(str);
        }
    }

    public int getLocalMatchMakerMsgVersionNum() {
        String config = getUserValue("matchMakerMsgVersionNum");
        return TextUtils.isEmpty(config) ? 0 : Integer.valueOf(config);
    }

    /**
     * 获取支付类型
     */
    public String getPayType() {
        return getUserValue("payType");
    }

    /**
     * 获取照片Id缓存
     */
    public String getPhotoUserId() {
        return getUserValue("Pid");
    }

    /**
     * 返回请求互换礼物所缓冲的礼物
     */
    public String getRequestPresentList() {
        // A stale day clears the stored list to "" as a side effect, so ids from an earlier day
        // never carry over.
        if (isToday(REQUEST_PRESENT_LIST)) {
            return getUserValue("requestPresent");

        } else {
            putUserValue("requestPresent", "");
            return "";
        }

    }

    /**
     * 请求互换礼物的目标数量
     */
    public int getTargetNum() {
        // Today with no stored count gives 1. On a new day the count is reset to "0" and 0 is
        // returned, so setRequestPresentList then stores 1.
        if (isToday(REQUEST_PRESENT_LIST)) {
            if (TextUtils.isEmpty(getUserValue("targetNum"))) {
                return 1;
            } else {
                return Integer.parseInt(getUserValue("targetNum"));
            }
        } else {
            putUserValue("targetNum", "0");
            return 0;
        }


    }

    /**
     * 获取今天提交的图片审核数量
     */
    public int getTodayPhotoNum() {
        // Keeps separate counters for VIP and non-VIP users, picked by the current isVip; a stale
        // date resets only the counter for the current type.
        if (isToday(REQUEST_PHOTO_PRESENT)) {
            if (getInstance().getUser().isVip()) {
                if (TextUtils.isEmpty(getUserValue("todayVipPidNum"))) {
                    return 0;
                } else {
                    return Integer.parseInt(getUserValue("todayVipPidNum"));
                }
            } else {
                if (TextUtils.isEmpty(getUserValue("todayPidNum"))) {
                    return 0;
                } else {
                    return Integer.parseInt(getUserValue("todayPidNum"));
                }
            }
        } else {
            if (getInstance().getUser().isVip()) {
                putUserValue("todayVipPidNum", "0");
            } else {
                putUserValue("todayPidNum", "0");
            }
            return 0;
        }
    }

    public String getUid() {
        String uid = null;
        // The string id from userInfo comes first, then the numeric id of user; null if neither
        // object is set.
        if (userInfo != null) uid = userInfo.getId();
        else if (user != null) uid = user.getId() + "";
        return uid;
    }

    public User getUser() {
        // The first call creates an empty User and loads the stored profile only when the login
        // flag is set. Later calls reload when the user is logged in but the held id is still 0.
        if (user == null) {
            user = new User();
            if (isLogin()) {
                loadUser();
            }
        } else {
            if (isLogin() && user.getId() == 0) {
                loadUser();
            }
        }
        return user;
    }

    public UserInfo getUserInfo() {
        return userInfo;
    }

    public int getVisitTime() {
        return SharedPrefencesUtils.getInt("visitTime", 0);
    }

    public String getYid() {
        // Clears the stored value on a new day, as getRequestPresentList does.
        if (isToday(REQUEST_PRESENT_LIST)) {
            return getUserValue("Yid");
        } else {
            putUserValue("Yid", "");
            return "";
        }
    }

    public boolean hasChatReplied() {
        return isToday(CHAT_REPLY_SETTING_KEY);
    }

    public boolean hasVipRecord() {
        // Always false when CommonConfig.isDebug() is true; otherwise true once a nonzero purchase
        // time is recorded.
        return (!CommonConfig.isDebug()) && (getUser().getVipBuyTime() != 0);
    }

    public boolean isLogin() {
        return SharedPrefencesUtils.getBoolean("isLogin", false);
    }

    /**
     * 判断vip购买是否已满30天
     */
    public boolean isVipPassed30Days() {
        int buyVipTime = getUser().getVipBuyTime();
        if (buyVipTime == 0) {
            return false;
        } else {
            long currentTime = System.currentTimeMillis();
            // The purchase time is in seconds, and multiplying by 1000L keeps the math in long.
            // toDays truncates, so 29.9 days counts as 29; exactly 30*86400 seconds ago gives 30,
            // which is true.
            long days = TimeUnit.MILLISECONDS.toDays(currentTime - (buyVipTime * 1000L));
            if (days >= 30) {
                return true;
            } else {
                return false;
            }
        }
    }

    public User loadUser() {
        if (user == null) {
            user = new User();
        }
        // "my_info" holds the Gson JSON written by saveUser; when it is absent, the held user is
        // returned unchanged.
        String json = SharedPrefencesUtils.getString("my_info", null);
        if (!TextUtils.isEmpty(json)) {
            User storedUser = new Gson().fromJson(json, User.class);
            user.clone(storedUser);
        }
        return user;

    }

    public void parseUser(JSONObject response) {
        // Skips null responses and empty "{}" ones; the user data must sit under "msg". Both user
        // and userInfo are built from it, and the Crashlytics user id is set from userInfo.
        if (response != null && !response.toString().equals("{}")) {
            if (user == null) {
                user = new User();
            }
            JSONObject userJSON = response.optJSONObject("msg");
            if (userJSON != null) {
                User parsedUser = new Gson().fromJson(userJSON.toString(), User.class);

                user.clone(parsedUser);
                setUserInfo(new Gson().fromJson(userJSON.toString(), UserInfo.class));
                FirebaseCrashlytics.getInstance().setUserId(userInfo.getId());
            }
        }

    }

    public void putTitle(JSONArray titles) {
        if (titles != null) {
            // Stored as the raw JSON array text; a null array leaves the earlier value in place.
            SharedPrefencesUtils.putString("living_title", titles.toString());
        }
    }

    /**
     * 存进json
     */
    private void putUserValue(String key, String value) {
        // Reads, changes and writes back the whole per-user JSON, so other keys are kept; a new
        // object is used when nothing is stored yet.
        int uid = getInstance().getUser().getId();
        String json = SharedPrefencesUtils.getString(uid + "", null);
        try {
            JSONObject jsonObject = new JSONObject();
            if (!TextUtils.isEmpty(json)) {
                jsonObject = new JSONObject(json);
            }
            jsonObject.put(key, value);
            SharedPrefencesUtils.putString(uid + "", jsonObject.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 接口测评，刷新标签
     */
    public void refresEvaluate() {
        AppAsyncHttpHelper.httpsGet("/app/misc/evaluate.php", null, new AsyncHttpHelper.OnHttpListener<JSONObject>() {
            @Override
            public void onHttpListener(boolean success, JSONObject result) {
                // Each check has to pass: a successful call, code 200, data.result equal to 1, and
                // an array in data.msg. Otherwise "label_list" keeps its old value.
                if (!success) return;
                if (result.optInt("code", 0) != 200) return;
                result = result.optJSONObject("data");
                if (result.optInt("result", 0) != 1) return;
                JSONArray msgObj = result.optJSONArray("msg");
                if (msgObj == null) return;
                SharedPrefencesUtils.putString("label_list", msgObj.toString());

            }
        });

    }

    /**
     * 保存用户数据
     */
    public void saveUser() {
        if (user != null) {
            // The account history and the profile go through one editor and are committed
            // together, synchronously.
            SharedPreferences.Editor edit = SharedPrefencesUtils.getSharedPreferences().edit();
            saveAccountHistory(edit);
            edit.putString("my_info", new Gson().toJson(user));
            edit.commit();
        }
    }

    /**
     * 保存用户登录历史
     *
     * @param editor 由调用方提交
     */
    private void saveAccountHistory(SharedPreferences.Editor editor) {
        try {
            // A JSON array of {uid,password} objects; the LinkedHashMap keeps their order and
            // merges entries that share a uid.
            String jsonString = SharedPrefencesUtils.getString("account_history", "[]");
            Map<Integer, String> accountHistoryMap = new LinkedHashMap<>();
            JSONArray jsonArray = new JSONArray(jsonString);
            int length = jsonArray.length();
            for (int i = 0; i < length; i++) {
                JSONObject jsonObject = jsonArray.getJSONObject(i);
                accountHistoryMap.put(jsonObject.getInt("uid"), jsonObject.getString("password"));
            }
            CommonLog.i("*****", "loadAccountHistory: " + accountHistoryMap.keySet());
            // Removing and then putting moves the current uid to the end, so the history ends with
            // the most recently saved account; for example, uids 1,2,3 saved as 2 become 1,3,2.
            accountHistoryMap.remove(user.getId());
            accountHistoryMap.put(user.getId(), user.getPassword());
            CommonLog.i("*****", "accountHistoryMap: " + accountHistoryMap.keySet());
            JSONArray tempAccountList = new JSONArray();
            for (Map.Entry<Integer, String> entry : accountHistoryMap.entrySet()) {
                JSONObject accountObj = new JSONObject();
                accountObj.put("uid", entry.getKey());
                accountObj.put("password", entry.getValue());
                tempAccountList.put(accountObj);
            }
            CommonLog.i("*****", "saveAccountHistory: " + accountHistoryMap.keySet());
            editor.putString("account_history", tempAccountList.toString());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 将图片Id加入对应的缓存中，
     */
    public void setPhotoUserId(String id) {
        // Pid holds bracketed ids with the newest first, for example "[7],[5],[3],".
        String tempPid = getPhotoUserId();
        if (tempPid == null) {
            tempPid = "";
        }
        // At a lifetime count of 60 or more, the text from the last "[" is cut to drop the oldest
        // id, so "[7],[5],[3]," becomes "[7],[5],". This method does not raise the count;
        // addPhotoNum does.
        if (getPidNum() >= 60) {
            tempPid = tempPid.substring(0, Math.max(0, tempPid.lastIndexOf("[")));
        }
        // Brackets make the match exact, so "[1]" does not match inside "[12]"; a repeated id is
        // ignored, and a new one is put at the front.
        if (!tempPid.contains("[" + id + "]")) {
            StringBuilder sb = new StringBuilder();
            sb.append("[" + id + "],");
            sb.append(tempPid);
            CommonLog.i("photoInfo", sb.toString());
            putUserValue("Pid", sb.toString());
        }
    }

    /**
     * 将礼物Id加入对应的缓存中
     */
    public void setRequestPresentList(String id) {

        // A plain comma-separated list with the newest first; getRequestPresentList runs before
        // the date is updated, so a new day starts from "".
        StringBuilder builder = new StringBuilder();
        builder.append(id);
        builder.append(",");
        builder.append(getRequestPresentList());
        // Read before putTodayDate so an old date still resets the count to 0; the stored value
        // then becomes 1.
        int targetNum = getTargetNum();
        putTodayDate(REQUEST_PRESENT_LIST);
        putUserValue("requestPresent", builder.toString());
        putUserValue("targetNum", targetNum + 1 + "");
    }

    public void setUser(User user) {
        // Null clears the user; the first non-null user becomes the held instance, and later ones
        // are passed to its clone.
        if (user == null) {
            this.user = null;
        } else if (this.user == null) {
            this.user = user;
        } else {
            this.user.clone(user);
        }

    }

    @Deprecated
    public void setUserInfo(UserInfo userInfo) {
        this.userInfo = userInfo;
    }

    public void setYid(String yid) {
        // Read before putTodayDate so data from an earlier day is cleared first; a yid already in
        // the list is not added again.
        String oldYid = getYid();
        putTodayDate(REQUEST_PRESENT_LIST);
        if (!oldYid.contains("[" + yid + "]")) {
            putUserValue("Yid", "[" + yid + "]," + oldYid);
        }
    }

    public void updateGold(int gold) {
        // Does nothing when no user is held; otherwise the new gift count is saved at once through
        // saveUser.
        if (user != null) {
            user.setGiftCount(gold);
            saveUser();
        }
    }

    public void addPhotoNum() {
        // The count is read before the date marker moves to today, so on a new day it restarts:
        // the read gives 0, then 1 is stored. pidNum is a lifetime total and is never reset.
        int todayNum = getTodayPhotoNum();
        putTodayDate(REQUEST_PHOTO_PRESENT);//更新时间
        putUserValue("pidNum", getPidNum() + 1 + "");
        if (getInstance().getUser().isVip()) {
            putUserValue("todayVipPidNum", "" + (todayNum + 1));
        } else {
            putUserValue("todayPidNum", "" + (todayNum + 1));
        }
    }

    /**
     * 标记自动支付
     */
    public void setAutoPay() {
        putUserValue("autoPay", "1");
    }

    public void setChatReplyDate() {
        putTodayDate(CHAT_REPLY_SETTING_KEY);
    }

    //设置跟随时间
    public void setConcernTime(int time) {
        // Stored for the whole app, not per user, like the other direct SharedPrefencesUtils
        // setters below.
        SharedPrefencesUtils.putInt("concernTime", time);
    }

    public void setConfigRequestTimeMillis(long time) {
        SharedPrefencesUtils.putLong("configRequestTime", time);
    }

    public void setDeployDspState(int state) {
        SharedPrefencesUtils.putInt("deployDspState", state);
    }

    //设置强制升级
    public void setForceUpgradeFlag() {
        SharedPrefencesUtils.putBoolean("isForceUpgrade", true);
    }

    public void setIsMsgSessionFiltered() {
        putUserValue("isMsgSessionFiltered", "1");
    }

    //设置最后打招呼的目标Id
    public void setLastSayHelloTargetId(int targetId) {
        SharedPrefencesUtils.putInt("lastSayHelloTargetId", targetId);

    }

    //设置请求头像限制权限
    public void setLimitNum(int limitNum) {
        putUserValue("mLimitNum", String.valueOf(limitNum));
    }

    public void setLocalMatchMakerMsgVersionNum(int versionNum) {
        putUserValue("matchMakerMsgVersionNum", versionNum + "");
    }

    public void setLogin(boolean login) {
        // This flag decides whether getUser loads the stored "my_info" profile.
        SharedPrefencesUtils.putBoolean("isLogin", login);
    }

    public void setOneKeyNearbyDate() {
        putTodayDate(ONEKEYNEARBY_SETTING_KEY);
    }

    public void setOneKeySayHelloDate() {
        putTodayDate(ONEKEYSAYHELLO_SETTING_KEY);
    }

    public void setVisitTime(int time) {
        SharedPrefencesUtils.putInt("visitTime", time);
    }


}
