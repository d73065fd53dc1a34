/*
 * Wraps the Adjust attribution SDK in a lazily created singleton. initAdjust starts the SDK in
 * sandbox or production mode, and its attribution listener feeds analysisChannel. analysisChannel
 * stores the tracker, ad group, device id, campaign and full attribution text in shared
 * preferences, marks data as received and starts registration. Static getters and setters read and
 * write those preference keys. The two transEvents overloads map event names to tokens and send
 * them; the second also attaches revenue and an order id for purchases.
 */
package com.weltatix.libfunction.manager;

import android.app.Activity;
import android.content.Context;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.NonNull;

import com.adjust.sdk.Adjust;
import com.adjust.sdk.AdjustAttribution;
import com.adjust.sdk.AdjustConfig;
import com.adjust.sdk.AdjustEvent;
import com.adjust.sdk.LogLevel;
import com.adjust.sdk.OnAttributionChangedListener;
import com.adjust.sdk.OnDeviceIdsRead;
import com.weltatix.libfunction.AppUser;
import com.weltatix.libfunction.beans.AdAttribution;
import com.weltatix.libfunction.netwrok.AppAsyncHttpHelper;
import com.weltatix.libfunction.register.pro.AppRegister;
import com.weltatix.libfunction.utils.AdjustEventUtils;
import com.weltatix.libfunction.utils.ChannelUtil;
import com.blankj.utilcode.util.TimeUtils;
import com.cj.lib.app.app.App;
import com.cj.lib.app.env.CommonConfig;
import com.cj.lib.app.util.CommonLog;
import com.cj.lib.app.util.SharedPrefencesUtils;

/**
 * 追踪广告来源相关数据,adjust用来将用户注册与广告投放建立联系
 */
public class AdjustManager {

    private static final String TAG = "AdjustManager";

    /**
     * Receives each attribution the SDK reports, after analysisChannel has already stored it.
     */
    public interface IAdjustCallBack {
        void onGetAttribution(AdjustAttribution attribution);
    }

    /**
     * Last non-null attribution given to analysisChannel; while it is null, getAttributionDataStr
     * asks the SDK instead.
     */
    private AdjustAttribution attribution;


    /**
     * Set to true once a non-null attribution arrives, even if storing it threw, and never reset
     * here.
     */
    private boolean dataReceived;

    /**
     * 单例
     */
    private static volatile AdjustManager instance;
    /**
     * token
     */
    private String appToken = "YOUR_ADJUST_APP_TOKEN";

    /**
     * 获取adjust单例
     */
    public static AdjustManager getInstance() {
        // Double-checked locking: the outer test skips the lock once the instance exists, and the
        // inner test stops two threads that both saw null from each creating an instance.
        if (instance == null) {
            synchronized (AdjustManager.class) {
                if (instance == null) {
                    instance = new AdjustManager();
                }
            }
        }
        return instance;
    }

    public static String getAttributeName() {
        return "adjust";
    }

    public static int getTryCount() {
        return SharedPrefencesUtils.getInt("adjust_try_count");
    }

    public static void setTryCount() {
        // Each call adds one to the stored count, so after resetTryCount stores 1, one call here
        // stores 2.
        int tryCount = getTryCount() + 1;
        SharedPrefencesUtils.putInt("adjust_try_count", tryCount);
    }

    public static void resetTryCount() {
        SharedPrefencesUtils.putInt("adjust_try_count", 1);
    }

    public static void setRegisterFlag(boolean flag) {
        SharedPrefencesUtils.putBoolean("adjust_register_flag", flag);
    }

    public static boolean getRegisterFlag() {
        return SharedPrefencesUtils.getBoolean("adjust_register_flag");
    }

    /**
     * The tracker, ad group, adid, campaign and attribution setters below are called by
     * analysisChannel, while the Google id is saved by the callback in initAdjust.
     */
    public static String getTrackerName() {
        return SharedPrefencesUtils.getString("tracker_name");
    }

    public static void setTrackerName(String trackerName) {
        SharedPrefencesUtils.putString("tracker_name", trackerName);
    }

    public static String getAdgroup() {
        return SharedPrefencesUtils.getString("ad_group");
    }

    public static void setAdgroup(String adgroup) {

        SharedPrefencesUtils.putString("ad_group", adgroup);
    }

    public static String getAdjustId() {
        return SharedPrefencesUtils.getString("adjust_id");
    }

    public static void setAdjustId(String adjustId) {
        SharedPrefencesUtils.putString("adjust_id", adjustId);
    }

    public static String getCampaignName() {
        return SharedPrefencesUtils.getString("adjust_campaign_name");
    }

    public static void setCampaignName(String campaignName) {

        SharedPrefencesUtils.putString("adjust_campaign_name", campaignName);
    }

    public static String getAttribution() {
        return SharedPrefencesUtils.getString("ad_attribution");
    }

    public static void setAttribution(String attribution) {

        SharedPrefencesUtils.putString("ad_attribution", attribution);
    }

    public static String getGoogleId() {
        return SharedPrefencesUtils.getString("adjust_google_id");
    }

    public static void saveGoogleId(String googleId) {
        SharedPrefencesUtils.putString("adjust_google_id", googleId);
    }

    /**
     * 获取亚马逊广告id
     */
    public static String getAmazonAdId() {
        // Asks the SDK on every call rather than reading a stored value.
        return Adjust.getAmazonAdId(App.getInstance());
    }

    /**
     * Context from the last initAdjust call, stored even when it is null.
     */
    private Context context;

    /**
     * 初始化adjust广告追踪
     *
     * @param context  上下文
     * @param callBack 回调监听
     */
    public void initAdjust(Context context, final IAdjustCallBack callBack) {
        this.context = context;
        // With a null context nothing is configured and the SDK is not started here, so the
        // listener below never fires.
        if (null != context) {
            String environment;
            // Debug builds report to the sandbox environment and release builds to production.
            if (CommonConfig.isDebug()) {
                environment = AdjustConfig.ENVIRONMENT_SANDBOX;
            } else {
                environment = AdjustConfig.ENVIRONMENT_PRODUCTION;
            }
            AdjustConfig config = new AdjustConfig(context.getApplicationContext(), appToken, environment);
            // Uses the package name as the process name, which is the default name of the app's
            // main process.
            config.setProcessName(this.context.getPackageName());
            config.setUrlStrategy(AdjustConfig.URL_STRATEGY_CHINA);
            config.setLogLevel(CommonConfig.isDebug() ? LogLevel.VERBOSE : LogLevel.ERROR);
            config.setOnAttributionChangedListener(new OnAttributionChangedListener() {
                @Override
                public void onAttributionChanged(AdjustAttribution attribution) {
                    // listen attribution change
                    CommonLog.i(TAG, "onAttributionChanged=" + attribution);
                    // Runs before ChannelUtil and the callback, so the preference values are
                    // already written when they run.
                    analysisChannel(attribution);
                    ChannelUtil.getInstance().setAdAttribution(new AdAttribution(attribution));

                    if (callBack != null) {
                        callBack.onGetAttribution(attribution);
                    }
                }
            });

            // Starts the SDK; the log line after it reads adid, attribution and the SDK version
            // only once this call has been made.
            Adjust.onCreate(config);
            Log.i(TAG, "environment=" + environment + ",token=" + appToken + ",attribute_device_id=" + Adjust.getAdid() + ",attribution=" + Adjust.getAttribution() +
                    ",sdk_version=" + Adjust.getSdkVersion() + ",amazon_adId=" + Adjust.getAmazonAdId(context.getApplicationContext()) +
                    ",time=" + SystemClock.elapsedRealtime());

            // The Google ad id arrives later in this callback, so getGoogleId may return no value
            // until it has fired.
            Adjust.getGoogleAdId(context.getApplicationContext(), new OnDeviceIdsRead() {
                @Override
                public void onGoogleAdIdRead(String googleAdId) {
                    Log.i(TAG, "onGoogleAdIdRead google id: " + googleAdId);
                    saveGoogleId(googleAdId);
                }
            });
        }
    }


    /**
     * Maps app event names to Adjust event tokens, and both transEvents overloads use it.
     */
    @NonNull
    private AdjustEventUtils.IEventToken eventToken = AdjustEventUtils.getToken();


    /**
     * adjust功能处理事件
     *
     * @param eventName 事件名称
     */
    public void transEvents(String eventName) {
        // What an unknown event name maps to depends on the IEventToken implementation.
        String adjustToken = eventToken.map(eventName);
        CommonLog.i(TAG, "eventName:" + eventName + ",uid=" + AppUser.getInstance().getUser().getId() + ",action_time" + "=" + TimeUtils.getNowString()
                + ",adjustToken=" + adjustToken);
        AdjustEvent adjustEvent = new AdjustEvent(adjustToken);
        Adjust.trackEvent(adjustEvent);
    }

    public String getAttributionDataStr() {
        StringBuilder sb = new StringBuilder();
        // Prefers the attribution stored by analysisChannel over asking the SDK; appending a null
        // through StringBuilder yields the text "null" instead of throwing.
        sb.append(attribution == null ? Adjust.getAttribution() : attribution);
        sb.append("");
        return sb.toString();
    }


    /**
     * 解析渠道数据
     *
     * @param attribution 广告渠道属性
     */
    public void analysisChannel(AdjustAttribution attribution) {
        // A null attribution is ignored: nothing is stored, dataReceived keeps its value and
        // registration is not started.
        if (null == attribution) {
            return;
        }
        this.attribution = attribution;
        // Any exception while storing is only printed, and the lines after this block still mark
        // data as received and start registration.
        try {
            CommonLog.i(TAG, "receive attribute_ and now analysis:" + attribution);
            setTrackerName(attribution.trackerName);
            setAdgroup(attribution.adgroup);
            setAdjustId(attribution.adid);
            setCampaignName(attribution.campaign);
            // Stores the SDK object's toString text, which getAttribution later returns.
            setAttribution(attribution + "");

            CommonLog.i(TAG, "=============> trackerName: " + attribution.trackerName + " attribution.adgroup: " + attribution.adgroup +
                    "  attribution.adid： " + attribution.adid + "  attribution.campaign: " + attribution.campaign);
            CommonLog.i(TAG, "=============> imei: " + AppAsyncHttpHelper.generateDeviceId());
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The flag is set before registration starts, so isGetData already returns true when
        // startRegister runs.
        dataReceived = true;
        AppRegister.startRegister(App.getInstance());
    }

    /**
     * 该广告是否获取到数据
     */
    public boolean isGetData() {
        return dataReceived;
    }

    /**
     * The lifecycle hooks forward session pause and resume to the SDK; the activity argument is
     * not used.
     */
    public void onActivityPaused(Activity activity) {
        Adjust.onPause();
    }

    public void onActivityResumed(Activity activity) {
        Adjust.onResume();
    }

    /**
     * 充值的时候调用,支付需要传这个参数
     *
     * @param orderId       订单号
     * @param payAction     支付操作
     * @param money         充值的量
     * @param goodId        商品id
     * @param currencyToken 货币类型代码
     */
    public void transEvents(String payAction, double money, String goodId, String currencyToken, String orderId) {
        String eventName;
        // An empty or null currency falls back to USD.
        if (TextUtils.isEmpty(currencyToken)) {
            currencyToken = "USD";
        }

        // Only the three known goods map to named events: for example, "pay_svip" becomes
        // "adjust_buy", and any other id becomes "undefined". A null goodId throws a
        // NullPointerException, because a switch on a string calls hashCode on it.
        switch (goodId) {
            case "pay_gold":
                eventName = "adjust_pay";
                break;
            case "pay_vip":
            case "pay_svip":
                eventName = "adjust_buy";
                break;
            default:
                eventName = "undefined";
                break;
        }
        String adjustToken = eventToken.map(eventName);
        CommonLog.i(TAG, "eventName=" + eventName + ",uid=" + AppUser.getInstance().getUid() + ",payAction=" + payAction + ",money=" + money + ",currencyType=" + currencyToken + ",oid=" + orderId + ",adjustToken=" + adjustToken);
        AdjustEvent adjustEvent = new AdjustEvent(adjustToken);
        if (!TextUtils.isEmpty(payAction)) {
            adjustEvent.addCallbackParameter("payAction", payAction);
        }
        // Revenue is attached for any amount of zero or more; a negative amount sends the event
        // without revenue.
        if (money >= 0) {
            adjustEvent.setRevenue(money, currencyToken);
        }
        if (!TextUtils.isEmpty(orderId)) {
            // The order id is sent as the event's callback id; without an order id the event goes
            // out with no callback id.
            adjustEvent.setCallbackId(orderId);
        }
        Adjust.trackEvent(adjustEvent);
    }


}
