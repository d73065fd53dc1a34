/*
 * Sets up process-wide services when the app process starts and tracks its activities for the rest
 * of the code, which reaches it through the static getInstance(). attachBaseContext prepares
 * SPManager and the locale-wrapped context; onCreate then runs initApp, which fills the static
 * Properties and PayConfig values, configures logging, the HTTP cache, the push token, the
 * install-referrer report, notification channels, the video player and face rendering. Lifecycle
 * callbacks keep a Vector of created activities, the latest activity context, and a count of
 * started activities. When that count goes from 0 to 1 or from 1 to 0, the app reports its run
 * status to the server, connects the web socket, toggles ChatManager's background mode and sends a
 * package-local broadcast.
 */
package com.synenix.xy.application;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.net.Uri;
import android.net.http.HttpResponseCache;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.RemoteException;
import android.os.UserManager;
import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;
import androidx.multidex.MultiDex;

import com.weltatix.libfunction.AppUser;
import com.weltatix.libfunction.beans.User;
import com.weltatix.libfunction.manager.AdjustManager;
import com.weltatix.libfunction.netwrok.AppAsyncHttpHelper;
import com.weltatix.libfunction.netwrok.AsyncHttpHelper;
import com.weltatix.libfunction.utils.ChannelUtil;
import com.android.installreferrer.api.InstallReferrerClient;
import com.android.installreferrer.api.InstallReferrerStateListener;
import com.android.installreferrer.api.ReferrerDetails;
import com.blankj.utilcode.util.LogUtils;
import com.cj.lib.app.app.App;
import com.cj.lib.app.app.Properties;
import com.cj.lib.app.debug.DebugHandler;
import com.cj.lib.app.dispatcher.FlavorHandler;
import com.cj.lib.app.dispatcher.LibsHandler;
import com.cj.lib.app.paser.ParserCreateor;
import com.cj.lib.app.util.AppUtil;
import com.cj.lib.app.util.DialogFragmentHelper;
import com.cj.lib.app.util.ThreadUtils;
import com.elvishew.xlog.LogConfiguration;
import com.elvishew.xlog.LogLevel;
import com.elvishew.xlog.XLog;
import com.faceunity.core.callback.OperateCallback;
import com.faceunity.core.faceunity.FURenderManager;
import com.faceunity.core.utils.FULogger;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.messaging.FirebaseMessaging;
import com.synenix.xy.ChatManager;
import com.synenix.xy.R;
import com.synenix.xy.UserConfigManager;
import com.synenix.xy.activity.AudioCallActivity;
import com.synenix.xy.activity.AudioChatViewActivity;
import com.synenix.xy.activity.BaseActivity;
import com.synenix.xy.activity.ChatActivity;
import com.synenix.xy.activity.EveryDaySignActivity;
import com.synenix.xy.activity.MainActivity;
import com.synenix.xy.activity.RingRingActivity;
import com.synenix.xy.activity.VideoCallActivity;
import com.synenix.xy.activity.VideoChatViewActivity;
import com.synenix.xy.config.PayConfig;
import com.synenix.xy.dialog.SignInDialog;
import com.synenix.xy.dispatcher.FlavorHandlerImpl;
import com.synenix.xy.faceunity.authpack;
import com.synenix.xy.fragment.ConfirmDialogFragment;
import com.synenix.xy.manager.CallStatusManager;
import com.synenix.xy.util.AppConfig;
import com.synenix.xy.util.AppLog;
import com.synenix.xy.util.ApplicationUtil;
import com.synenix.xy.util.DeviceInfo;
import com.synenix.xy.util.ImageHelper;
import com.synenix.xy.util.NotificationUtils;
import com.synenix.xy.util.PreferenceHelper;
import com.synenix.xy.util.UmengPushHelper;
import com.synenix.xy.util.WebSocketUtil;
import com.synenix.xy.widget.LoginInvalidDialog;
import com.opensource.svgaplayer.utils.log.ILogger;
import com.opensource.svgaplayer.utils.log.SVGALogger;
import com.qd.bright.utils.LocalLanguageUtil;
import com.qd.bright.utils.SPManager;
import com.twitter.sdk.android.core.DefaultLogger;
import com.twitter.sdk.android.core.Twitter;
import com.twitter.sdk.android.core.TwitterAuthConfig;
import com.twitter.sdk.android.core.TwitterConfig;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Method;
import java.util.Vector;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

import org.json.JSONObject;

import xyz.doikki.videoplayer.exo.ExoMediaPlayerFactory;
import xyz.doikki.videoplayer.player.BaseVideoView;
import xyz.doikki.videoplayer.player.VideoViewConfig;
import xyz.doikki.videoplayer.player.VideoViewManager;

public class LokApp extends App {

    /**
     * Used as the log tag for the lifecycle traces and the face-rendering registration failure.
     */
    private static String TAG = LokApp.class.getSimpleName();
    /**
     * Set in attachBaseContext and again in initApp, so getInstance() returns null only if called
     * before attachBaseContext has run.
     */
    private static LokApp sInstance = null;

    /**
     * Set through setMainActivity; the lifecycle callbacks and notification helpers reach the
     * ChatManager through it, and each of them checks it for null first.
     */
    private MainActivity mMainActivity;
    private ChatActivity mChatActivity;
    /**
     * Created in initApp before the lifecycle callbacks are registered; holds activities in
     * creation order, appended in onActivityCreated and removed in onActivityDestroyed, and its
     * last element is what currentActivity() returns.
     */
    private Vector<Activity> mActivityStack;

    private VideoCallActivity mVideoCallActivity;
    private VideoChatViewActivity mVideoChatActivity;

    /**
     * Updated on activity create, start and resume, holding the parent when the activity is
     * embedded in one; it is never cleared on stop or destroy, so it keeps the last value written.
     */
    private Context mCurrentActivityContext;
    private UserConfigManager mUserConfigManager;
    /**
     * Set to true partway through initApp; other code reads and overwrites it through isFlag and
     * setFlag.
     */
    private boolean mFlag = false;
    private String mAppNameDesc;

    /**
     * Number of activities between onActivityStarted and onActivityStopped; a value above zero is
     * what isForeground() reports as foreground.
     */
    private int mActivityCount;

    /**
     * True only while finishAllActivity is running its finish loop.
     */
    private boolean mFinishingAllActivity;

    /**
     * Built by showAccountDialog and dismissed and dropped whenever any activity pauses.
     */
    private LoginInvalidDialog mLoginInvalidDialog;

    private InstallReferrerClient mInstallReferrerClient;

    /**
     * The no-argument Handler binds to the looper of the thread that constructs the application
     * object, which is the main thread; showSignIn posts its delayed check here.
     */
    private Handler mHandler = new Handler();

    public static LokApp getInstance() {
        return sInstance;
    }

    @Override
    public MainActivity getMainActivity() {
        return mMainActivity;
    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
    private void initUserManager() {
        try {
            Method userManagerGet;
            userManagerGet = UserManager.class.getMethod("get", Context.class);

            userManagerGet.setAccessible(true);
            userManagerGet.invoke(null, this);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * Called when the first activity starts. It does nothing without a logged-in user or unless
     * getSex() returns 2, and setPackage keeps the broadcast inside this app.
     */
    private void sendHideMessageBroadcast() {
        User user = AppUser.getInstance().getUser();
        if (user == null) {
            return;
        }
        int sex = user.getSex();
        if (sex == 2) {
            Intent intent = new Intent("com.synenix.weltatix.ACTION_NOTIFY_HIDE_MESSAGE");
            intent.setPackage(getPackageName());
            sendBroadcast(intent);
        }
    }

    /**
     * Counterpart of sendHideMessageBroadcast, called when the last started activity stops, with
     * the same user and getSex() check.
     */
    private void sendShowMessageBroadcast() {
        User user = AppUser.getInstance().getUser();
        if (user == null) {
            return;
        }
        int sex = user.getSex();
        if (sex == 2) {
            Intent intent = new Intent("com.synenix.weltatix.ACTION_NOTIFY_SHOW_MESSAGE");
            intent.setPackage(getPackageName());
            sendBroadcast(intent);
        }
    }

    /**
     * Installs the debug, libs and flavor handler implementations; initApp hands it to the
     * ThreadUtils executor instead of calling it directly, so initApp does not wait for it.
     */
    private Runnable mInitRunnable = new Runnable() {
        @Override
        public void run() {
            DebugHandler.getInstance().initDebugHandler(new com.synenix.xy.debug.handler.DebugHandlerImpl());
            LibsHandler.getInstance().initLibsHandler(new com.synenix.xy.dispatcher.LibsHandlerImpl());
            FlavorHandler.getInstance().initFlavorHandler(new FlavorHandlerImpl());
        }
    };

    /**
     * Runs from onCreate, and the order of its steps matters: sInstance is set before
     * DeviceInfo.initMain receives it, mActivityStack exists before registerLifecycleCallbacks can
     * add to it, and initProperties fills Properties.CN before getShuMengId reads it.
     */
    private void initApp() {

        sInstance = this;

        ThreadUtils.execute().execute(mInitRunnable);

        LogUtils.getConfig();

        // Called before the first isDebug() read below, which picks the log levels for XLog, SVGA,
        // the video player and face rendering.
        AppConfig.setIsDebug();

        /* XLog 初始化 */
        XLog.init(new LogConfiguration.Builder()
                        .logLevel(AppConfig.isDebug() ? LogLevel.ALL // 指定日志级别
                                : LogLevel.NONE)
                        .tag("X-LOG") // 指定 TAG
                        .enableThreadInfo() // 允许打印线程信息
                        .enableStackTrace(2) // 允许打印深度为 2 的调用栈信息
                        .enableBorder() // 允许打印日志边框
                        .build()
        );

        DeviceInfo.initMain(sInstance);
        AdjustManager.getInstance().initAdjust(this,null);

        // Must exist before registerLifecycleCallbacks, because onActivityCreated adds to it
        // straight away.
        mActivityStack = new Vector<>();
        mUserConfigManager = new UserConfigManager();
        initProperties(getApplicationContext());
        // Passes the channel that initProperties just stored and VALUES_CHANNEL_ID, which is 1 by
        // this point.
        DeviceInfo.getShuMengId(sInstance, Properties.CN,VALUES_CHANNEL_ID);
        initAppName();
        initUserManager();
        registerLifecycleCallbacks();
        mFlag = true;
        ImageHelper.init(this);

        // The SDK is built with debug turned off but with a DefaultLogger at DEBUG level.
        Twitter.initialize(new TwitterConfig.Builder(this)
                .logger(new DefaultLogger(Log.DEBUG))
                .twitterAuthConfig(new TwitterAuthConfig("YOUR_TWITTER_CONSUMER_KEY", "YOUR_TWITTER_CONSUMER_SECRET"))
                .debug(false)
                .build());


        // One try covers both steps, so an IOException from installing the cache also skips the
        // SVGA logger setup that follows it.
        try {
            // The limit works out to 128 × 1024 × 1024 = 134,217,728 bytes in an "http" folder
            // under the cache directory; HttpResponseCache serves HttpURLConnection requests made
            // after it is installed.
            HttpResponseCache.install(new File(getApplicationContext().getCacheDir(), "http"), 128 * 1024 * 1024L);
            SVGALogger.INSTANCE.setLogEnabled(AppConfig.isDebug());
            // Only info and error are forwarded to android.util.Log; debug, warn and verbose
            // messages are dropped.
            SVGALogger.INSTANCE.injectSVGALoggerImp(new ILogger() {
                @Override
                public void info(@NonNull String name, @androidx.annotation.NonNull String block) {
                    Log.i(name, block);
                }

                @Override
                public void debug(@NonNull String name, @androidx.annotation.NonNull String block) {

                }

                @Override
                public void error(@NonNull String name, @androidx.annotation.Nullable String block, @androidx.annotation.Nullable Throwable error) {
                    // String.valueOf turns a null block into the text "null" rather than passing
                    // null to Log.e.
                    Log.e(name, String.valueOf(block), error);
                }

                @Override
                public void warn(@NonNull String name, @androidx.annotation.NonNull String block) {

                }

                @Override
                public void verbose(@NonNull String name, @androidx.annotation.NonNull String block) {

                }
            });
        } catch (IOException e) {
            e.printStackTrace();
        }

        // The referrer lookup repeats on every launch until the server has accepted a report once;
        // initInstallReferrer sets the flag when that happens.
        if (!SPManager.getInstance().isSendReferrerInfo()) {
            initInstallReferrer();
        }
        try {
            // Token retrieval is asynchronous, and the listener stores the result later, after
            // initApp has returned.
            FirebaseMessaging.getInstance().setAutoInitEnabled(true);
            FirebaseMessaging.getInstance().getToken().addOnCompleteListener(new OnCompleteListener<String>() {

                @Override
                public void onComplete(@NonNull Task<String> task) {
                    // getResult() is called for the log line before isSuccessful() is checked; on
                    // a failed task it throws, the catch absorbs it, and so the token is stored
                    // only on success.
                    try {
                        AppLog.i("MyFirebaseMessagingService", "=============> onComplete token: " + task.getResult());
                        if (task.isSuccessful()) {
                            // This stored token is what postAppRunStatu sends as "token".
                            DeviceInfo.setFirebaseToken(task.getResult());
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The channels are created during startup so they exist before any notification is posted
        // through them.
        NotificationUtils.createFirebaseChannels();
        NotificationUtils.createVideoCallChannels();

        // Global configuration for every video view: an ExoPlayer backend, center-crop scaling,
        // and logging only in debug.
        VideoViewManager.setConfig(VideoViewConfig.newBuilder()
                .setLogEnabled(AppConfig.isDebug())
                .setPlayerFactory(ExoMediaPlayerFactory.create())//ExoPlayer
                .setScreenScaleType(BaseVideoView.SCREEN_SCALE_CENTER_CROP)
                .build());

        initFaceUnity();
    }

    private void initAppName() {
        // Runs after initProperties, so PayConfig.APP_NAME does not see this value.
        mAppNameDesc = AppUtil.getAppName(this);
        AppLog.i("***", "initAppDesc mAppNameDesc: " + mAppNameDesc);
    }

    /**
     * Connects to the install-referrer service asynchronously. On an OK response it reads the
     * referrer details and posts them to the server unless the build is a test build, and a
     * successful post sets the flag checked in initApp. A failed post, a test build or a non-OK
     * code leaves the flag false, so the next launch tries again.
     */
    private void initInstallReferrer() {
        mInstallReferrerClient = InstallReferrerClient.newBuilder(this).build();
        mInstallReferrerClient.startConnection(new InstallReferrerStateListener() {
            @Override
            public void onInstallReferrerSetupFinished(int responseCode) {
                switch (responseCode) {
                    case InstallReferrerClient.InstallReferrerResponse.OK:
                        // Connection established.
                        try {
                            ReferrerDetails response = mInstallReferrerClient.getInstallReferrer();
                            String referrerUrl = response.getInstallReferrer();
                            long referrerClickTime = response.getReferrerClickTimestampSeconds();
                            long appInstallTime = response.getInstallBeginTimestampSeconds();
                            boolean instantExperienceLaunched = response.getGooglePlayInstantParam();

                            AsyncHttpHelper.RequestParams requestParams = new AsyncHttpHelper.RequestParams();
                            // Both timestamps are seconds sent as decimal strings, and the instant
                            // flag becomes "1" or "0".
                            requestParams.put("referrer_url", referrerUrl);
                            requestParams.put("referrer_click_time", "" + referrerClickTime);
                            requestParams.put("appInstall_time", "" + appInstallTime);
                            requestParams.put("instant_experience_launched", instantExperienceLaunched ? "1" : "0");

                            // In a test configuration nothing is posted, so the sent flag stays
                            // false.
                            if (!AppConfig.isTest()) {
                                AppAsyncHttpHelper.httpsPost("/app/user/user_invite.php", requestParams, new AsyncHttpHelper.OnHttpListener<JSONObject>() {
                                    @Override
                                    public void onHttpListener(boolean state, JSONObject jsonObject) {
                                        if (state) {
                                            SPManager.getInstance().setSendReferrerInfo(true);
                                        }
                                    }
                                });
                            }
                        } catch (RemoteException e) {
                            e.printStackTrace();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        break;
                    // Unsupported and unavailable results are ignored and no retry is scheduled
                    // here; any other code also falls through to endConnection.
                    case InstallReferrerClient.InstallReferrerResponse.FEATURE_NOT_SUPPORTED:
                        // API not available on the current Play Store app.
                        break;
                    case InstallReferrerClient.InstallReferrerResponse.SERVICE_UNAVAILABLE:
                        // Connection couldn't be established.
                        break;
                }
                // Closed after every response code, once the referrer details have been read or
                // the setup has ended without them.
                mInstallReferrerClient.endConnection();
            }

            // A lost service connection is ignored and no reconnect is attempted.
            @Override
            public void onInstallReferrerServiceDisconnected() {
            }
        });
    }

    /**
     * Fills static Properties and PayConfig fields that other code reads; ParserCreateor is
     * initialised first with the same context.
     */
    private void initProperties(Context context) {

        ParserCreateor.getInstance().init(context);

        Properties.phoneModel = ApplicationUtil.getPhoneModel();
        Properties.phoneWidth = ApplicationUtil.getScreenWidth(context);
        Properties.CPU_CORES = ApplicationUtil.getCPUCores();
        Properties.IMEI = AppUtil.getHardwareId(context);
        Properties.density = ApplicationUtil.getDensity(context);
        Properties.SDK_VERSION = ApplicationUtil.getSDKVersion();
        Properties.CN = ChannelUtil.getInstance().getChannel();
        Properties.PACKAGE_NAME = context.getPackageName();
        Properties.TALKING_APP_ID = AppUtil.getTDAppId(context);
        Properties.VERSION_CODE = "688";
        AppLog.i("***", "channel: " + Properties.CN);

        PayConfig.VERSION_CODE = Properties.VERSION_CODE;
        // Each pay-type constant is assigned the number at the end of its own name, for example
        // WECHAT_PAY_TYPE_26 gets 26.
        PayConfig.WECHAT_PAY_TYPE_1 = 1;
        PayConfig.WECHAT_PAY_TYPE_2 = 2;
        PayConfig.WECHAT_PAY_TYPE_3 = 3;
        PayConfig.WECHAT_PAY_TYPE_4 = 4;
        PayConfig.WECHAT_PAY_TYPE_5 = 5;
        PayConfig.WECHAT_PAY_TYPE_6 = 6;
        PayConfig.WECHAT_PAY_TYPE_8 = 8;
        PayConfig.WECHAT_PAY_TYPE_10 = 10;
        PayConfig.WECHAT_PAY_TYPE_11 = 11;
        PayConfig.WECHAT_PAY_TYPE_12 = 12;
        PayConfig.WECHAT_PAY_TYPE_13 = 13;
        PayConfig.WECHAT_PAY_TYPE_14 = 14;
        PayConfig.WECHAT_PAY_TYPE_15 = 15;
        PayConfig.WECHAT_PAY_TYPE_16 = 16;
        PayConfig.WECHAT_PAY_TYPE_17 = 17;
        PayConfig.WECHAT_PAY_TYPE_18 = 18;
        PayConfig.WECHAT_PAY_TYPE_19 = 19;
        PayConfig.WECHAT_PAY_TYPE_20 = 20;
        PayConfig.WECHAT_PAY_TYPE_21 = 21;
        PayConfig.WECHAT_PAY_TYPE_22 = 22;
        PayConfig.WECHAT_PAY_TYPE_23 = 23;
        PayConfig.WECHAT_PAY_TYPE_24 = 24;
        PayConfig.WECHAT_PAY_TYPE_25 = 25;
        PayConfig.WECHAT_PAY_TYPE_26 = 26;

        PayConfig.ALI_PAY_TYPE_1 = 1;
        PayConfig.ALI_PAY_TYPE_2 = 2;
        PayConfig.ALI_PAY_TYPE_3 = 3;
        PayConfig.ALI_PAY_TYPE_4 = 4;
        PayConfig.ALI_PAY_TYPE_5 = 5;
        PayConfig.ALI_PAY_TYPE_6 = 6;
        PayConfig.ALI_PAY_TYPE_7 = 7;
        PayConfig.ALI_PAY_TYPE_8 = 8;

        PayConfig.QQ_PAY_TYPE_1 = 1;
        PayConfig.PACKAGE_NAME = Properties.PACKAGE_NAME;
        // mAppNameDesc is still null here because initAppName runs later, so getAppNameDesc
        // returns the app_name string resource.
        PayConfig.APP_NAME = getAppNameDesc();

        // Total memory is read on ApplicationUtil's executor, so Properties.TOTAL_MEMORY keeps its
        // previous value until that task runs.
        ApplicationUtil.executorService.execute(new Runnable() {
            @Override
            public void run() {
                Properties.TOTAL_MEMORY = ApplicationUtil.getTotalMemory();
            }
        });
    }

    @Override
    protected void attachBaseContext(Context base) {
        SPManager.getInstance().init(base);
        LokApp.sInstance = this;
        base = LocalLanguageUtil.INSTANCE.setLocal(base);
        super.attachBaseContext(base);
        MultiDex.install(base);
    }

    /**
     * An instance field initialised at construction, so it already holds 1 when initApp reads it
     * from onCreate even though it is declared further down.
     */
    private final int VALUES_CHANNEL_ID = 1;
    @Override
    public void onCreate() {
        super.onCreate();
        initApp();
    }

    @Override
    public void onTerminate() {
        super.onTerminate();
        System.gc();
    }

    public UserConfigManager getUserConfigManager() {
        return mUserConfigManager;
    }

    /**
     * Also used by onActivityResumed to rebuild the manager when the field is null.
     */
    public void resetUserConfigManager() {
        mUserConfigManager = new UserConfigManager();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        LocalLanguageUtil.INSTANCE.setLocal(this);
    }

    /**
     * Drives the foreground and background work from mActivityCount. For example, A starts (0→1,
     * foreground work), B starts before A stops (1→2), A stops (2→1, nothing), B stops (1→0,
     * background work). Moving between screens therefore never looks like leaving the app.
     */
    private void registerLifecycleCallbacks() {
        registerActivityLifecycleCallbacks(new ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                //  使用Vector Activity安全
                addActivity(activity);

                // getParent() is non-null only for an activity embedded inside another, and then
                // the hosting activity is stored instead.
                if (null != activity.getParent()) {
                    mCurrentActivityContext = activity.getParent();
                } else {
                    mCurrentActivityContext = activity;
                }
            }

            @Override
            public void onActivityStarted(Activity activity) {
                if (null != activity.getParent()) {
                    mCurrentActivityContext = activity.getParent();
                } else {
                    mCurrentActivityContext = activity;
                }

                AppLog.i(TAG, "==============================> onActivityStarted  activity: " + activity + "   mActivityCount: " + mActivityCount);
                // Zero means no activity was visible before this one, so this start is the return
                // to the foreground.
                if (mActivityCount == 0) {
                    MainActivity mainActivity = getMainActivity();
                    if (mainActivity != null && mainActivity.getChatManager() != null) {
                        ChatManager.isBackground = false;
                        mainActivity.getChatManager().startAutoCallCount();
                    }
                    // 0 is the status reported on entering the foreground; onActivityStopped
                    // reports 1 on leaving it.
                    postAppRunStatu(0);
                    WebSocketUtil.getInstance().connect(true);
                    sendHideMessageBroadcast();
                }
                mActivityCount++;
            }

            @Override
            public void onActivityResumed(Activity activity) {
                // Rebuilds the manager if the field is null, so onActivityStopped always has one
                // to call updateConfig on.
                if (mUserConfigManager == null) {
                    resetUserConfigManager();
                }

                if (null != activity.getParent()) {
                    mCurrentActivityContext = activity.getParent();
                } else {
                    mCurrentActivityContext = activity;
                }
                AdjustManager.getInstance().onActivityResumed(activity);
                //  通话中回到前台时，转到响铃界面
                if (CallStatusManager.getInstance().isCurrentCalling() && mActivityCount == 1 && !(activity instanceof RingRingActivity)) {
                    // A count of 1 limits the redirect to the case where the resumed activity is
                    // the only started one, as when returning from the background;
                    // RingRingActivity is excluded so the ring screen never redirects to itself.
                    MainActivity mainActivity = getMainActivity();
                    if (mainActivity != null && mainActivity.getChatManager() != null) {
                        mainActivity.getChatManager().home2RingRing(activity);
                    }
                }
            }

            @Override
            public void onActivityPaused(Activity activity) {
                // Any activity pause dismisses the dialog and drops the reference, and
                // showAccountDialog builds a new one next time.
                if (mLoginInvalidDialog != null) {
                    mLoginInvalidDialog.dismiss();
                    mLoginInvalidDialog = null;
                }
                AdjustManager.getInstance().onActivityPaused(activity);
            }

            @Override
            public void onActivityStopped(Activity activity) {
                AppLog.i(TAG, "==============================> onActivityStopped activity: " + activity + "   mActivityCount: " + mActivityCount);
                // The count is decremented before the check, so the stop of the last started
                // activity reaches 0.
                mActivityCount--;

                // Runs on every stop, not only on the last one.
                if (mUserConfigManager != null) {
                    mUserConfigManager.updateConfig();
                }

                if (mActivityCount == 0) {
                    // On leaving the foreground the status is posted before ChatManager is
                    // switched to background mode, the reverse order of onActivityStarted.
                    postAppRunStatu(1);
                    MainActivity mainActivity = getMainActivity();
                    if (mainActivity != null && mainActivity.getChatManager() != null) {
                        ChatManager.isBackground = true;
                        mainActivity.getChatManager().stopAutoCallCount();
                    }
                    sendShowMessageBroadcast();
                }
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

            }

            @Override
            public void onActivityDestroyed(Activity activity) {
                //  清理activity
                removeActivity(activity);
            }
        });
    }

    /**
     * Kit logging is CRITICAL in debug and OFF otherwise, core logging is always ERROR, and only a
     * failed registration is logged.
     */
    private void initFaceUnity() {
        FURenderManager.setKitDebug(AppConfig.isDebug() ? FULogger.LogLevel.CRITICAL : FULogger.LogLevel.OFF);
        FURenderManager.setCoreDebug(FULogger.LogLevel.ERROR);
        FURenderManager.registerFURender(sInstance, authpack.A(), new OperateCallback() {
            @Override
            public void onFail(int errCode, String errMsg) {
                Log.e(TAG, "errCode:" + errCode + "   errMsg:" + errMsg);
            }

            @Override
            public void onSuccess(int code, String msg) {
            }
        });
    }

    public void setMainActivity(MainActivity mainActivity) {
        // The base App class gets the activity too; the typed copy kept here backs the
        // getMainActivity override.
        super.setMainActivity(mainActivity);
        mMainActivity = mainActivity;
    }

    public ChatActivity getChatActivity() {
        return mChatActivity;
    }

    public void setChatActivity(ChatActivity activity) {
        mChatActivity = activity;
    }

    /**
     * Duplicates are not checked, so an activity added twice needs two removeActivity calls,
     * because Vector.remove(Object) drops only the first match.
     */
    public void addActivity(Activity activity) {
        mActivityStack.add(activity);
    }

    /**
     * The id is dropped silently when MainActivity or its ChatManager is not set.
     */
    public void addNotifyId(int notifyId) {
        if (mMainActivity == null) {
            return;
        }

        if (mMainActivity.getChatManager() == null) {
            return;
        }
        mMainActivity.getChatManager().addNotifyId(notifyId);
    }

    /**
     * A no-op when MainActivity or its ChatManager is not set.
     */
    public void cancelAllNotification() {
        if (mMainActivity == null) {
            return;
        }

        if (mMainActivity.getChatManager() == null) {
            return;
        }
        mMainActivity.getChatManager().cancelAllNotification();
    }

    /**
     * Returns the most recently created activity that has not been destroyed, which is not
     * necessarily the visible one, or null when the stack is empty.
     */
    public Activity currentActivity() {
        Activity activity = null;
        Vector<Activity> activityVector = mActivityStack;
        if (null != activityVector && activityVector.size() != 0) {
            activity = activityVector.lastElement();
        }
        return activity;
    }

    /**
     * Falls back to the application context, so callers that need an activity, for example to show
     * a dialog, must not assume they get one.
     */
    public Context currentContext() {
        Context context = currentActivity();
        if (null == context) {
            context = getInstance().getApplicationContext();
        }
        return context;
    }

    public boolean isCurrentActivity(Activity activity) {
        // Compares by identity with mCurrentActivityContext, so an embedded child activity never
        // matches because its parent is stored instead.
        return mCurrentActivityContext == activity;
    }

    public void finishAllActivity() {
        // isFinishingAllActivity reports true only for the duration of this loop.
        mFinishingAllActivity = true;

        for (Activity activity : mActivityStack) {
            if (activity == null)
                continue;
            activity.finish();
        }
        // finish() only schedules destruction, so onActivityDestroyed runs afterwards and its
        // removeActivity finds these activities already gone from the cleared Vector.
        mActivityStack.clear();

        mFinishingAllActivity = false;
    }

    /**
     * Called from onActivityDestroyed. An activity that is not already finishing, and is not being
     * recreated for a configuration change, gets finish() as well.
     */
    public void removeActivity(Activity activity) {
        // Removes the first occurrence only and does nothing if the activity is absent.
        mActivityStack.remove(activity);
        if (!activity.isFinishing() && !activity.isChangingConfigurations()) {
            activity.finish();
        }
    }

    public boolean isFinishingAllActivity() {
        return mFinishingAllActivity;
    }

    public Vector<Activity> getActivityStack() {
        return mActivityStack;
    }

    public String getAppNameDesc() {
        // A null or empty stored name falls back to the app_name string resource.
        return !TextUtils.isEmpty(mAppNameDesc) ? mAppNameDesc : getString(R.string.app_name);
    }

    public boolean isForeground() {
        return mActivityCount > 0;
    }

    public void setVideoChatActivity(VideoChatViewActivity activity) {
        mVideoChatActivity = activity;
    }

    public VideoChatViewActivity getVideoChatActivity() {
        return mVideoChatActivity;
    }

    public void setVideoCallActivity(VideoCallActivity activity) {
        mVideoCallActivity = activity;
    }

    public VideoCallActivity getVideoCallActivity() {
        return mVideoCallActivity;
    }

    public Context getCurrentActivity() {
        // Can differ from currentActivity(): this is the last activity created, started or resumed
        // (or its parent), while currentActivity is the last created one still in the stack.
        return mCurrentActivityContext;
    }

    public boolean isFlag() {
        return mFlag;
    }

    public void setFlag(boolean flag) {
        mFlag = flag;
    }

    /**
     * getDir prefixes the name with "app_" and creates the folder if it is missing. MODE_PRIVATE
     * makes it private to this app.
     */
    public File getCustomAbiDir() {
        return getDir("libs", MODE_PRIVATE);
    }

    /**
     * Sends the status together with the package name and the stored push token. The callers pass
     * 0 when the first activity starts and 1 when the last one stops, and the response is only
     * logged.
     */
    public void postAppRunStatu(int status) {
        AsyncHttpHelper.RequestParams params = new AsyncHttpHelper.RequestParams();
        params.put("status", "" + status);
        params.put("package", getPackageName());
        params.put("token", DeviceInfo.getFirebaseToken());
        Log.e("status",status + UmengPushHelper.getInstance().getDeviceToken());
        AppAsyncHttpHelper.httpsPost("/app/push/action_notify.php", params, new AsyncHttpHelper.OnHttpListener<JSONObject>() {
            @Override
            public void onHttpListener(boolean state, JSONObject data) {
                Log.i("token" + UmengPushHelper.getInstance().getDeviceToken() + "  postAppRunStatu", data.toString());
            }
        });
    }

    public void showAccountDialog() {
        // Does nothing while MainActivity is unset; otherwise it builds the dialog on the UI
        // thread with mCurrentActivityContext, replacing any earlier reference.
        if (mMainActivity != null) {
            mMainActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    mLoginInvalidDialog = new LoginInvalidDialog(mCurrentActivityContext);
                    mLoginInvalidDialog.setCanceledOnTouchOutside(false);
                    mLoginInvalidDialog.show();
                }
            });
        }
    }

    public void showSignIn() {
        // The try covers only the postDelayed call; anything thrown inside run() happens 5000 ms
        // later on the handler's thread, outside this catch.
        try {
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    // The sign-in request is made only when getSex() returns 1 and the stored sign
                    // switch is 1.
                    if (AppUser.getInstance().getUser().getSex() == 1) {
                        if (PreferenceHelper.getInstance().getUserSignSwitch() == 1) {
                            AppAsyncHttpHelper.httpsGet("/app/user/my_info.php", null, new AsyncHttpHelper.OnHttpListener<JSONObject>() {
                                @Override
                                public void onHttpListener(boolean state, JSONObject data) {
                                    AppLog.i("aaa", "MY_INFO:" + data);
                                    ApplicationUtil.dismissLoadingDialog();
                                    if (!state) {
                                        return;
                                    }
                                    // With code 200, a result of 2 opens the account dialog;
                                    // otherwise the sign-in dialog is considered only when
                                    // is_sign_today is not 1.
                                    int code = data.optInt("code");
                                    if (code == 200) {
                                        JSONObject obj = data.optJSONObject("data");
                                        int result = obj.optInt("result");
                                        if (result == 2) {
                                            LokApp.getInstance().showAccountDialog();
                                        } else {
                                            JSONObject task = obj.optJSONObject("task");
                                            if (task != null) {
                                                int is_sign_today = task.optInt("is_sign_today");
                                                if (is_sign_today != 1) {//今天未签到时弹窗
                                                    // The activity is read when the response arrives,
                                                    // not when showSignIn was called. Call, chat, ring
                                                    // and daily-sign screens are skipped, and only a
                                                    // BaseActivity has the fragment manager needed to
                                                    // show the dialog.
                                                    Activity activity = LokApp.this.currentActivity();
                                                    if (!(activity instanceof VideoChatViewActivity) &&
                                                            !(activity instanceof AudioChatViewActivity) &&
                                                            !(activity instanceof VideoCallActivity) &&
                                                            !(activity instanceof AudioCallActivity) &&
                                                            !(activity instanceof RingRingActivity)&&
                                                            !(activity instanceof EveryDaySignActivity)) {
                                                        if (activity instanceof BaseActivity) {
                                                            DialogFragmentHelper.showDialogFragment(
                                                                    ((BaseActivity) activity).getSupportFragmentManager(),
                                                                    SignInDialog.start(false));
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }

                                }
                            });
                        }
                    }
                }
            }, 5000);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void subscriptionDialog() {
        // Requires the top of the activity stack to be a non-null FragmentActivity, and the
        // confirm action opens the store page for this package.
        FragmentActivity fragmentActivity = (FragmentActivity) getInstance().currentActivity();
        ConfirmDialogFragment fragment = ConfirmDialogFragment.newInstance(
                fragmentActivity.getString(R.string.tips),
                fragmentActivity.getString(R.string.hint_subscribe_fail),
                new Function0<Unit>() {
                    @Override
                    public Unit invoke() {
                        openMarket(fragmentActivity);
                        return null;
                    }
                }, false);
        DialogFragmentHelper.showDialogFragment(fragmentActivity.getSupportFragmentManager(), fragment);
    }

    private void openMarket(Context context) {
        // Tries the store app's market URI first, then the web store page; if neither resolves to
        // an activity, nothing is started.
        if (context == null) {
            return;
        }
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setData(Uri.parse("market://details?id=" + context.getPackageName()));
            intent.setPackage("com.android.vending");
            if (intent.resolveActivity(context.getPackageManager()) != null) {
                context.startActivity(intent);
            } else {
                Intent intentWeb = new Intent(Intent.ACTION_VIEW);
                intentWeb.setData(Uri.parse("https://play.google.com/store/apps/details?id=" + context.getPackageName()));
                if (intentWeb.resolveActivity(context.getPackageManager()) != null) {
                    context.startActivity(intentWeb);
                }
            }
        } catch (ActivityNotFoundException anfe) {
            // Reached only if startActivity throws even though resolveActivity found a handler.
            Log.e("WebsocketUtils", "GoogleMarket Intent not found");
        }
    }
}
