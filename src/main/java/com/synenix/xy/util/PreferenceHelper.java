/*
 * Stores the app's settings, on/off switches, counters, share texts, web links and login identity
 * in one Android SharedPreferences file named "config", behind a lazily created singleton.
 * getInstance builds the single PreferenceHelper with double-checked locking, and the private
 * constructor opens the file and one Editor into static fields that every method shares. Reads
 * fall back to 0, null or false unless a method passes its own default. Writes go through the
 * shared Editor and then commit(), so each save reaches storage before the call returns. Instance
 * methods are only reachable after getInstance, which fills those static fields.
 */
package com.synenix.xy.util;

import android.content.Context;
import android.content.SharedPreferences;

import androidx.annotation.Nullable;

import com.synenix.xy.application.LokApp;

public class PreferenceHelper {
    /**
     * Name passed to getSharedPreferences. Every key below lives in this one file, so two
     * constants with the same string value would overwrite each other.
     */
    public static final String PREFERENCE_NAME = "config";
    public static final String EACH_GOLD = "EACH_GOLD";
    public static final String SESSION_ID = "SESSION_ID";
    public static final String USER_ID = "USER_ID";
    /**
     * The stored key is the string value, not the constant name. Renaming a constant keeps saved
     * data, but editing its text makes earlier saves unreadable. Keys here mix upper and lower
     * case, so always go through the constant.
     */
    public static final String IS_SUPREME_UI = "supreme_ui";
    public static final String GAME_SWITCH = "GAME_SWITCH";
    public static final String CALL_FORCE_VIP = "CALL_FORCE_VIP";
    public static final String CHAT_LEVEL_SWITCH = "CHAT_LEVEL_SWITCH";
    public static final String VIP_SEND_GOLD = "VIP_SEND_GOLD";
    public static final String VIP_SEND_PHONE_FARE = "VIP_SEND_PHONE_FARE";
    public static final String IS_HIDDEN_CALL = "is_hidden_call";
    public static final String CLICK_NUM_CANCEL = "CLICK_NUM_CANCEL";
    public static final String USER_SIGN_SWITCH = "USER_SIGN_SWITCH";
    public static final String USER_LOTTERY_SWITCH = "USER_LOTTERY_SWITCH";
    public static final String MATCH_SWITCH = "match_switch";
    public static final String CHAT_SWITCH = "CHAT_SWITCH";
    public static final String CHAT_SPEND_GOLD = "chat_spend_gold";
    public static final String FREE_VIDEO_SWITCH = "FREE_VIDEO_SWITCH";
    public static final String FREE_VIDEO_TIME = "FREE_VIDEO_TIME";
    public static final String PHONE_FARE_SWITCH = "PHONE_FARE_SWITCH";
    public static final String PHOTO_GIFT_COUNT = "PHOTO_GIFT_COUNT";
    public static final String VIDEO_COUNT = "VIDEO_COUNT";
    public static final String PHONE_GIFT_COUNT = "PHONE_GIFT_COUNT";
    public static final String TWITTER_GIFT_COUNT = "TWITTER_GIFT_COUNT";
    public static final String FACEBOOK_GIFT_COUNT = "FACEBOOK_GIFT_COUNT";
    public static final String WHATSAPP_GIFT_COUNT = "WHATSAPP_GIFT_COUNT";
    public static final String WEIXIN_GIFT_COUNT = "WEIXIN_GIFT_COUNT";
    public static final String QQ_GIFT_COUNT = "QQ_GIFT_COUNT";
    public static final String MATCH_GIFT_COUNT = "match_gift_count";
    public static final String SHARE_DESC = "SHARE_DESC";
    public static final String SHARE_URL = "SHARE_URL";
    public static final String SMALL_SHARE_TITLE = "SMALL_SHARE_TITLE";
    public static final String SMALL_SHARE_URL = "SMALL_SHARE_URL";
    public static final String SMALL_SHARE_DOWNLOAD_URL = "SMALL_SHARE_DOWNLOAD_URL";
    public static final String NOBLE_BANNER_GOLD_URL = "NOBLE_BANNER_GOLD_URL";
    public static final String NOBLE_BANNER_FARE_URL = "NOBLE_BANNER_FARE_URL";

    public static final String SHARE_TITLE = "SHARE_TITLE";
    public static final String SHARE_PHOTO = "SHARE_PHOTO";
    public static final String EXCHANGE_RATIO = "EXCHANGE_RATIO";
    public static final String BISEXUAL_SWITCH="BISEXUAL_SWITCH";
    public static final String DELETE_SCRIPT_SWITCH="DELETE_SCRIPT_SWITCH";
    public static final String DELETE_SCRIPT_TIMER_HOUR="DELETE_SCRIPT_TIMER_HOUR";
    public static final String HOME_DYNAMIC_SWITCH = "HOME_DYNAMIC_SWITCH";
    public static final String DISCOVER_TOAST_INTERVAL_TIME = "discover_toast_interval_time";
    public static final String DISCOVER_EVERY_DAY_TOAST_HOST = "discover_every_day_toast_host";
    public static final String DISCOVER_MAX_TOAST_COUNT = "discover_max_toast_count";
    public static final String PROFILE_TOAST_INTERVAL_TIME = "profile_toast_interval_time";
    public static final String PROFILE_EVERY_DAY_TOAST_HOST = "profile_every_day_toast_host";
    public static final String PROFILE_MAX_TOAST_COUNT = "profile_max_toast_count";
    public static final String INDEX_TOAST_INTERVAL_TIME = "index_toast_interval_time";
    public static final String INDEX_EVERY_DAY_TOAST_HOST = "index_every_day_toast_host";
    public static final String INDEX_MAX_TOAST_COUNT = "index_max_toast_count";

    public static final String MESSAGE_TOAST_INTERVAL_TIME = "message_toast_interval_time";
    public static final String MESSAGE_EVERY_DAY_TOAST_HOST = "message_every_day_toast_host";
    public static final String MESSAGE_MAX_TOAST_COUNT = "message_max_toast_count";
    public static final String PERMISSION_DIALOG = "PERMISSION_DIALOG";
    public static final String CHOOSE_CHAT_SWITCH = "CHOOSE_CHAT_SWITCH";
    public static final String SHOW_CHOOSE_CHAT_TIPS = "SHOW_CHOOSE_CHAT_TIPS";
    /**
     * Static, yet assigned only in the private constructor. They stay null until getInstance has
     * run once, and every instance method dereferences them.
     */
    private static SharedPreferences sharedPreferences;
    private static SharedPreferences.Editor editor;
    public static final String DEFAULT_TAB = "DEFAULT_TAB";
    public static final String BOTTOM_DEFAULT_TAB = "BOTTOM_DEFAULT_TAB";
    public static final String IS_HIDDEN_RANKING_TAB = "is_hidden_ranking_tab";
    public static final String CALL_MASS_CLIENT_TIMER = "CALL_MASS_CLIENT_TIMER";
    public static final String CALL_MASS_CLIENT_NUM = "CALL_MASS_CLIENT_NUM";
    public static final String CALL_MASS_CLIENT_MAX_NUM = "CALL_MASS_CLIENT_MAX_NUM";
    public static final String CALL_MASS_LOGIN_TIME = "CALL_MASS_LOGIN_TIME";
    /**
     * This value, and those of HOST_REVENUE_DESC_URL, COIN_AGENCY_URL, AGENCY_CENTER_URL and
     * AGENCY_CENTER_DETAIL_URL, ends with a space that is part of the stored key. Code that
     * retypes the text without the space reads a different, empty entry.
     */
    public static final String PAY_JUMP_URLS = "pay_jump_urls ";
    public static final String HAS_VERIFY = "HAS_VERIFY";
    public static final String SVIP_PICTURE_GIFT_COUNT = "svip_picture_gift_count";
    public static final String VIP_PICTURE_GIFT_COUNT = "vip_picture_gift_count";
    public static final String BEHAVIOR_TRUSTEESHIP_SWITCH = "behavior_trusteeship_switch";
    public static final String BEHAVIOR_TRUSTEESHIP_TIMER_MAX = "behavior_trusteeship_timer_max";
    public static final String BEHAVIOR_TRUSTEESHIP_TIMER_MIN = "behavior_trusteeship_timer_min";
    public static final String PAY_CURRENT_CURRENCY = "current_currency";
    public static final String HOST_REVENUE_DESC_URL = "host_revenue_desc_url ";
    public static final String COIN_AGENCY_URL = "coin_agency_url ";
    public static final String APPLY_HOST_URL = "apply_host_url";
    public static final String EDIT_APPLY_HOST_URL = "edit_apply_host_url";
    public static final String HAS_SHOW_PRIVACY = "HAS_SHOW_PRIVACY";
    public static final String REJECT_WAIT_TIME = "reject_wait_time";
    public static final String AGENCY_CENTER_URL = "agency_center_url ";
    public static final String AGENCY_CENTER_DETAIL_URL = "agency_center_detail_url ";
    public static final String EXTENSION_DIVISION_MAN = "EXTENSION_DIVISION_MAN";
    public static final String EXTENSION_DIVISION_WOMAN = "EXTENSION_DIVISION_WOMAN";
    public static final String INDEX_TAB_INFO = "index_tab_info";
    public static final String RECHARGE_LIST_SWITCH = "RECHARGE_LIST_SWITCH";
    public static final String SERVICE_AGREEMENT = "service_agreement";
    public static final String PRIVACY_AGREEMENT = "privacy_agreement";
    public static final String SHOW_PHONE_LOGIN = "SHOW_PHONE_LOGIN";

    public static final String RANK_HELP = "rank_help";

    /**
     * volatile so that a thread passing the unsynchronized null check in getInstance sees a fully
     * constructed object, not one whose constructor writes are still unpublished.
     */
    private static volatile PreferenceHelper instance;

    /**
     * MODE_PRIVATE keeps the file readable only by this app. edit() is called once, and the
     * resulting Editor is reused for every later write instead of opening a new one per save.
     */
    private PreferenceHelper(Context context) {
        sharedPreferences = context.getSharedPreferences(PREFERENCE_NAME, Context.MODE_PRIVATE);
        editor = sharedPreferences.edit();
    }

    /**
     * The first null check skips the lock once the instance exists. The second check, inside the
     * lock, stops two threads that both saw null from each building an instance and reassigning
     * the shared static preferences and editor.
     */
    public static PreferenceHelper getInstance() {
        if (instance == null) {
            synchronized (PreferenceHelper.class) {
                if (instance == null) {
                    // The preferences are opened from whatever Context LokApp.getInstance()
                    // returns at the first call; later calls never look at it again.
                    instance = new PreferenceHelper(LokApp.getInstance());
                }
            }
        }
        return instance;
    }

    /**
     * Only a stored value of exactly 1 yields true. For example, after saveSupremeUi(2) or with
     * nothing saved, the result is false.
     */
    public boolean isSupremeUi() {
        return 1 == getInt(IS_SUPREME_UI, 0);
    }

    public void saveSupremeUi(int isSupremeUi) {
        putInt(IS_SUPREME_UI, isSupremeUi);
    }

    /**
     * Each get/save pair down to saveVipSendPhoneFare reads the stored int, or 0 if it was never
     * saved, and overwrites it with whatever int the caller passes. There are no range checks.
     */
    public int getBehaviorTrusteeshipSwitch() {
        return getInt(BEHAVIOR_TRUSTEESHIP_SWITCH);
    }

    public void saveBehaviorTrusteeshipSwitch(int behavior_trusteeship_switch) {
        putInt(BEHAVIOR_TRUSTEESHIP_SWITCH, behavior_trusteeship_switch);
    }

    public int getBehaviorTrusteeshipMax() {
        return getInt(BEHAVIOR_TRUSTEESHIP_TIMER_MAX);
    }

    public void saveBehaviorTrusteeshipMax(int trusteeshipMax) {
        putInt(BEHAVIOR_TRUSTEESHIP_TIMER_MAX, trusteeshipMax);
    }

    /**
     * Min and max are saved independently; nothing here ensures the min value is not greater than
     * the max value.
     */
    public int getBehaviorTrusteeshipMin() {
        return getInt(BEHAVIOR_TRUSTEESHIP_TIMER_MIN);
    }

    public void saveBehaviorTrusteeshipMin(int trusteeshipMin) {
        putInt(BEHAVIOR_TRUSTEESHIP_TIMER_MIN, trusteeshipMin);
    }

    public int getCallForceVip() {
        return getInt(CALL_FORCE_VIP);
    }

    public void saveCallForceVip(int saveCallForceVip) {
        putInt(CALL_FORCE_VIP, saveCallForceVip);
    }

    public int getRechargeListSwitch() {
        return getInt(RECHARGE_LIST_SWITCH);
    }

    public void saveRechargeListSwitch(int rechargeListSwitch) {
        putInt(RECHARGE_LIST_SWITCH, rechargeListSwitch);
    }

    public int getChatLevelSwitch() {
        return getInt(CHAT_LEVEL_SWITCH);
    }

    public void saveChatLevelSwitch(int chatLevelSwitch) {
        putInt(CHAT_LEVEL_SWITCH, chatLevelSwitch);
    }

    public int getVipSendGold() {
        return getInt(VIP_SEND_GOLD);
    }

    public void saveVipSendGold(int vipSendGold) {
        putInt(VIP_SEND_GOLD, vipSendGold);
    }

    /**
     * Pairs with saveShowPhoneLogin below; both use the SHOW_PHONE_LOGIN key.
     */
    public int getShowPhonLogin() {
        return getInt(SHOW_PHONE_LOGIN);
    }

    public void saveShowPhoneLogin(int isShow) {
        putInt(SHOW_PHONE_LOGIN, isShow);
    }

    public int getVipSendPhoneFare() {
        return getInt(VIP_SEND_PHONE_FARE);
    }

    public void saveVipSendPhoneFare(int vipSendPhoneFare) {
        putInt(VIP_SEND_PHONE_FARE, vipSendPhoneFare);
    }

    /**
     * Absent key reads as 0, so a call flag never saved gives false; only 1 turns it on.
     */
    public boolean isHiddenCall() {
        return 1 == getInt(IS_HIDDEN_CALL);
    }

    public void saveIsHiddenCall(int isHideCall) {
        putInt(IS_HIDDEN_CALL, isHideCall);
    }

    /**
     * From here the pattern repeats: the int getter returns 0 when nothing was saved, and the save
     * replaces the value outright. Counters are never incremented here, so callers must read,
     * change and save themselves.
     */
    public int getClickNumCancel() {
        return getInt(CLICK_NUM_CANCEL);
    }

    public void saveClickNumCancel(int clickNumCancel) {
        putInt(CLICK_NUM_CANCEL, clickNumCancel);
    }

    public int getUserSignSwitch() {
        return getInt(USER_SIGN_SWITCH);
    }

    public void saveUserSignSwitch(int userSignSwitch) {
        putInt(USER_SIGN_SWITCH, userSignSwitch);
    }

    public int getUserLotterySwitch() {
        return getInt(USER_LOTTERY_SWITCH);
    }

    public void saveUserLotterySwitch(int userLotterySwitch) {
        putInt(USER_LOTTERY_SWITCH, userLotterySwitch);
    }

    public int getMatchSwitch() {
        return getInt(MATCH_SWITCH);
    }

    public void saveMatchSwitch(int MatchSwitch) {
        putInt(MATCH_SWITCH, MatchSwitch);
    }


    public int getChatSwitch() {
        return getInt(CHAT_SWITCH);
    }

    public void saveChatSwitch(int chatSwitch) {
        putInt(CHAT_SWITCH, chatSwitch);
    }

    /**
     * Passes 0 explicitly, which gives the same result as the one-argument getInt.
     */
    public int getChatSpendGold() {
        return getInt(CHAT_SPEND_GOLD, 0);
    }

    public void saveChatSpendGold(int chatSpendGold) {
        putInt(CHAT_SPEND_GOLD, chatSpendGold);
    }

    public int getGameSwitch() {
        return getInt(GAME_SWITCH);
    }

    public void saveGameSwitch(int gameSwitch) {
        putInt(GAME_SWITCH, gameSwitch);
    }

    public int getFreeVideoSwitch() {
        return getInt(FREE_VIDEO_SWITCH);
    }

    public void saveFreeVideoSwitch(int freeVideoSwitch) {
        putInt(FREE_VIDEO_SWITCH, freeVideoSwitch);
    }

    public int getFreeVideoTime() {
        return getInt(FREE_VIDEO_TIME);
    }

    public void saveFreeVideoTime(int freeVideoTime) {
        putInt(FREE_VIDEO_TIME, freeVideoTime);
    }

    public int getPhoneFareSwitch() {
        return getInt(PHONE_FARE_SWITCH);
    }

    public void savePhoneFareSwitch(int phoneFareSwitch) {
        putInt(PHONE_FARE_SWITCH, phoneFareSwitch);
    }

    /**
     * The gift count pairs through saveMatchCount store one int per key with a default of 0. The
     * getter names do not always echo the key, for example getWAGiftCount reads
     * WHATSAPP_GIFT_COUNT.
     */
    public int getPhotoGiftCount() {
        return getInt(PHOTO_GIFT_COUNT);
    }

    public void savePhotoGiftCount(int photoGiftCount) {
        putInt(PHOTO_GIFT_COUNT, photoGiftCount);
    }

    public int getVideoCount() {
        return getInt(VIDEO_COUNT);
    }

    public void saveVideoCount(int videoCount) {
        putInt(VIDEO_COUNT, videoCount);
    }

    public int getPhoneGiftCount() {
        return getInt(PHONE_GIFT_COUNT);
    }

    public void savePhoneGiftCount(int phoneGiftCount) {
        putInt(PHONE_GIFT_COUNT, phoneGiftCount);
    }


    public int getTwitterGiftCount() {
        return getInt(TWITTER_GIFT_COUNT);
    }

    public void saveTwitterGiftCount(int twitterGiftCount) {
        putInt(TWITTER_GIFT_COUNT, twitterGiftCount);
    }

    public int getFacebookGiftCount() {
        return getInt(FACEBOOK_GIFT_COUNT);
    }

    public void saveFacebookGiftCount(int facebookGiftCount) {
        putInt(FACEBOOK_GIFT_COUNT, facebookGiftCount);
    }

    public int getWAGiftCount() {
        return getInt(WHATSAPP_GIFT_COUNT);
    }

    public void saveWhatsAppGiftCount(int whatsAppGiftCount) {
        putInt(WHATSAPP_GIFT_COUNT, whatsAppGiftCount);
    }

    public int getWeiXinGiftCount() {
        return getInt(WEIXIN_GIFT_COUNT);
    }

    public void saveWeiXinGiftCount(int weiXinGiftCount) {
        putInt(WEIXIN_GIFT_COUNT, weiXinGiftCount);
    }

    public int getQqGiftCount() {
        return getInt(QQ_GIFT_COUNT);
    }

    public void saveQqGiftCount(int qqGiftCount) {
        putInt(QQ_GIFT_COUNT, qqGiftCount);
    }

    /**
     * Reads and writes MATCH_GIFT_COUNT, whose stored text is lowercase.
     */
    public int getMatchCount() {
        return getInt(MATCH_GIFT_COUNT);
    }

    public void saveMatchCount(int matchGiftCount) {
        putInt(MATCH_GIFT_COUNT, matchGiftCount);
    }

    /**
     * The share strings return null when never saved, not an empty string, so callers building
     * text or links from them get null on a fresh install.
     */
    public String getShareDesc() {
        return getString(SHARE_DESC);
    }

    public void saveShareDesc(String mShareDesc) {
        putString(SHARE_DESC, mShareDesc);
    }

    public String getShareUrl() {
        return getString(SHARE_URL);
    }

    public void saveShareUrl(String mShareUrl) {
        putString(SHARE_URL, mShareUrl);
    }

    public String getSmallShareTitle() {
        return getString(SMALL_SHARE_TITLE);
    }

    public void saveSmallShareTitle(String smallShareTitle) {
        putString(SMALL_SHARE_TITLE, smallShareTitle);
    }

    public String getSmallShareUrl() {
        return getString(SMALL_SHARE_URL);
    }

    public void saveSmallShareUrl(String smallShareUrl) {
        putString(SMALL_SHARE_URL, smallShareUrl);
    }

    /**
     * Despite the method name, this pair uses the SMALL_SHARE_DOWNLOAD_URL key.
     */
    public String getShareDownUrl() {
        return getString(SMALL_SHARE_DOWNLOAD_URL);
    }

    public void saveShareDownUrl(String smallShareDownUrl) {
        putString(SMALL_SHARE_DOWNLOAD_URL, smallShareDownUrl);
    }
    /**
     * The banner link pairs behave like the share strings: stored as given and null until first
     * saved.
     */
    public String getGoldBanner() {
        return getString(NOBLE_BANNER_GOLD_URL);
    }

    public void saveGoldBanner(String goldBanner) {
        putString(NOBLE_BANNER_GOLD_URL, goldBanner);
    }
    public String getFareBanner() {
        return getString(NOBLE_BANNER_FARE_URL);
    }

    public void saveFareBanner(String fareBanner) {
        putString(NOBLE_BANNER_FARE_URL, fareBanner);
    }



    public String getShareTitle() {
        return getString(SHARE_TITLE);
    }

    public void saveShareTitle(String mShareTitle) {
        putString(SHARE_TITLE, mShareTitle);
    }

    public String getSharePhoto() {
        return getString(SHARE_PHOTO);
    }

    public void saveSharePhoto(String sharePhoto) {
        putString(SHARE_PHOTO, sharePhoto);
    }

    /**
     * Returns 0 until saveExchangeRatio has run, since the key has no custom default.
     */
    public int getExchangeRatio() {
        return getInt(EXCHANGE_RATIO);
    }

    public void saveExchangeRatio(int exchangeRatio) {
        putInt(EXCHANGE_RATIO, exchangeRatio);
    }

    /**
     * Unlike most getters, this one has a non-zero fallback. With nothing stored it returns 2000;
     * after saveEachGold(500) it returns 500; after removeKey(EACH_GOLD) it returns 2000 again.
     */
    public int getEachGold() {
        return getInt(EACH_GOLD, 2000);
    }

    public void saveEachGold(int eachGold) {
        putInt(EACH_GOLD, eachGold);
    }
    public int getBisexualSwitch() {
        return getInt(BISEXUAL_SWITCH);
    }

    public void saveBisexualSwitch(int bisexualSwitch) {
        putInt(BISEXUAL_SWITCH, bisexualSwitch);
    }
    /**
     * The switch and the hour value are separate keys, saved and read independently, both
     * defaulting to 0.
     */
    public int getDeleteScriptSwitch() {
        return getInt(DELETE_SCRIPT_SWITCH);
    }

    public void saveDeleteScriptSwitch(int switchDeleteScript) {
        putInt(DELETE_SCRIPT_SWITCH, switchDeleteScript);
    }
    public int getDeleteScriptTime() {
        return getInt(DELETE_SCRIPT_TIMER_HOUR);
    }
    public void saveDeleteScriptTime(int deleteScriptHours) {
        putInt(DELETE_SCRIPT_TIMER_HOUR, deleteScriptHours);
    }

    /**
     * Returns null until saveSessionId stores a value, which callers can use to tell that no
     * session was ever saved.
     */
    public String getSessionId() {
        return getString(SESSION_ID);
    }

    /**
     * The four CALL_MASS values are plain ints defaulting to 0. Nothing here links the current
     * number to the maximum or clamps it.
     */
    public int getCallMassClientTimer() {
        return getInt(CALL_MASS_CLIENT_TIMER);
    }

    public void saveCallMassClientTimer(int timer) {
        putInt(CALL_MASS_CLIENT_TIMER, timer);
    }

    public int getCallMassClientNum() {
        return getInt(CALL_MASS_CLIENT_NUM);
    }

    public void saveCallMassClientNum(int num) {
        putInt(CALL_MASS_CLIENT_NUM, num);
    }

    public int getCallMassClientMaxNum() {
        return getInt(CALL_MASS_CLIENT_MAX_NUM);
    }

    public void saveCallMassClientMaxNum(int max) {
        putInt(CALL_MASS_CLIENT_MAX_NUM, max);
    }

    public int getCallMassLoginTime() {
        return getInt(CALL_MASS_LOGIN_TIME);
    }

    public void saveCallMassLoginTime(int time) {
        putInt(CALL_MASS_LOGIN_TIME, time);
    }

    /**
     * Passes 0 as default, so with no saved value the tab is not hidden; only 1 hides it.
     */
    public boolean isHiddenRankingTab() {
        return 1 == getInt(IS_HIDDEN_RANKING_TAB,0);
    }

    public void saveHiddenRankingTab(int value) {
        // Writes through the shared editor directly, with the same effect as
        // putInt(IS_HIDDEN_RANKING_TAB, value).
        editor.putInt(IS_HIDDEN_RANKING_TAB,value);
        editor.commit();
    }


    /**
     * 0 is returned when no user id has been saved, so 0 serves as the "not set" value for
     * callers.
     */
    public int getUserId() {
        return getInt(USER_ID);
    }

    /**
     * The man and woman values use separate keys with a default of 0, and the saves commit
     * immediately, like putInt.
     */
    public int getExtensionDivisionMan() {
        return getInt(EXTENSION_DIVISION_MAN);
    }

    public void saveExtensionDivisionMan(int value) {
        editor.putInt(EXTENSION_DIVISION_MAN,value);
        editor.commit();
    }

    public int getExtensionDivisionWoman() {
        return getInt(EXTENSION_DIVISION_WOMAN);
    }

    public void saveExtensionDivisionWoman(int value) {
        editor.putInt(EXTENSION_DIVISION_WOMAN,value);
        editor.commit();
    }

    public void saveUserId(int userId) {
        putInt(USER_ID, userId);
    }

    /**
     * Passing null removes the key, because SharedPreferences treats a null String as a removal. A
     * later getSessionId then returns null again.
     */
    public void saveSessionId(String mSessionId) {
        putString(SESSION_ID, mSessionId);
    }

    /**
     * The tab indexes are stored as given, and getDefaultTab and getBottomDefaultTab fall back to
     * 0 when unset.
     */
    public void saveDefaultTab(int value) {
        editor.putInt(DEFAULT_TAB,value);
        editor.commit();
    }

    public int getDefaultTab() {
        return getInt(DEFAULT_TAB,0);
    }

    public void saveBottomDefaultTab(int value) {
        editor.putInt(BOTTOM_DEFAULT_TAB,value);
        editor.commit();
    }

    public int getBottomDefaultTab() {
        return getInt(BOTTOM_DEFAULT_TAB,0);
    }

    /**
     * This switch is stored as a boolean, unlike most switches here, which are ints. Reading
     * HOME_DYNAMIC_SWITCH with getInt would throw ClassCastException. Unset reads as false.
     */
    public boolean isHomeDynamicOpen() {
        return getBoolean(HOME_DYNAMIC_SWITCH);
    }
    public void saveHomeDynamicSwitch(boolean value) {
        editor.putBoolean(HOME_DYNAMIC_SWITCH,value);
        editor.commit();
    }

    /**
     * Generic accessors used by every typed getter. Missing keys fall back to 0, false or null. A
     * key holding a different type makes SharedPreferences throw ClassCastException.
     */
    public long getLong(String key) {
        return sharedPreferences.getLong(key, 0);
    }

    public boolean getBoolean(String key) {
        return sharedPreferences.getBoolean(key, false);
    }

    public int getInt(String key) {
        return sharedPreferences.getInt(key, 0);
    }

    /**
     * Use this overload when 0 is a meaningful stored value and an unset key must read
     * differently.
     */
    public int getInt(String key, int defaultValue) {
        return sharedPreferences.getInt(key, defaultValue);
    }

    /**
     * Lets a caller pick the value returned for an absent key; the one-argument form below returns
     * null.
     */
    public String getString(String key, @Nullable String defaultValue) {
        return sharedPreferences.getString(key, defaultValue);
    }

    public String getString(String key) {
        return sharedPreferences.getString(key, null);
    }

    /**
     * commit() writes to storage synchronously on the calling thread. Its boolean success result
     * is ignored, so a failed write passes silently.
     */
    public void putBoolean(String key, boolean value) {
        editor.putBoolean(key, value);
        editor.commit();
    }

    public void putLong(String key, long value) {
        editor.putLong(key, value);
        editor.commit();
    }

    /**
     * Every int setter in the class ends here or repeats these two lines. Each call commits on its
     * own, so nothing is batched between saves.
     */
    public void putInt(String key, int value) {
        editor.putInt(key, value);
        editor.commit();
    }

    /**
     * A null value removes the key instead of storing null, as SharedPreferences defines for
     * putString.
     */
    public void putString(String key, String value) {
        editor.putString(key, value);
        editor.commit();
    }

    /**
     * After removal, getters return their defaults again, for example 2000 for EACH_GOLD and true
     * for isShowChooseChat.
     */
    public void removeKey(String keyData) {
        editor.remove(keyData);
        editor.commit();
    }

    /**
     * Only ever sets the flag to true. The sole way back to false here is
     * removeKey(PERMISSION_DIALOG).
     */
    public void savePermissionDialogShowTag() {
        putBoolean(PERMISSION_DIALOG, true);
    }

    public boolean hasShowPermissionDialog() {
        return getBoolean(PERMISSION_DIALOG);
    }

    /**
     * There are four screen groups: discover, profile, index and message. Each has three ints
     * (interval time, every-day host and max count), all with an explicit default of 0 and plain
     * overwrite on set.
     */
    public int getDiscoverToastIntervalTime() {
        return getInt(DISCOVER_TOAST_INTERVAL_TIME, 0);
    }
    public void setDiscoverToastIntervalTime(int time) {
        putInt(DISCOVER_TOAST_INTERVAL_TIME, time);
    }
    public int getDiscoverEveryDayToastHost() {
        return getInt(DISCOVER_EVERY_DAY_TOAST_HOST, 0);
    }
    public void setDiscoverEveryDayToastHost(int count) {
        putInt(DISCOVER_EVERY_DAY_TOAST_HOST, count);
    }
    public int getDiscoverMaxToastCount() {
        return getInt(DISCOVER_MAX_TOAST_COUNT, 0);
    }
    public void setDiscoverMaxToastCount(int count) {
        putInt(DISCOVER_MAX_TOAST_COUNT, count);
    }
    public int getProfileToastIntervalTime() {
        return getInt(PROFILE_TOAST_INTERVAL_TIME, 0);
    }
    public void setProfileToastIntervalTime(int time) {
        putInt(PROFILE_TOAST_INTERVAL_TIME, time);
    }
    public int getProfileEveryDayToastHost() {
        return getInt(PROFILE_EVERY_DAY_TOAST_HOST, 0);
    }
    public void setProfileEveryDayToastHost(int count) {
        putInt(PROFILE_EVERY_DAY_TOAST_HOST, count);
    }
    public int getProfileMaxToastCount() {
        return getInt(PROFILE_MAX_TOAST_COUNT, 0);
    }
    public void setProfileMaxToastCount(int count) {
        putInt(PROFILE_MAX_TOAST_COUNT, count);
    }
    public int getIndexToastIntervalTime() {
        return getInt(INDEX_TOAST_INTERVAL_TIME, 0);
    }
    public void setIndexToastIntervalTime(int time) {
        putInt(INDEX_TOAST_INTERVAL_TIME, time);
    }
    public int getIndexEveryDayToastHost() {
        return getInt(INDEX_EVERY_DAY_TOAST_HOST, 0);
    }
    public void setIndexEveryDayToastHost(int count) {
        putInt(INDEX_EVERY_DAY_TOAST_HOST, count);
    }
    public int getIndexMaxToastCount() {
        return getInt(INDEX_MAX_TOAST_COUNT, 0);
    }
    public void setIndexMaxToastCount(int count) {
        putInt(INDEX_MAX_TOAST_COUNT, count);
    }
    public int getMessageToastIntervalTime() {
        return getInt(MESSAGE_TOAST_INTERVAL_TIME, 0);
    }
    public void setMessageToastIntervalTime(int time) {
        putInt(MESSAGE_TOAST_INTERVAL_TIME, time);
    }
    public int getMessageEveryDayToastHost() {
        return getInt(MESSAGE_EVERY_DAY_TOAST_HOST, 0);
    }
    public void setMessageEveryDayToastHost(int count) {
        putInt(MESSAGE_EVERY_DAY_TOAST_HOST, count);
    }
    public int getMessageMaxToastCount() {
        return getInt(MESSAGE_MAX_TOAST_COUNT, 0);
    }
    public void setMessageMaxToastCount(int count) {
        putInt(MESSAGE_MAX_TOAST_COUNT, count);
    }
    /**
     * The currency text is stored as given and read back as null until first saved.
     */
    public String getCurrentCurrency() {
        return getString(PAY_CURRENT_CURRENCY);
    }
    public void saveCurrentCurrency(String text) {
        putString(PAY_CURRENT_CURRENCY, text);
    }

    /**
     * The host and agency link pairs store the caller's string unchanged. The
     * HOST_REVENUE_DESC_URL and COIN_AGENCY_URL keys include a trailing space in their stored
     * text.
     */
    public String getHostRevenueDescUrl() {
        return getString(HOST_REVENUE_DESC_URL);
    }

    public void saveHostRevenueDescUrl(String url) {
        putString(HOST_REVENUE_DESC_URL, url);
    }

    public String getCoinAgencyUrl() {
        return getString(COIN_AGENCY_URL);
    }

    public void saveCoinAgencyUrl(String url) {
        putString(COIN_AGENCY_URL, url);
    }

    public String getApplyHostUrl() {
        return getString(APPLY_HOST_URL);
    }

    public void saveApplyHostUrl(String url) {
        putString(APPLY_HOST_URL, url);
    }

    public String getEditApplyHostUrl() {
        return getString(EDIT_APPLY_HOST_URL);
    }

    public void saveEditApplyHostUrl(String url) {
        putString(EDIT_APPLY_HOST_URL, url);
    }

    /**
     * Stored as a boolean so that isShowChooseChat can tell an explicit false from a key never
     * written.
     */
    public void saveChooseChatSwitch(boolean isChooseChat) {
        editor.putBoolean(CHOOSE_CHAT_SWITCH,isChooseChat);
        editor.commit();
    }

    public void saveShowChooseChatTips(boolean showTips) {
        editor.putBoolean(SHOW_CHOOSE_CHAT_TIPS,showTips);
        editor.commit();
    }

    /**
     * Unset reads as false, so the tips count as not yet shown on a fresh install.
     */
    public boolean hasShowChooseChatTips() {
        return getBoolean(SHOW_CHOOSE_CHAT_TIPS);
    }

    /**
     * contains() is checked first because getBoolean would report false for a missing key. This
     * way an unset switch defaults to showing, while a saved false still hides.
     */
    public boolean isShowChooseChat() {
        if (!sharedPreferences.contains(CHOOSE_CHAT_SWITCH)) {
        return true;
        }
        return getBoolean(CHOOSE_CHAT_SWITCH);
    }

    /**
     * Both agency keys carry a trailing space in their stored text, so code outside this class
     * must use these constants.
     */
    public String getAgencyCenterDetailUrl() {
        return getString(AGENCY_CENTER_DETAIL_URL);
    }

    public String getAgencyCenterUrl() {
        return getString(AGENCY_CENTER_URL);
    }

    public void saveAgencyCenterDetailUrl(String url) {
        putString(AGENCY_CENTER_DETAIL_URL, url);
    }

    public void saveAgencyCenterUrl(String url) {
        putString(AGENCY_CENTER_URL, url);
    }


    public boolean hasVerify() {
        return getBoolean(HAS_VERIFY);
    }
    /**
     * The boxed Boolean is unboxed when passed to putBoolean, so a null argument throws
     * NullPointerException.
     */
    public void saveVerify(Boolean hasVerify) {
        putBoolean(HAS_VERIFY, hasVerify);
    }

    /**
     * The SVIP and VIP picture counts are independent ints with an explicit default of 0.
     */
    public int getSvipPictureGiftCount() {
        return getInt(SVIP_PICTURE_GIFT_COUNT, 0);
    }
    public void saveSvipPictureGiftCount(int value) {
        putInt(SVIP_PICTURE_GIFT_COUNT, value);
    }
    public int getVipPictureGiftCount() {
        return getInt(VIP_PICTURE_GIFT_COUNT, 0);
    }
    public void saveVipPictureGiftCount(int value) {
        putInt(VIP_PICTURE_GIFT_COUNT, value);
    }
    /**
     * The key is a literal with no constant, so the get and save here must keep using the same
     * text. Returns null until first saved.
     */
    public String getServerUrl() {
        return getString("TAG_SERVER_URL");
    }
    public void saveServerUrl(String value) {
        putString("TAG_SERVER_URL", value);
    }

    /**
     * An int that defaults to 0 when unset; the save overwrites it with no checks.
     */
    public int getRejectWaitTime() {
        return getInt(REJECT_WAIT_TIME);
    }
    public void saveRejectWaitTime(int value) {
        putInt(REJECT_WAIT_TIME, value);
    }
    /**
     * Unset reads as false, so a fresh install reports that the privacy prompt has not been shown.
     */
    public boolean getHasShowPrivacy() {
        return getBoolean(HAS_SHOW_PRIVACY);
    }
    public void setHasShowPrivacy(boolean value) {
        putBoolean(HAS_SHOW_PRIVACY, value);
    }
    /**
     * The value is stored and returned as one string, with no splitting here. Its key text ends
     * with a space.
     */
    public String getPayJumpUrls() {
        return getString(PAY_JUMP_URLS);
    }
    public void savePayJumpUrls(String value) {
        putString(PAY_JUMP_URLS, value);
    }

    /**
     * The agreement strings are stored unchanged and read back as null until saved.
     */
    public String getPrivacyAgreement() {
        return getString(PRIVACY_AGREEMENT);
    }
    public void savePrivacyAgreement(String value) {
        putString(PRIVACY_AGREEMENT, value);
    }
    public String getServiceAgreement() {
        return getString(SERVICE_AGREEMENT);
    }
    public void saveServiceAgreement(String value) {
        putString(SERVICE_AGREEMENT, value);
    }
    /**
     * The tab info is kept as one raw string. Any parsing is left to callers, and the getter
     * returns null when unset.
     */
    public String getIndexTabInfo() {
        return getString(INDEX_TAB_INFO);
    }
    public void saveIndexTabInfo(String value) {
        putString(INDEX_TAB_INFO, value);
    }

    /**
     * Like the other link pairs, the rank help string is returned as saved or null, and a null
     * save removes it.
     */
    public String getRankHelpUrl() {
        return getString(RANK_HELP);
    }
    public void saveRankHelpUrl(String value) {
        putString(RANK_HELP, value);
    }
}
