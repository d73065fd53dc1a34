/*
 * Runs the app's main screen: a bottom tab bar that swaps fragments inside one container, overlay
 * banners for an incoming paid voice ring and for an online-user alert, a scrolling notice view,
 * and several one-time popups. onCreate chooses the starting tab and then starts the session
 * request. handleSessionResponse writes the server config into PreferenceHelper and shared
 * managers, publishes the Session on EventBus and logs in the web socket. Every tab change goes
 * through setFragmentSelection, which hides all created fragments, creates or shows the chosen one
 * and records currentIndex for onSaveInstanceState and the click handler. Push and deep-link
 * intents arrive through onCreate and onNewIntent; a type 1 push only stores pendingFromUid, which
 * jumpMsgActivity acts on later.
 */
package com.synenix.xy.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.AssetFileDescriptor;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.weltatix.libfunction.AppUser;
import com.weltatix.libfunction.beans.User;
import com.weltatix.libfunction.netwrok.AppAsyncHttpHelper;
import com.weltatix.libfunction.netwrok.AsyncHttpHelper;
import com.chinanetcenter.wcs.android.utils.DateUtil;
import com.cj.lib.app.beans.LocationInfo;
import com.cj.lib.app.debug.DebugHandler;
import com.cj.lib.app.interfaces.IBaseListener;
import com.cj.lib.app.util.AppUtil;
import com.cj.lib.app.util.CommonObjectUtils;
import com.cj.lib.app.util.SharedPrefencesUtils;
import com.cj.lib.app.util.ThreadUtils;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.synenix.xy.ChatManager;
import com.synenix.xy.R;
import com.synenix.xy.VipCheckManager;
import com.synenix.xy.application.LokApp;
import com.synenix.xy.bean.ChatUser;
import com.synenix.xy.bean.NoticeModel;
import com.synenix.xy.bean.OnlineUser;
import com.synenix.xy.bean.PushParam;
import com.synenix.xy.bean.Session;
import com.synenix.xy.bean.TaskModel;
import com.synenix.xy.bean.UserHome;
import com.synenix.xy.db.utils.DaoUtils;
import com.synenix.xy.fragment.DynamicTabFragment;
import com.synenix.xy.fragment.EarnMoneyFragment;
import com.synenix.xy.fragment.HomeFragment;
import com.synenix.xy.fragment.MailFragment;
import com.synenix.xy.fragment.MainRankFragment;
import com.synenix.xy.fragment.MessageFragment;
import com.synenix.xy.fragment.MineFragment;
import com.synenix.xy.fragment.MountAnimFragment;
import com.synenix.xy.googlepay.GooglePayUtil2;
import com.synenix.xy.receiver.NotificationReceiver;
import com.synenix.xy.util.AppLog;
import com.synenix.xy.util.ApplicationUtil;
import com.synenix.xy.util.FirstChatGiftManager;
import com.synenix.xy.util.FollowManager;
import com.synenix.xy.util.GoogleInAppUpdate;
import com.synenix.xy.util.GuideUtil;
import com.synenix.xy.util.ImageHelper;
import com.synenix.xy.util.NotifyManager;
import com.synenix.xy.util.PayUtil;
import com.synenix.xy.util.PermissionUtils;
import com.synenix.xy.util.PreferenceHelper;
import com.synenix.xy.util.ShareDataManager;
import com.synenix.xy.util.SoPatchManager;
import com.synenix.xy.util.TaskManager;
import com.synenix.xy.util.UpgradeUtil;
import com.synenix.xy.util.UserScriptManager;
import com.synenix.xy.util.VideoManager;
import com.synenix.xy.util.WebSocketUtil;
import com.synenix.xy.widget.NoticeView;
import com.synenix.xy.widget.RecommendHostPopupView;
import com.synenix.xy.widget.ThemeDialog;
import com.synenix.xy.widget.headsup.HeadsUpManager;
import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.core.CenterPopupView;
import com.lxj.xpopup.util.XPopupUtils;
import com.qd.bright.utils.SPManager;
import com.qiniu.android.utils.StringUtils;

import io.agora.rtc.RtcEngine;

import java.io.IOException;
import java.lang.reflect.Type;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Acts as the click listener for every tab and banner control wired in initView. It is also the
 * VIP listener passed to VipCheckManager, so a VIP check result can move the screen to tab 4
 * through onVip.
 */
public class MainActivity extends BaseActivity implements View.OnClickListener, VipCheckManager.OnVipListener {
    protected String pageName = "main";
    private FragmentManager fragmentManager;
    private ImageView ivHome;
    private ImageView ivMail;
    private ImageView ivAssist;
    private ImageView ivSetting;
    private ImageView ivRank;
    private ImageView ivDynamic;
    private RelativeLayout rlHome;
    private View rlDynamic;
    private RelativeLayout rlMail;
    private RelativeLayout rlAssist;
    private RelativeLayout rlSetting;
    private RelativeLayout rlRank;
    private View ipVoiceView;
    private ImageView ipVoiceHeader;
    private TextView ipVoiceNickname;
    private View btnIpVoiceAccept;
    private View btnIpVoiceRefuse;
    /**
     * A new player is built for each ring in startIpVoiceRing. stopIpVoiceRing releases it and
     * sets it back to null, so a second stop call does nothing.
     */
    private MediaPlayer ringPlayer;
    /**
     * Auto-hide task posted on ipVoiceView while the voice banner is showing. The hide branch of
     * showIpVoiceRingLayout removes it by reference.
     */
    private Runnable ipVoiceTimeoutRunnable;
    private View btnIpVoiceHangup;
    private View llIpVoiceBtn;
    private ThemeDialog themeDialog;
    private LinearLayout llHomeBottom;
    /**
     * Caller shown in the voice banner. While it is non-null, a hide call stops the ring and
     * writes a call record. The hide branch sets it back to null afterwards, so a second hide call
     * does nothing.
     */
    private ChatUser ipVoiceUser;
    private View onlineNotificationView;
    private TextView tvOnlinerNickname;
    private TextView tvOnlinerHeight;
    private TextView tvOnlinerAge;
    private TextView tvOnlinerLocation;
    private TextView tvOnlinerMatchDesc;
    private ImageView imgOnlinerHeader;
    private View tvOnlinerChat;
    private View tvOnlinerIgnore;
    /**
     * User shown in the online banner, or null while the banner is hidden. The chat and avatar
     * click handlers return early when it is null.
     */
    private OnlineUser onlineUser;
    /**
     * Tab index last applied by setFragmentSelection: 0 home, 2 messages, 3 discover or earn, 4
     * mine, 5 rank, 6 dynamic. It starts at -1 so the first selection can never take the same-tab
     * early return.
     */
    private int currentIndex = -1;
    /**
     * Set to false in onStart and to true in onStop, and read through isStop. It is false before
     * the first onStart.
     */
    private boolean isStopped;
    /**
     * Time of the last back press that showed the exit toast, in epoch milliseconds, used by the
     * two-second double-press rule in onBackPressed.
     */
    private long lastBackPressTime;
    private ChatManager chatManager;
    private View taskRedDot;
    /**
     * The tab fragments are created the first time their tab is chosen and then kept; a null field
     * means that tab has not been opened in this activity instance. hideAllFragments and the
     * delegating methods below check each one for null.
     */
    private HomeFragment homeFragment;
    private MessageFragment messageFragment;
    private EarnMoneyFragment earnMoneyFragment;
    private MineFragment mineFragment;
    private MainRankFragment mainRankFragment;

    private GoogleInAppUpdate inAppUpdate;
    private DynamicTabFragment dynamicTabFragment;
    private NoticeView noticeView;

    /**
     * Filled from the "other" section of the session reply and read at once by showNoticeMessage.
     */
    private String noticeContent;
    private String noticeUrl;

    /**
     * Created in queueIdle and not in onCreate, so it can still be null in onPause and onResume,
     * which both check it.
     */
    private GooglePayUtil2 googlePayUtil;

    /**
     * Registered once in onCreate and unregistered and set to null in onDestroy.
     */
    private NotificationReceiver notificationReceiver;
    protected VipCheckManager mVipCheckManager;
    /**
     * Sender id from a type 1 push, waiting for jumpMsgActivity. 0 means nothing is pending;
     * onCreate resets it before reading the launch intent.
     */
    private int pendingFromUid = 0;

    /**
     * Order matters here. initView must run before the first tab selection because
     * setFragmentSelection reads the tab icons and bottom bar it looks up. chatManager must exist
     * before handleChatIntent and the background chat load at the end use it.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main_content);
        fragmentManager = getSupportFragmentManager();
        initView();
        if (null == savedInstanceState) {
            // Users with sex 1 start on a stored default tab. Stored values 0 to 4 map to tab
            // indexes 0, 2, 6, 5 and 4, so a stored 2 opens the dynamic tab. Any other value
            // matches no case, and no tab is selected, leaving currentIndex at -1.
            if (AppUser.getInstance().getUser().getSex() == 1) {
                int bottomDefaultTab = PreferenceHelper.getInstance().getBottomDefaultTab();
                switch (bottomDefaultTab) {
                    case 0:
                        setFragmentSelection(0);
                        break;
                    case 1:
                        setFragmentSelection(2);
                        break;
                    case 2:
                        setFragmentSelection(6);
                        break;
                    case 3:
                        setFragmentSelection(5);
                        break;
                    case 4:
                        setFragmentSelection(4);
                        break;
                }
            } else {
                setFragmentSelection(0);
            }
        } else {
            // After recreation, the index saved in onSaveInstanceState is applied again. getInt
            // returns 0 when the key is absent, which selects home.
            setFragmentSelection(savedInstanceState.getInt("key_index"));
        }

        Log.e("agora sdk", RtcEngine.getSdkVersion());
        PayUtil.init();
        LokApp.getInstance().setMainActivity(this);
        chatManager = new ChatManager(this);
        mVipCheckManager = new VipCheckManager(this, this);
        // The upgrade check runs only while the app-level flag is set, and the flag is cleared
        // straight after. A later MainActivity instance skips the check unless something sets the
        // flag again.
        if (LokApp.getInstance().isFlag()) {
            checkAppUpgrade(getIntent());
            LokApp.getInstance().setFlag(false);
        }
        requestTaskList();
        // Runs before fetchSession so that a user switch resets UserScriptManager first.
        // handleSessionResponse then sees isHasInit as false and initialises the scripts for the
        // new user.
        checkUserIdChange();
        // Reports run status 0 to the app object as soon as the main screen is created.
        LokApp.getInstance().postAppRunStatu(0);
        // The request is asynchronous. The config it stores only exists once handleSessionResponse
        // runs, so nothing later in onCreate can read it.
        fetchSession();
        // A deep link in the launch intent is handled here. It needs chatManager, which is created
        // a few lines above.
        handleChatIntent(getIntent());
        // Cached follow ids and video lists are cleared for each new MainActivity, so they are
        // rebuilt for the current session.
        FollowManager.getInstance().clearFollowUserIdList();
        VideoManager.getInstance().clearVideoList();
        PermissionUtils.reqPermission(this, null, "android.permission.POST_NOTIFICATIONS");
        // The update check runs at most once per calendar day. A stored value of 0 means never
        // checked; a different day also qualifies. The timestamp is saved before checkUpdate
        // starts, so a failed check is not retried that day. inAppUpdate stays null otherwise, and
        // onActivityResult and onDestroy check for that.
        long lastCheckDate = SharedPrefencesUtils.getLong("check_update_date");
        if (lastCheckDate==0 || !DateUtil.isSameDay(new Date(),new Date(lastCheckDate))) {
            inAppUpdate = new GoogleInAppUpdate(this, getSupportFragmentManager());
            SharedPrefencesUtils.putLong("check_update_date",System.currentTimeMillis());
            inAppUpdate.checkUpdate();
        }
        showMountAnimFragment();
        // Cleared before handlePushIntent so that only a push in this launch intent can leave a
        // pending sender id.
        pendingFromUid = 0;
        handlePushIntent(getIntent());
        showOpenFunctionTipsPopup();
        requestRecommendedHosts();
        // The field is null on a new instance, so the receiver is registered once per onCreate.
        // RECEIVER_NOT_EXPORTED stops other apps from delivering the five notification actions to
        // it.
        if (notificationReceiver == null) {
            notificationReceiver = new NotificationReceiver();
            IntentFilter intentFilter = new IntentFilter("com.synenix.weltatix.ACTION_NOTIFY_SHOW_MESSAGE");
            intentFilter.addAction("com.synenix.weltatix.ACTION_NOTIFY_HIDE_MESSAGE");
            intentFilter.addAction("com.synenix.weltatix.ACTION_NOTIFY_ACCEPT_VIDEO");
            intentFilter.addAction("com.synenix.weltatix.ACTION_NOTIFY_REFUSE_VIDEO");
            intentFilter.addAction("com.synenix.weltatix.ACTION_NOTIFY_CLEAN_VIDEO");
            androidx.core.content.ContextCompat.registerReceiver(this, notificationReceiver, intentFilter, androidx.core.content.ContextCompat.RECEIVER_NOT_EXPORTED);
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // On API 26 and above, users with sex 2 get a one-time prompt that links to the app's
            // notification settings. The flag is saved before the popup shows, so closing it with
            // cancel still counts as shown.
            if (AppUser.getInstance().getUser().getSex() == 2&&!SharedPrefencesUtils.getBoolean("notification_banner")) {
                SharedPrefencesUtils.putBoolean("notification_banner",true);
                // The popup width is capped at 0.833 of the app width and truncated to an int; a
                // 1080 px wide screen gives 899 px.
                new XPopup.Builder(this)
                        .maxWidth((int) (XPopupUtils.getAppWidth(this) * 0.833f))
                        .asCustom(new CenterPopupView(this) {
                            @Override
                            protected void onCreate() {
                                TextView tvContent = findViewById(R.id.tv_layout_open_function_tips_pop_content);
                                tvContent.setText(R.string.notification_video_tips);
                                findViewById(R.id.tv_layout_open_function_tips_pop_cancel).setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        dismiss();
                                    }
                                });
                                findViewById(R.id.tv_layout_open_function_tips_pop_enable).setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        dismiss();
                                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                                            Intent intent = new Intent();
                                            intent.setAction(Settings.ACTION_APP_NOTIFICATION_SETTINGS);
                                            intent.putExtra(Settings.EXTRA_APP_PACKAGE, getPackageName());
                                            intent.putExtra(Settings.EXTRA_CHANNEL_ID, getApplicationInfo().uid);
                                            startActivity(intent);
                                        }
                                    }
                                });
                            }

                            @Override
                            protected int getImplLayoutId() {
                                return R.layout.layout_open_function_tips_pop;
                            }
                        }).show();
            }
        }
        // Chat data loads on the executor from ThreadUtils.clientSend, away from the main thread,
        // after chatManager has been built above.
        ThreadUtils.clientSend().execute(new Runnable() {
            @Override
            public void run() {
                chatManager.loadChatData();
            }
        });
    }

    /**
     * Adds the mount animation fragment to a second container, main_content2. hideAllFragments
     * never touches it, so tab switches leave it in place. commitAllowingStateLoss avoids an
     * exception if state has already been saved.
     */
    private void showMountAnimFragment() {
        MountAnimFragment mountAnimFragment = MountAnimFragment.newInstance(true);
        FragmentTransaction mountAnimTransaction = fragmentManager.beginTransaction();
        mountAnimTransaction.add(R.id.main_content2, mountAnimFragment, MountAnimFragment.class.getName());
        mountAnimTransaction.commitAllowingStateLoss();
    }

    /**
     * A push of type 1 is not opened here: its sender id waits in pendingFromUid for
     * jumpMsgActivity. Any other type is reported to the server through notifyCall. A missing
     * intent or missing extra does nothing.
     */
    private void handlePushIntent(Intent intent) {
        if (intent == null) {
            return;
        }
        PushParam param = (PushParam) intent.getSerializableExtra("param_push_data");
        if (param == null) {
            return;
        }
        if(param.getType() == 1) {
            pendingFromUid = param.getFrom_uid();
        } else {
            notifyCall(param);
        }
    }

    /**
     * True between onStop and the next onStart, so callers can tell whether the screen is in the
     * background.
     */
    public boolean isStop() {
        return isStopped;
    }

    @Override
    protected boolean isInitIdle() {
        return true;
    }

    /**
     * Compares the cached user id with the signed-in user. On a mismatch it saves the new id and
     * clears the per-user script data, marking it uninitialised. A null user skips the check.
     */
    private void checkUserIdChange() {
        Log.i("checkUserId", "checkUserId: ");
        User user = AppUser.getInstance().getUser();
        if (user != null){
            int userIdCache = PreferenceHelper.getInstance().getUserId();
            if (userIdCache != user.getId()){
                PreferenceHelper.getInstance().saveUserId(user.getId());
                UserScriptManager.getInstance().clearData();
                UserScriptManager.getInstance().setHasInit(false);
            }
        }
    }

    /**
     * NEW_TASK together with CLEAR_TASK removes every activity in the task and starts a fresh
     * MainActivity as its only entry. NEW_TASK also lets a non-activity context call this.
     */
    public static void restart(Context context) {
        Intent intent = new Intent(context, MainActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        context.startActivity(intent);
    }

    /**
     * Does nothing until the home tab has been opened once.
     */
    public void freshHomeNearby() {
        if(homeFragment == null) {
            return;
        }
        homeFragment.freshNearby();
    }

    /**
     * Returns the instance built in onCreate, or builds one if called earlier.
     */
    public ChatManager getChatManager() {
        if (chatManager == null) {
            chatManager = new ChatManager(this);
        }
        return chatManager;
    }

    /**
     * Looks up every tab and banner view and attaches this activity as their click listener. The
     * assist tab is made visible here only for sex 2; onResume sets its visibility both ways
     * again. The dynamic tab's visibility is set from the stored switch only for sex 1; other
     * users keep its layout default. The rank tab is hidden when the stored flag asks for it.
     */
    private void initView() {
        llHomeBottom = findViewById(R.id.ll_home_bottom);
        rlHome = findViewById(R.id.rl_home);
        ivHome = findViewById(R.id.img_home);
        rlMail = findViewById(R.id.rl_mail);
        ivMail = findViewById(R.id.img_mail);
        rlAssist = findViewById(R.id.rl_assist);
        taskRedDot = findViewById(R.id.v_task_dot);
        ivAssist = findViewById(R.id.img_assist);
        if (AppUser.getInstance().getUser().getSex() == 2) {
            rlAssist.setVisibility(View.VISIBLE);
        }
        rlSetting = findViewById(R.id.rl_setting);
        ivSetting = findViewById(R.id.img_setting);
        rlRank = findViewById(R.id.rl_rank);
        ivRank = findViewById(R.id.img_rank);

        ipVoiceView = findViewById(R.id.ip_voice_notification);
        btnIpVoiceAccept = findViewById(R.id.btn_ip_voice_accept);
        btnIpVoiceRefuse = findViewById(R.id.btn_ip_voice_refuse);
        ipVoiceHeader = findViewById(R.id.img_ip_voice_header);
        ipVoiceNickname = findViewById(R.id.tv_ip_voice_nickname);
        btnIpVoiceHangup = findViewById(R.id.btn_ip_voice_hangup);
        llIpVoiceBtn = findViewById(R.id.ll_ip_voice_btn);

        onlineNotificationView = findViewById(R.id.online_notification);

        tvOnlinerNickname = findViewById(R.id.tv_onliner_nickname);
        tvOnlinerHeight = findViewById(R.id.tv_onliner_height);
        tvOnlinerAge = findViewById(R.id.tv_onliner_age);
        tvOnlinerLocation = findViewById(R.id.tv_onliner_location);
        tvOnlinerMatchDesc = findViewById(R.id.tv_onliner_match_desc);
        imgOnlinerHeader = findViewById(R.id.img_onliner_header);
        tvOnlinerChat = findViewById(R.id.tv_onliner_chat);
        tvOnlinerIgnore = findViewById(R.id.tv_onliner_ignore);
        rlDynamic = findViewById(R.id.rl_dynamic);
        ivDynamic = findViewById(R.id.iv_dynamic);
        noticeView = findViewById(com.zenvoza.meet.R.id.notice_view);

        if (AppUser.getInstance().getUser().getSex() == 1) {
            rlDynamic.setVisibility(PreferenceHelper.getInstance().isHomeDynamicOpen() ? View.VISIBLE : View.GONE);
        }

        rlRank.setVisibility(PreferenceHelper.getInstance().isHiddenRankingTab() ? View.GONE : View.VISIBLE);
        rlHome.setOnClickListener(this);
        rlDynamic.setOnClickListener(this);
        rlMail.setOnClickListener(this);
        rlAssist.setOnClickListener(this);
        rlSetting.setOnClickListener(this);
        btnIpVoiceAccept.setOnClickListener(this);
        btnIpVoiceRefuse.setOnClickListener(this);
        ipVoiceView.setOnClickListener(this);
        rlRank.setOnClickListener(this);
        onlineNotificationView.setOnClickListener(this);
        tvOnlinerChat.setOnClickListener(this);
        tvOnlinerIgnore.setOnClickListener(this);
        imgOnlinerHeader.setOnClickListener(this);
    }

    /**
     * Puts every tab icon back to its unselected image. setFragmentSelection calls this before
     * setting the chosen icon. Icon alpha is not touched here; setTabTranslucence handles that.
     */
    private void resetTabIcons(){
        ivHome.setImageResource(R.drawable.btn_home_friends_normal);
        ivMail.setImageResource(R.drawable.btn_mail_normal);
        ivAssist.setImageResource(R.drawable.btn_friends_normal);
        ivSetting.setImageResource(R.drawable.btn_info_normal);
        ivRank.setImageResource(R.drawable.btn_rank_normal);
        ivDynamic.setImageResource(R.drawable.ico_dt_off);
    }

    /**
     * Shown only to users whose sex is not 1, and only when automatic replies or video calls are
     * switched off. The enable button turns on whichever of the two is off.
     */
    private void showOpenFunctionTipsPopup() {
        if (AppUser.getInstance().getUser().getSex() == 1) {
            return;
        }
        if (AppUser.getInstance().getUser().getAutoReplyStatus() == 0 ||
                AppUser.getInstance().getUser().getAcceptVideo() == 0) {
            new XPopup.Builder(MainActivity.this)
                    .maxWidth((int) (XPopupUtils.getAppWidth(MainActivity.this) * 0.833f))
                    .asCustom(new CenterPopupView(MainActivity.this) {

                        int optionType;
                        String tipsText;

                        @Override
                        protected void onCreate() {
                            // The choice is made again when the popup builds its view, using the
                            // values at that moment. 1 means both are off, 2 only auto reply, 3
                            // only video. The enable handler below reads optionType to send one or
                            // both requests.
                            if (AppUser.getInstance().getUser().getAutoReplyStatus() == 0 &&
                                    AppUser.getInstance().getUser().getAcceptVideo() == 0) {
                                optionType = 1;
                                tipsText = getString(R.string.auto_say_hi_and_receive_video_tips);
                            } else if (AppUser.getInstance().getUser().getAutoReplyStatus() == 0) {
                                optionType = 2;
                                tipsText = getString(R.string.auto_say_hi_tips);
                            } else if (AppUser.getInstance().getUser().getAcceptVideo() == 0) {
                                optionType = 3;
                                tipsText = getString(R.string.receive_video_tips);
                            }
                            TextView tvContent = findViewById(R.id.tv_layout_open_function_tips_pop_content);
                            tvContent.setText(tipsText);
                            findViewById(R.id.tv_layout_open_function_tips_pop_cancel).setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    dismiss();

                                }
                            });
                            findViewById(R.id.tv_layout_open_function_tips_pop_enable).setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    dismiss();
                                    // Option 1 sends both requests independently; each shows its
                                    // own toast when it completes.
                                    if (optionType == 1) {
                                        setAcceptVideoSwitch();
                                        setAutoReplySwitch();
                                    } else if (optionType == 2) {
                                        setAutoReplySwitch();
                                    } else if (optionType == 3) {
                                        setAcceptVideoSwitch();
                                    }
                                }
                            });
                        }

                        @Override
                        protected int getImplLayoutId() {
                            return R.layout.layout_open_function_tips_pop;
                        }
                    }).show();
        }
    }

    /**
     * Sends a GET that turns on accepting video calls (type 1, status 1) with the user id and
     * session id. The success toast shows only for code 200 with data.result equal to 1. Code 200
     * with another result returns silently. Any other code, or a missing data object, shows desc
     * or the network error text.
     */
    final void setAcceptVideoSwitch() {
        AsyncHttpHelper.RequestParams params = new AsyncHttpHelper.RequestParams();
        params.put("uid", String.valueOf(AppUser.getInstance().getUser().getId()));
        params.put("session_id", AppUser.getInstance().getUser().getSessionId());
        params.put("type", "1");
        params.put("status", "1");
        AppAsyncHttpHelper.httpsGet("/app/paycall/accept_switch.php", params, new AsyncHttpHelper.OnHttpListener<JSONObject>() {
            @Override
            public void onHttpListener(boolean success, JSONObject result) {
                if(!success) {
                    ApplicationUtil.showToast(MainActivity.this,
                            getResources().getString(R.string.network_err));
                    return;
                }
                if (result.optInt("code") == 200) {
                    JSONObject data = result.optJSONObject("data");
                    if (data != null) {
                        int acceptVideoSwitch = data.optInt("result");
                        if (acceptVideoSwitch == 1) {
                            ApplicationUtil.showToast(MainActivity.this, R.string.edit_settting_success);
                        }
                        return;
                    }
                }
                ApplicationUtil.showToast(MainActivity.this,
                        result.optString("desc", MainActivity.this.getResources().getString(R.string.network_err)));
            }
        });
    }

    /**
     * Posts an update that sets auto_reply_status to 1. Any completed request shows the
     * confirmation toast; the code field in the reply is not checked. Only a transport failure
     * shows the network error.
     */
    final void setAutoReplySwitch() {
        AsyncHttpHelper.RequestParams params = new AsyncHttpHelper.RequestParams();
        params.put("action", "update");
        params.put("auto_reply_status", "1");
        AppAsyncHttpHelper.httpsPost("/app/im/auto_reply.php", params, new AsyncHttpHelper.OnHttpListener<JSONObject>() {
            @Override
            public void onHttpListener(boolean success, JSONObject result) {
                if (!success) {
                    ApplicationUtil.showToast(MainActivity.this, getResources().getString(R.string.network_err));
                    return;
                }
                Toast.makeText(MainActivity.this, R.string.trusteeship_on, Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Only for users with sex 1. The popup appears only when the reply has code 200, data.result
     * equal to 1 and a msg array.
     */
    private void requestRecommendedHosts(){
        if (AppUser.getInstance().getUser().getSex() != 1) {
            return;
        }
        AsyncHttpHelper.RequestParams params = new AsyncHttpHelper.RequestParams();
        params.put("uid", String.valueOf(AppUser.getInstance().getUser().getId()));
        AppAsyncHttpHelper.httpsGet("/app/index/recommend_anchor.php", params, new AsyncHttpHelper.OnHttpListener<JSONObject>() {
            @Override
            public void onHttpListener(boolean success, JSONObject result) {
                if (success) {
                    if (result.optInt("code") == 200) {
                        JSONObject data = result.optJSONObject("data");
                        int recommendSwitch = data.optInt("result");
                        if (recommendSwitch == 1) {
                            JSONArray jsonArray = data.optJSONArray("msg");
                            if (jsonArray != null) {
                                try {
                                    Gson gson = new Gson();
                                    // The anonymous TypeToken subclass keeps the List<UserHome>
                                    // element type at runtime, so Gson builds UserHome objects and
                                    // not plain maps.
                                    Type type = new TypeToken<List<UserHome>>() {
                                    }.getType();
                                    List<UserHome> recommendUsers = gson.fromJson(jsonArray.toString(), type);
                                    // The popup is shown first and then given its list. A Gson
                                    // parse error is caught by the surrounding try before the
                                    // popup is created, so nothing appears in that case.
                                    RecommendHostPopupView popupView = new RecommendHostPopupView(MainActivity.this);
                                    new XPopup.Builder(MainActivity.this)
                                            .isDestroyOnDismiss(true)
                                            .dismissOnTouchOutside(false)
                                            .asCustom(popupView).show();
                                    popupView.addDatas(recommendUsers);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                    }
                }
            }
        });
    }

    /**
     * 会话，即登录
     */
    private void fetchSession() {
        // Sends the uid, the network type and, when location is known, its country code to the
        // session endpoint. Every reply, including a failure, goes to handleSessionResponse.
        AsyncHttpHelper.RequestParams params = new AsyncHttpHelper.RequestParams();
        params.put("uid", String.valueOf(AppUser.getInstance().getUser().getId()));
        params.put("network_state", AppUtil.getNetWorkType(this) + "");
        //国家号
        LocationInfo locationInfo = null;
        // The config manager can be null here, and so can its location. The country parameter is
        // then left out of the request.
        if (LokApp.getInstance().getUserConfigManager() != null) {
            locationInfo = LokApp.getInstance().getUserConfigManager().getLocation();
        }
        if (locationInfo != null) {
            params.put("country", locationInfo.getCountryCode());
        }

        AppAsyncHttpHelper.httpsGet("/app/user/session.php", params, new AsyncHttpHelper.OnHttpListener<JSONObject>() {
            @Override
            public void onHttpListener(boolean success, JSONObject result) {
                AppLog.i("aaa", "Main Session.onHttpListener: " + result);
                handleSessionResponse(success, result);
            }
        });
    }

    private void handleSessionResponse(boolean success, JSONObject result) {
        AppLog.i("aaa", "SESSION:" + result);
        if (!success) {
            ApplicationUtil.showToast(this, getResources().getString(R.string.network_err));
            return;
        }

        // A transport failure or any code other than 200 shows a toast and stores nothing. The
        // config saved by an earlier session reply stays as it was.
        int code = result.optInt("code");
        if (code != 200) {
            ApplicationUtil.showToast(this, result.optString("desc", getResources().getString(R.string.network_err)));
            return;
        }

        try {
            // getJSONObject, getDouble and getInt throw when the key is missing. So an absent login
            // or script section ends parsing at that point; the optional sections are read with
            // optJSONObject and skipped when absent. Everything after a throw is skipped,
            // including Session.Intance, the EventBus post and the socket login, and the exception
            // is only printed.
            JSONObject data = result.getJSONObject("data");

            //登录信息
            JSONObject login = data.getJSONObject("login");

            //脚本全局配置信息
            JSONObject script = data.getJSONObject("script");
            // optInt gives 0 for missing timer keys. These values are used only in the script
            // setup below, which runs only for sex 1.
            int minTime = script.optInt("timer_min");
            int maxTime = script.optInt("timer_max");
            int readMax = script.optInt("read_max_num");

            JSONObject mgsJson = login.getJSONObject("msg");
            // A reply without a sex field counts as sex 1, which makes the user eligible for the
            // script setup below.
            int sexCode = mgsJson.optInt("sex", 1);

            // The session id is stored before any optional section is read. It is kept even when a
            // later getInt or getDouble throws.
            PreferenceHelper.getInstance().saveSessionId(mgsJson.optString("session_id"));

            boolean isNewUser = mgsJson.optInt("isNewUser", 0) == 1;

            // Each optional section such as firstGift, share, small, call, delete_script, noble,
            // game and trusteeship is skipped when absent. Inside a present section, optInt writes
            // 0 and optString writes an empty string for a missing key, replacing any earlier
            // value.
            JSONObject firstGiftJson = data.optJSONObject("firstGift");
            if (firstGiftJson != null) {
                int active = firstGiftJson.optInt("active", 0);
                FirstChatGiftManager.getInstance().setActive(active == 1);
                FirstChatGiftManager.getInstance().saveGiftJson(firstGiftJson.optString("firstGift"));
                FirstChatGiftManager.getInstance().saveSendUserJson(firstGiftJson.optString("sendToUsers"));
                FirstChatGiftManager.getInstance().setFareNum(firstGiftJson.optInt("fare_num"));
                FirstChatGiftManager.getInstance().setTotalNum(firstGiftJson.optInt("total_num"));
                FirstChatGiftManager.getInstance().setForceVip(firstGiftJson.optInt("force_vip") == 1);
            }

            // Script timing is set up once per user. It runs only when UserScriptManager has not
            // been initialised, for example after checkUserIdChange cleared it on a user switch.
            if (sexCode == 1 && !UserScriptManager.getInstance().isHasInit()) {
                UserScriptManager.getInstance().setTimeMin(minTime);
                UserScriptManager.getInstance().setTimeMax(maxTime);
                UserScriptManager.getInstance().setReadMaxNum(readMax);
                UserScriptManager.getInstance().initData(isNewUser);
            }

            JSONObject shareInfo = data.optJSONObject("share");
            // The share link gets "&inviteUid=" plus the current user id appended. Because it
            // joins with '&', the server value must already carry a query string for the id to
            // arrive as a parameter.
            if (shareInfo != null) {
                //分享描述
                PreferenceHelper.getInstance().saveShareDesc(shareInfo.optString("share_desc"));
                //分享标题
                PreferenceHelper.getInstance().saveShareTitle(shareInfo.optString("share_title"));
                //分享链接地址
                PreferenceHelper.getInstance().saveShareUrl(shareInfo.optString("share_url") + "&inviteUid=" + AppUser.getInstance().getUser().getId());
                //分享图片
                PreferenceHelper.getInstance().saveSharePhoto(shareInfo.optString("share_photo"));
            }
            JSONObject smallJson = data.optJSONObject("small");
            if (smallJson != null) {
                PreferenceHelper.getInstance().saveSmallShareTitle(smallJson.optString("small_share_title"));
                PreferenceHelper.getInstance().saveSmallShareUrl(smallJson.optString("small_share_url"));
                PreferenceHelper.getInstance().saveShareDownUrl(smallJson.optString("small_share_download_url"));
            }
            // extension holds the referral ratios for male and female users and the coin exchange
            // ratio.
            JSONObject jsonExtension = data.optJSONObject("extension");

            // 男推荐赚钱比例
            if (jsonExtension != null) {
                double extensionDivisionMan = jsonExtension.optDouble("extension_division_man");
                // Ratios are stored as whole percentages, rounded to the nearest: 0.29 becomes 29.
                // A missing key makes optDouble return NaN, and Math.round(NaN) is 0.
                PreferenceHelper.getInstance().saveExtensionDivisionMan((int) Math.round(extensionDivisionMan * 100));

                // 女推荐赚钱比例
                double extensionDivisionWoman = jsonExtension.optDouble("extension_division_woman");
                PreferenceHelper.getInstance().saveExtensionDivisionWoman((int) Math.round(extensionDivisionWoman * 100));

                // 金币兑换比例
                double exchangeRatio = jsonExtension.getDouble("exchange_ratio");
                // exchange_ratio goes through the same rounding, so 1.5 is stored as 150. It is
                // read with getDouble, so a missing key throws here, unlike the two ratios above.
                PreferenceHelper.getInstance().saveExchangeRatio((int) Math.round(exchangeRatio * 100));
            }

            // The call section stores VIP requirements, free-video settings and mass-call timing
            // and counts; each value defaults to 0 when missing.
            JSONObject jsonCall = data.optJSONObject("call");
            AppLog.i("aaa", "call:" + jsonCall);
            if (null != jsonCall) {
                PreferenceHelper.getInstance().saveCallForceVip(jsonCall.optInt("call_force_vip"));
                PreferenceHelper.getInstance().saveFreeVideoSwitch(jsonCall.optInt("free_video_switch"));
                PreferenceHelper.getInstance().saveCallMassClientTimer(jsonCall.optInt("call_mass_client_timer"));
                PreferenceHelper.getInstance().saveCallMassClientNum(jsonCall.optInt("call_mass_client_num"));
                PreferenceHelper.getInstance().saveClickNumCancel(jsonCall.optInt("click_num_cancel"));
                PreferenceHelper.getInstance().saveCallMassClientMaxNum(jsonCall.optInt("call_mass_client_max_num"));
                PreferenceHelper.getInstance().saveFreeVideoTime(jsonCall.optInt("free_video_time"));
            }
            JSONObject jsonDeleteScript = data.optJSONObject("delete_script");
            if (jsonDeleteScript != null) {
                PreferenceHelper.getInstance().saveDeleteScriptSwitch(jsonDeleteScript.optInt("delete_script_switch"));
                PreferenceHelper.getInstance().saveDeleteScriptTime(jsonDeleteScript.optInt("delete_script_timer_hour"));
            }
            JSONObject jsonNoble = data.optJSONObject("noble");
            if (jsonNoble != null) {
                PreferenceHelper.getInstance().savePhoneFareSwitch(jsonNoble.optInt("phone_fare_switch"));
                PreferenceHelper.getInstance().saveVipSendGold(jsonNoble.optInt("vip_send_gold"));
                PreferenceHelper.getInstance().saveVipSendPhoneFare(jsonNoble.optInt("vip_send_phone_fare"));
                PreferenceHelper.getInstance().saveFareBanner(jsonNoble.optString("noble_banner_fare_url"));
                PreferenceHelper.getInstance().saveGoldBanner(jsonNoble.optString("noble_banner_gold_url"));
            }

            JSONObject jsonGame = data.optJSONObject("game");
            if (jsonGame != null) {
                PreferenceHelper.getInstance().saveChatSwitch(jsonGame.optInt("chat_switch"));
                PreferenceHelper.getInstance().saveGameSwitch(jsonGame.optInt("game_switch"));
                PreferenceHelper.getInstance().saveChatLevelSwitch(jsonGame.optInt("chat_level_switch"));
            }

            JSONObject jsonOther = data.optJSONObject("other");
            AppLog.i("aaa", "other:" + jsonOther);
            if (jsonOther != null) {
                PreferenceHelper.getInstance().saveRechargeListSwitch(jsonOther.optInt("recharge_list_switch"));
                PreferenceHelper.getInstance().saveCallMassLoginTime(jsonOther.optInt("call_mass_login_time"));
                PreferenceHelper.getInstance().saveUserLotterySwitch(jsonOther.optInt("user_lottery_switch"));
                PreferenceHelper.getInstance().saveUserSignSwitch(jsonOther.optInt("user_sign_switch"));

                PreferenceHelper.getInstance().saveMatchCount(jsonOther.optInt("match_gift_count"));
                PreferenceHelper.getInstance().saveVideoCount(jsonOther.optInt("video_gift_count"));
                PreferenceHelper.getInstance().saveWeiXinGiftCount(jsonOther.optInt("weixin_gift_count"));
                PreferenceHelper.getInstance().savePhoneGiftCount(jsonOther.optInt("phone_gift_count"));
                PreferenceHelper.getInstance().saveQqGiftCount(jsonOther.optInt("qq_gift_count"));
                PreferenceHelper.getInstance().saveWhatsAppGiftCount(jsonOther.optInt("whatsApp_gift_count"));
                PreferenceHelper.getInstance().saveTwitterGiftCount(jsonOther.optInt("twitter_gift_count"));
                PreferenceHelper.getInstance().saveFacebookGiftCount(jsonOther.optInt("facebook_gift_count"));
                PreferenceHelper.getInstance().savePhotoGiftCount(jsonOther.optInt("photo_gift_count"));

                // Stored as a boolean that is true only when choose_chat is exactly 1.
                PreferenceHelper.getInstance().saveChooseChatSwitch(jsonOther.optInt("choose_chat") == 1);

                // These five keys use getInt. If any is missing, the notice, the client_call_cfg
                // limits and every later step in this method are skipped.
                PreferenceHelper.getInstance().saveBisexualSwitch(jsonOther.getInt("bisexual_switch"));
                PreferenceHelper.getInstance().saveEachGold(jsonOther.getInt("each_gold"));
                PreferenceHelper.getInstance().saveVipPictureGiftCount(jsonOther.getInt("vip_chat_private_picture_gift_count"));
                PreferenceHelper.getInstance().saveSvipPictureGiftCount(jsonOther.getInt("svip_chat_private_picture_gift_count"));
                PreferenceHelper.getInstance().saveChatSpendGold(jsonOther.getInt("chat_spend_gold"));
                PreferenceHelper.getInstance().saveRankHelpUrl(jsonOther.optString("ranking_help"));

                // The notice is queued as soon as it is read. showNoticeMessage ignores an empty
                // string, which is what optString returns for a missing key.
                noticeContent = jsonOther.optString("notice_content");
                noticeUrl = jsonOther.optString("notice_url");
                showNoticeMessage();

                // 消息数量控制相关
                JSONObject jsonClientCallCfg = jsonOther.optJSONObject("client_call_cfg");
                // The four page blocks, profile, message, discover and index, share the same three
                // keys: popup interval, daily popup count and hosts per popup. Each block is
                // skipped when absent.
                if (jsonClientCallCfg != null) {
                    JSONObject jsonProfilePage = jsonClientCallCfg.optJSONObject("profile_page");
                    if (jsonProfilePage != null) {
                        // 用户详情页弹窗间隔时间
                        PreferenceHelper.getInstance().setProfileToastIntervalTime(jsonProfilePage.optInt("toast_interval_time"));
                        // 用户详情页每天弹窗次数
                        PreferenceHelper.getInstance().setProfileMaxToastCount(jsonProfilePage.optInt("max_toast_count"));
                        // 用户详情页每次弹窗主播数量
                        PreferenceHelper.getInstance().setProfileEveryDayToastHost(jsonProfilePage.optInt("every_day_toast_host"));
                    }

                    JSONObject jsonMessagePage = jsonClientCallCfg.optJSONObject("message_page");
                    if (jsonMessagePage != null) {
                        // 消息页页弹窗间隔时间
                        PreferenceHelper.getInstance().setMessageToastIntervalTime(jsonMessagePage.optInt("toast_interval_time"));
                        // 消息页每天弹窗次数
                        PreferenceHelper.getInstance().setMessageMaxToastCount(jsonMessagePage.optInt("max_toast_count"));
                        // 消息页每次弹窗主播数量
                        PreferenceHelper.getInstance().setMessageEveryDayToastHost(jsonMessagePage.optInt("every_day_toast_host"));
                    }

                    JSONObject jsonDiscoverPage = jsonClientCallCfg.optJSONObject("discover_page");
                    if (jsonDiscoverPage != null) {
                        // 发现页页弹窗间隔时间
                        PreferenceHelper.getInstance().setDiscoverToastIntervalTime(jsonDiscoverPage.optInt("toast_interval_time"));
                        // 发现页每天弹窗次数
                        PreferenceHelper.getInstance().setDiscoverMaxToastCount(jsonDiscoverPage.optInt("max_toast_count"));
                        // 发现页每次弹窗主播数量
                        PreferenceHelper.getInstance().setDiscoverEveryDayToastHost(jsonDiscoverPage.optInt("every_day_toast_host"));
                    }

                    JSONObject jsonIndexPage = jsonClientCallCfg.optJSONObject("index_page");
                    if (jsonIndexPage != null) {
                        // 首页页弹窗间隔时间
                        PreferenceHelper.getInstance().setIndexToastIntervalTime(jsonIndexPage.optInt("toast_interval_time"));
                        // 首页页每天弹窗次数
                        PreferenceHelper.getInstance().setIndexMaxToastCount(jsonIndexPage.optInt("max_toast_count"));
                        // 首页页每次弹窗主播数量
                        PreferenceHelper.getInstance().setIndexEveryDayToastHost(jsonIndexPage.optInt("every_day_toast_host"));
                    }
                }
            }

            JSONObject jsonTrusteeship = data.optJSONObject("trusteeship");
            if (jsonTrusteeship != null) {
                PreferenceHelper.getInstance().saveBehaviorTrusteeshipMax(jsonTrusteeship.optInt("behavior_trusteeship_timer_max"));
                PreferenceHelper.getInstance().saveBehaviorTrusteeshipMin(jsonTrusteeship.optInt("behavior_trusteeship_timer_min"));
                PreferenceHelper.getInstance().saveBehaviorTrusteeshipSwitch(jsonTrusteeship.optInt("behavior_trusteeship_switch"));
            }
            // 标签列表
            JSONArray jsonOptions = data.optJSONArray("evaluate");
            // The evaluate array is stored as raw JSON text under label_list, for readers to parse
            // again.
            if (jsonOptions != null) {
                SharedPrefencesUtils.putString("label_list", jsonOptions.toString());
            }
            // Gson maps the whole data object to a Session. The result is both assigned to the
            // static Session.Intance and kept locally for the EventBus post.
            Session session = Session.Intance = new Gson().fromJson(data.toString(), Session.class);
            // Sign-in is offered only when the guide flag is set and the session's
            // user_sign_switch is 1.
            if (SPManager.getInstance().isShowGuide() && Session.Intance.getOther().getUser_sign_switch() == 1) {
                LokApp.getInstance().showSignIn();
            }

            // The teen_patti block is passed on whenever gameInfo exists. It may be null when that
            // key is absent, because optJSONObject returns null.
            if(CommonObjectUtils.isNotEmpty(data)){
                JSONObject gameInfoObj = data.optJSONObject("gameInfo");
                if(CommonObjectUtils.isNotEmpty(gameInfoObj)){
                    JSONObject pokerMaxGameInfo = gameInfoObj.optJSONObject("teen_patti");
                    ShareDataManager.getInstance().setPokerMaxGameInfo(pokerMaxGameInfo);
                }
            }
            // Posted after Session.Intance is assigned, so subscribers that read the static field
            // see the same object as the event.
            EventBus.getDefault().post(session);
            // Socket details come from base.socket_connection and are stored as null when base is
            // missing; the game socket text falls back to an empty string.
            ShareDataManager.getInstance().setSocketInfo(data.optJSONObject("base") != null ? data.optJSONObject("base").optJSONObject("socket_connection") : null);
            // Video upload is enabled only when uploadVideo is exactly 1.
            ShareDataManager.getInstance().setUploadVideo(data.optInt("uploadVideo") == 1 ? true : false);
            SharedPrefencesUtils.putString("game_socket_connection", data.optJSONObject("base") != null ? data.optJSONObject("base").optString("game_socket_connection") : "");
            // Runs last, after setSocketInfo, so the socket details from this reply are stored
            // before login is called.
            WebSocketUtil.getInstance().login();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Choosing the tab that is already current only refreshes the dynamic tab (6) and changes
     * nothing else. Otherwise the method hides all fragments, shows one, updates icons, alpha and
     * background, and commits the transaction.
     */
    public void setFragmentSelection(int index) {
        if (this.currentIndex == index) {
            if (this.currentIndex == 6) {
                this.dynamicTabFragment.onRefresh();
            }
            return;
        }

        // The bar background is white for every tab except home (0) and dynamic (6), which get a
        // transparent background; selecting 2 therefore gives white.
        setTabBg(index != 0 && index != 6);
        resetTabIcons();
        FragmentTransaction transaction = fragmentManager.beginTransaction();

        hideAllFragments(transaction);

        // Assigned before the switch so the branches see the new index. The default branch then
        // overwrites it with 0.
        currentIndex = index;
        switch (index) {
            case 0:
                //首页
                setTabIcon(ivHome, R.drawable.btn_home_friends_selected);
                // The first visit adds the fragment with its class name as tag. Later visits show
                // it again and refresh its choose-chat view.
                if (homeFragment == null) {
                    homeFragment = new HomeFragment();
                    transaction.add(R.id.main_content, homeFragment, homeFragment.getClass().getName());
                } else {
                    transaction.show(homeFragment);
                    //首页选人页面显隐
                    homeFragment.refreshChooseChat();
                }

                // On home, the other icons are dimmed only while the home fragment's inner page is
                // at index 0.
                setTabTranslucence(index, homeFragment.getCurrentIndex() == 0);
                break;
            case 2:
                //消息
                setTabIcon(ivMail, R.drawable.btn_mail_selected);

                if (messageFragment == null) {
                    messageFragment = new MessageFragment();
                    transaction.add(R.id.main_content, messageFragment, messageFragment.getClass().getName());
                } else {
                    transaction.show(messageFragment);
                    // The mail list is refreshed only when returning to an existing messages
                    // fragment; a newly added one loads by itself.
                    chatManager.refreshMailList();
                }
                setTabTranslucence(index, false);
                break;
            // The icon depends on sex, but only sex 2 gets the earn-money fragment. For other
            // users this branch only hides everything, so the container shows no tab fragment.
            case 3:
                //发现
                setTabIcon(ivAssist, AppUser.getInstance().getUser().getSex() == 1 ? R.drawable.btn_discovery_selected : R.drawable.btn_friends);
                if (AppUser.getInstance().getUser().getSex() == 2) {
                    if (earnMoneyFragment == null) {
                        earnMoneyFragment = new EarnMoneyFragment();
                        transaction.add(R.id.main_content, earnMoneyFragment, earnMoneyFragment.getClass().getName());
                    } else {
                        transaction.show(earnMoneyFragment);
                    }
                }
                setTabTranslucence(index, false);
                break;
            case 4:
                //设置
                setTabIcon(ivSetting, R.drawable.btn_info_selected);
                if (mineFragment == null) {
                    mineFragment = new MineFragment();
                    transaction.add(R.id.main_content, mineFragment, mineFragment.getClass().getName());
                } else {
                    transaction.show(mineFragment);
                }
                setTabTranslucence(index, false);
                break;
            // The rank fragment is shown only when hasVerify is true. Otherwise currentIndex still
            // becomes 5, the icon stays unselected and the container is empty.
            case 5:
                //排行榜
                if (PreferenceHelper.getInstance().hasVerify()) {
                    setTabIcon(ivRank, R.drawable.btn_rank_selected);
                    if (mainRankFragment == null) {
                        mainRankFragment = new MainRankFragment();
                        transaction.add(R.id.main_content, mainRankFragment, mainRankFragment.getClass().getName());
                    } else {
                        transaction.show(mainRankFragment);
                    }
                }

                setTabTranslucence(index, false);
                break;
            // On the dynamic tab, the other icons are dimmed unless its inner page index is 2.
            case 6:
                //动态
                setTabIcon(ivDynamic, R.drawable.ico_dt_on);
                if (dynamicTabFragment == null) {
                    dynamicTabFragment = DynamicTabFragment.newInstance();
                    transaction.add(R.id.main_content, dynamicTabFragment, dynamicTabFragment.getClass().getName());
                } else {
                    transaction.show(dynamicTabFragment);
                }

                setTabTranslucence(index, dynamicTabFragment.getCurrentIndex() != 2);
                break;
            // Any other index, such as 1 or -1, opens home and stores 0. setTabTranslucence still
            // receives the original index, so 1 falls into its default branch and every icon
            // becomes fully opaque.
            default:
                //其他值回到首页
                currentIndex = 0;
                setTabIcon(ivHome, R.drawable.btn_home_friends_selected);
                if (homeFragment == null) {
                    homeFragment = new HomeFragment();
                    transaction.add(R.id.main_content, homeFragment, homeFragment.getClass().getName());
                } else {
                    transaction.show(homeFragment);
                }

                setTabTranslucence(index, homeFragment.getCurrentIndex() == 0);
                break;
        }
        // commitAllowingStateLoss lets a tab switch run after onSaveInstanceState, for example
        // from onActivityResult, without throwing. The change may then be missing from a later
        // restore.
        transaction.commitAllowingStateLoss();
        // The home fragment's visibility flag is true only when the requested index is exactly 0.
        if (homeFragment != null) {
            homeFragment.mFragmentVisible = index == 0;
        }
    }

    /**
     * Hides each tab fragment that exists. Fragments that were never created are skipped, and the
     * mount animation fragment is not part of this set.
     */
    private void hideAllFragments(FragmentTransaction transaction) {
        if (homeFragment != null) {
            transaction.hide(homeFragment);
        }
        if (messageFragment != null) {
            transaction.hide(messageFragment);
        }
        if (mineFragment != null) {
            transaction.hide(mineFragment);
        }
        if (earnMoneyFragment != null) {
            transaction.hide(earnMoneyFragment);
        }
        if (mainRankFragment != null) {
            transaction.hide(mainRankFragment);
        }
        if (dynamicTabFragment != null) {
            transaction.hide(dynamicTabFragment);
        }
    }

    /**
     * Only users with sex 2 fetch tasks. When the list arrives, the red dot shows if any award is
     * ready to collect.
     */
    private void requestTaskList() {
        User user = AppUser.getInstance().getUser();
        if (user.getSex() == 2) {
            TaskManager.getInstance().getTaskList(new TaskManager.TaskListener() {
                @Override
                public void onSuccess(List<TaskModel> list) {
                    boolean hasTask = TaskManager.getInstance().hasReceiveAward();
                    refreshTaskRedDot(hasTask);
                }
            });
        }
    }

    /**
     * Public so other screens can update the dot; it does nothing if the view has not been looked
     * up yet.
     */
    public void refreshTaskRedDot(boolean hasTask) {
        if (taskRedDot != null) {
            taskRedDot.setVisibility(hasTask ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * Same as setTabTranslucence(0, ...) and setTabTranslucence(6, ...), for fragments that change
     * their inner page.
     */
    public void setHomeTabTranslucence(boolean showMask) {
        setTabTranslucence(0, showMask);
    }

    public void setVideoTabTranslucence(boolean showMask) {
        setTabTranslucence(6, showMask);
    }

    /**
     * Dimmed icons get alpha 0x80 (128 of 255, about half). The current tab gets 0xCC (204, about
     * 80 percent). Without the mask, and for every tab other than 0 and 6, all icons return to
     * 0xFF, fully opaque.
     */
    public void setTabTranslucence(int tab, boolean showMask) {
        switch (tab) {
            case 0:
                if (showMask) {
                    ivDynamic.setImageAlpha(0x80);
                    ivMail.setImageAlpha(0x80);
                    ivAssist.setImageAlpha(0x80);
                    ivSetting.setImageAlpha(0x80);
                    ivRank.setImageAlpha(0x80);
                    ivHome.setImageAlpha(0xCC);
                } else {
                    ivHome.setImageAlpha(0xFF);
                    ivMail.setImageAlpha(0xFF);
                    ivAssist.setImageAlpha(0xFF);
                    ivSetting.setImageAlpha(0xFF);
                    ivRank.setImageAlpha(0xFF);
                    ivDynamic.setImageAlpha(0xFF);
                }
                break;
            case 6:
                if (showMask) {
                    ivHome.setImageAlpha(0x80);
                    ivMail.setImageAlpha(0x80);
                    ivAssist.setImageAlpha(0x80);
                    ivSetting.setImageAlpha(0x80);
                    ivRank.setImageAlpha(0x80);
                    ivDynamic.setImageAlpha(0xCC);
                } else {
                    ivHome.setImageAlpha(0xFF);
                    ivMail.setImageAlpha(0xFF);
                    ivAssist.setImageAlpha(0xFF);
                    ivSetting.setImageAlpha(0xFF);
                    ivRank.setImageAlpha(0xFF);
                    ivDynamic.setImageAlpha(0xFF);
                }
                break;
            default:
                ivHome.setImageAlpha(0xFF);
                ivMail.setImageAlpha(0xFF);
                ivAssist.setImageAlpha(0xFF);
                ivSetting.setImageAlpha(0xFF);
                ivRank.setImageAlpha(0xFF);
                ivDynamic.setImageAlpha(0xFF);
                break;
        }
    }

    /**
     * true gives a white bar background, false a transparent one; the null check covers calls made
     * before initView.
     */
    public void setTabBg(boolean visible) {
        if (llHomeBottom != null) {
            llHomeBottom.setBackgroundColor(visible ? getResources().getColor(R.color.white) : getResources().getColor(R.color.transparent));
        }
    }

    /**
     * Changes visibility only; the selected tab and fragments are unchanged. Requires initView to
     * have run.
     */
    public void hideBottomTab() {
        llHomeBottom.setVisibility(View.GONE);
    }

    public void showBottomTab() {
        llHomeBottom.setVisibility(View.VISIBLE);
    }

    /**
     * Delegates to homeFragment without a null check, so the home tab must have been opened first.
     */
    public void hideHeadAndBottom() {
        homeFragment.hideHead();
    }

    public void showHeadAndBottom() {
        homeFragment.showHead();
    }

    private void setTabIcon(ImageView img, int drawable) {
        img.setImageResource(drawable);
    }

    public int getIndex() {
        return currentIndex;
    }

    /**
     * Every tab tap goes through setFragmentSelection. Tapping home while it is already current
     * runs its active refresh instead. Taps on the two banner containers match no case; the
     * listener only makes them take the tap.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_home:
                if (currentIndex == 0) {
                    homeFragment.activeRefresh();
                } else {
                    setFragmentSelection(0);
                }
                break;
            case R.id.rl_mail:
                setFragmentSelection(2);
                break;
            case R.id.rl_assist:
                setFragmentSelection(3);
                break;
            case R.id.rl_setting:
                setFragmentSelection(4);
                break;
            // For a VIP user showVipDialog returns at once, so the accept button does nothing
            // here. The VIP path continues in onActivityResult with request code 38.
            case R.id.btn_ip_voice_accept:
                //接受一次视频对话
                showVipDialog(getString(R.string.open_vip), 29);
                break;
            // Goes through the hide path, which stops the ring, cancels the 30 s timer and writes
            // a call record.
            case R.id.btn_ip_voice_refuse:
                //拒绝
                showIpVoiceRingLayout(false, null);
                break;
            case R.id.rl_rank:
                //排行榜
                setFragmentSelection(5);
                break;
            case R.id.tv_onliner_chat:
                // Converts the online user into a ChatUser, serialises it with Gson for
                // ChatActivity and marks that the banner led to a chat before hiding the banner.
                if (onlineUser == null) {
                    return;
                }
                //开启聊天
                Bundle bundle = new Bundle();
                bundle.putString("jsonChatTarget", new Gson().toJson(toChatUser(onlineUser)));
                ApplicationUtil.jumpToActivity(this, ChatActivity.class, bundle);
                chatManager.setIsOnlineNotifing2chat(true);
                showOnlineNotification(null);
                break;
            // Hides the banner first, then marks it as closed by the user in chatManager.
            case R.id.tv_onliner_ignore:
                //忽略
                showOnlineNotification(null);
                chatManager.setIsOnlineNotifingClosed(true);
                break;
            // Opens the user's profile, passing the online user's id under USER_ID.
            case R.id.img_onliner_header:
                //查看主播详情
                if (onlineUser == null) {
                    return;
                }
                Bundle mBundle = new Bundle();
                mBundle.putSerializable("USER_ID", onlineUser.getId());
                ApplicationUtil.jumpToActivity(this, UserDetailsActivity.class,mBundle);
                break;
            // Selecting tab 6 again from here refreshes the dynamic fragment through the same-tab
            // rule in setFragmentSelection.
            case R.id.rl_dynamic:
                //动态
                setFragmentSelection(6);
                break;
        }
    }

    /**
     * 获取邮件消息列表
     */
    public MailFragment getMailFragment() {
        // Null until the messages tab has been opened once.
        return messageFragment != null ? messageFragment.getMailFragment() : null;
    }

    /**
     * 获取机器人消息列表
     */
    public MailFragment getChatbotFragment() {
        // Null until the messages tab has been opened once.
        return messageFragment != null ? messageFragment.getChatbotFragment() : null;
    }

    /**
     * Two back presses within 2000 ms send the task to the background; the activity is not
     * finished. With a first press at t, a second at t+1500 moves the task back, while one at
     * t+2500 shows the toast again and restarts the window.
     */
    @Override
    public void onBackPressed() {
        if (System.currentTimeMillis() - lastBackPressTime > 2000) {
            String tip = getResources().getString(R.string.back_tips);
            ApplicationUtil.showToastCenter(this, tip);
            lastBackPressTime = System.currentTimeMillis();
        } else {

            moveTaskToBack(true);
        }
    }

    /**
     * Saves the home list's last load time and stops the pay helper's timer if queueIdle has
     * created it.
     */
    @Override
    protected void onPause() {
        super.onPause();
        HashMap<String, String> pageMap = new HashMap<>();
        pageMap.put("factivity_onPause", pageName);

        if (null != homeFragment) {
            homeFragment.setLastLoadTime();
        }
        if(googlePayUtil != null){
            googlePayUtil.stopTimer();
        }

    }

    /**
     * Visibility of the assist tab is set again on every resume: shown for sex 2, hidden
     * otherwise. The VIP status check runs only when the user config asks for it on this screen.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (LokApp.getInstance().getUserConfigManager().isCheckVipStatusInMainActivity()) {
            if (mVipCheckManager != null) {
                mVipCheckManager.checkUserVipStatus();
            }
        }
        if (AppUser.getInstance().getUser().getSex() == 2) {
            rlAssist.setVisibility(View.VISIBLE);
        } else {
            rlAssist.setVisibility(View.GONE);
        }
        // Lets the home list decide whether to reload, using the load time saved in onPause.
        if (null != homeFragment) {
            homeFragment.autoRefreshList();
        }

        if(googlePayUtil != null){
            googlePayUtil.connectQueryCache();
        }

    }

    /**
     * Stores the current tab so onCreate can select it again after recreation.
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt("key_index", currentIndex);
    }

    @Override
    protected void onStart() {
        super.onStart();
        isStopped = false;
        AppLog.i("***", "MainActivity onComboStart() mIsStop: " + isStopped);
    }

    @Override
    protected void onStop() {
        super.onStop();
        isStopped = true;
        AppLog.i("***", "MainActivity onStop() mIsStop: " + isStopped);
    }

    /**
     * Also calls app-level teardown through LokApp: it cancels notifications, clears the main
     * activity reference set in onCreate and calls finishAllActivity. The receiver is unregistered
     * and set to null so it is not unregistered twice.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        LokApp.getInstance().cancelAllNotification();
        AppAsyncHttpHelper.destroy();
        chatManager.stop();
        HeadsUpManager.getInstance(LokApp.getInstance(), ApplicationUtil.getStatusBarHeight()).close();
        LokApp.getInstance().setMainActivity(null);
        LokApp.getInstance().finishAllActivity();

        // Ends a ringing voice banner, stopping the ring and timer and writing its record. When no
        // caller is recorded, only the blacklist lookup runs.
        showIpVoiceRingLayout(false, null);
        if (mVipCheckManager != null) {
            mVipCheckManager.destroy();
        }
        UserScriptManager.getInstance().onDestory();
        if (inAppUpdate != null) {
            inAppUpdate.destory();
        }
        if (googlePayUtil != null) {
            googlePayUtil.destroy();
        }
        if (notificationReceiver != null) {
            unregisterReceiver(notificationReceiver);
            notificationReceiver = null;
        }
        DebugHandler.getInstance().clearMainDebugManager();
    }

    /**
     * setIntent makes later getIntent calls see this intent. A relogin, or a return from the
     * profile or chat screen, goes to home. For the two returns, home's inner page is also reset
     * to the stored default tab if the fragment is attached. Every other intent goes to
     * chatManager.backToMail.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        handlePushIntent(intent);
        if (intent.getBooleanExtra("isReLogin", false)) {
            setFragmentSelection(0);
        }
        boolean jumpHome2UserDetails = intent.getBooleanExtra("isFromUserDetailsActivity", false);
        boolean jumpHome2ChatActivity = intent.getBooleanExtra("isFromChatActivity", false);
        if (jumpHome2UserDetails || jumpHome2ChatActivity) {
            setFragmentSelection(0);
            if (homeFragment != null && homeFragment.isAdded()) {
                homeFragment.setCurrentItem(PreferenceHelper.getInstance().getDefaultTab());
            }
        } else {
            chatManager.backToMail(intent);
        }
        handleChatIntent(intent);
    }

    private void handleChatIntent(Intent intent){
        try {
            // Reads the uid query parameter from the data URI. A value that is not a number
            // throws, and the broad catch below absorbs it, so nothing opens.
            Uri uri = intent.getData();
            if (uri!=null) {
                String uidString = uri.getQueryParameter("uid");
                if (!TextUtils.isEmpty(uidString)) {
                    int uid = Integer.parseInt(uidString);
                    if (chatManager!=null) {
                        // Chat opens only for a uid chatManager already knows. The messages tab is
                        // selected underneath, so returning from the chat lands there.
                        ChatUser chatUser = chatManager.getChatTarget(uid);
                        if (chatUser!=null) {
                            Bundle bundle = new Bundle();
                            bundle.putString("jsonChatTarget", new Gson().toJson(chatUser));
                            ApplicationUtil.jumpToActivity(this, ChatActivity.class, bundle);
                            setFragmentSelection(2);
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Does nothing while no sender is pending. It switches to messages even if the sender is
     * unknown, but pendingFromUid is cleared only after the chat opens, so an unknown sender stays
     * pending for the next call.
     */
    public void jumpMsgActivity() {
        if (pendingFromUid != 0) {
            setFragmentSelection(2);
            ChatUser chatUser = chatManager.getChatTargets().get(pendingFromUid);
            if (chatUser == null) {
                return;
            }
            // Marks the mail read and updates the unread total before opening the chat.
            chatManager.readThisMail(chatUser);
            chatManager.updateTotalUnreadNumBy();
            Bundle bundle = new Bundle();
            bundle.putString("jsonChatTarget", new Gson().toJson(chatUser));
            Intent intent = new Intent(this, ChatActivity.class);
            intent.putExtras(bundle);
            MainActivity.this.startActivity(intent);

            pendingFromUid = 0;
        }
    }

    /**
     * Plays ring_tone.ogg from the app assets in a loop. The asset descriptor can be closed once
     * setDataSource returns. An IOException is logged and leaves the player created but silent.
     */
    private void startIpVoiceRing() {
        AppLog.i("***", "startIpVoiceRing");
        ringPlayer = new MediaPlayer();
        try {
            AssetFileDescriptor afd = getAssets().openFd("ring_tone.ogg");
            ringPlayer.setDataSource(afd.getFileDescriptor(), afd.getStartOffset(), afd.getLength());
            afd.close();
            ringPlayer.prepare();
            ringPlayer.setLooping(true);
            ringPlayer.start();
        } catch (IOException e) {
            e.printStackTrace();
            Log.e("***", "prepare() failed");
        }
    }

    /**
     * release frees the player and ends playback, so a separate stop call is not needed.
     */
    private void stopIpVoiceRing() {
        AppLog.i("***", "stopIpVoiceRing");
        if (ringPlayer != null) {
            ringPlayer.release();
            ringPlayer = null;
        }
    }

    /**
     * An intent from the membership screen goes straight back to membership and skips the upgrade
     * check. The upgrade is forced only when three conditions hold: dynamic native library loading
     * is on, the custom ABI folder check fails, and the user's force flag is set.
     */
    private void checkAppUpgrade(Intent intent) {
        boolean isForceUpgrage = false;
        if (intent != null && intent.hasExtra("bundleFromMembershipActivity")) {
            ApplicationUtil.goToMembershipActivity(this, 0, 0);
            return;
        }
        if (SoPatchManager.soDynamicLoadEnable() &&
                !SoPatchManager.checkAbiPath(LokApp.getInstance(), LokApp.getInstance().getCustomAbiDir())
                && AppUser.getInstance().getIsForceUpgradeFlag()) {
            isForceUpgrage = true;
        }
        UpgradeUtil.checkAppUpgrade(MainActivity.this, null, isForceUpgrage);
    }

    @Override
    public boolean queueIdle(Bundle savedInstanceState, Intent intent, LayoutInflater inflater) {
        // Created at idle time, not in onCreate, so onPause and onResume null-check it. The
        // queried currency is saved only when it is not empty, and a failed query is ignored.
        googlePayUtil = new GooglePayUtil2(this);
        googlePayUtil.initParams(0,false,"inapp",0);
        googlePayUtil.queryCurrency(new IBaseListener<String>() {
            @Override
            public void onSuccess(String data) {
                if (!TextUtils.isEmpty(data)) {
                    PreferenceHelper.getInstance().saveCurrentCurrency(data);
                }
            }

            @Override
            public void onFail(int code, String errMsg) {

            }
        });

        DebugHandler.getInstance().showDebugButton(this);
        DebugHandler.getInstance().createMainDebugManager(this);
        return super.queueIdle(savedInstanceState, intent, inflater);
    }

    public void showIpVoiceRingLayout(boolean visible, ChatUser chatUser) {
        // Callers whose id text occurs in the stored blacklist string are ignored. Hide calls pass
        // a null user and so skip this check.
        String logicBlacklist = DaoUtils.getChatTargetManager().loadBlacklist();
        if (logicBlacklist != null) {
            if (chatUser != null && logicBlacklist.contains(chatUser.mId + "")) {
                return;
            }
        }
        // Only one caller can ring at a time; a second show while the banner is visible is
        // ignored. Showing sets the VIP voicing flag, starts the ring and schedules the 30 s hide.
        if (visible && chatUser != null) {
            if (ipVoiceView.getVisibility() == View.VISIBLE) {
                return;
            }
            ipVoiceUser = chatUser;
            ipVoiceView.setVisibility(View.VISIBLE);
            ImageHelper.loadRoundImage(chatUser.mHeadImageUrl, ipVoiceHeader, 8, R.drawable.ic_default);
            ipVoiceNickname.setText(chatUser.mNickname);
            startIpVoiceRing();
            chatManager.setIsVipVoicing(true);
            // The banner hides itself after 30000 ms (30 s) through the same hide path. A hide
            // through that path before then removes this timer.
            ipVoiceTimeoutRunnable = new Runnable() {
                @Override
                public void run() {
                    showIpVoiceRingLayout(false, null);
                }
            };
            ipVoiceView.postDelayed(ipVoiceTimeoutRunnable, 30000);

        } else if (ipVoiceUser != null) {
            //挂断
            ipVoiceView.setVisibility(View.INVISIBLE);
            // Runs only while a caller is recorded. It cancels the timer, clears the voicing flag,
            // stops the ring, then writes the record for that caller before forgetting it.
            ipVoiceView.removeCallbacks(ipVoiceTimeoutRunnable);
            chatManager.setIsVipVoicing(false);
            stopIpVoiceRing();
            String content = getString(R.string.chat_log_message);
            chatManager.insertVideoTalkRecordMessage(ipVoiceUser, content);
            ipVoiceUser = null;
        }
    }

    /**
     * null hides the banner and clears the online-notifying flag. A new user is ignored while the
     * banner is visible. Otherwise the banner fills in and hides itself after 8000 ms, marking
     * itself closed.
     */
    public void showOnlineNotification(OnlineUser user) {
        if (user == null) {
            onlineNotificationView.setVisibility(View.INVISIBLE);
            chatManager.setIsOnlineNotifing(false);
            onlineUser = null;
        } else {
            if (onlineNotificationView.getVisibility() == View.VISIBLE) {
                return;
            }
            onlineUser = user;
            onlineNotificationView.setVisibility(View.VISIBLE);
            // The placeholder avatar uses the opposite sex's icon: a user with sex 1 sees the
            // female default.
            int headDrawable = AppUser.getInstance().getUser().getSex() == 1 ? R.drawable.ic_head_female : R.drawable.ic_head_male;
            ImageHelper.loadCircleImage(user.getHead_image(),imgOnlinerHeader,headDrawable);
            tvOnlinerNickname.setText(user.getNickname());
            tvOnlinerHeight.setText(user.getHeight());
            tvOnlinerAge.setText(user.getAge());
            // An empty city shows the nearby label instead.
            String city = TextUtils.isEmpty(user.getCity()) ? getString(R.string.fujin) : user.getCity();
            tvOnlinerLocation.setText(city);
            tvOnlinerMatchDesc.setText(String.format(getString(R.string.match), user.getMatch_rate()));

            onlineNotificationView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    chatManager.setIsOnlineNotifingClosed(true);
                    showOnlineNotification(null);
                }
            },8000);

        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Log.e("***", "onActivityResult.requestCode: " + requestCode + ", resultCode: " + resultCode);
        // Request 38 returning with the user now VIP swaps the accept and refuse buttons for
        // hang-up, stops the ring and hides the banner after 2000 ms. This does not use the hide
        // branch of showIpVoiceRingLayout.
        if (requestCode == 38 && AppUser.getInstance().getUser().isVip()) {
            llIpVoiceBtn.setVisibility(View.INVISIBLE);
            btnIpVoiceHangup.setVisibility(View.VISIBLE);
            stopIpVoiceRing();
            ipVoiceView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    ipVoiceView.setVisibility(View.INVISIBLE);
                }
            }, 2000);
        }else if (requestCode == 50){
            // The guide dialog opens only for RESULT_OK with a guide flag in the result.
            if (resultCode != Activity.RESULT_OK || data == null){
                return;
            }
            if (data.getBooleanExtra("guide", false)) {
                showGuideDialog();
            }
        } else if (requestCode == 16) {
            // Update results are forwarded only when today's update check created inAppUpdate.
            if (inAppUpdate != null){
                inAppUpdate.onActivityResult(requestCode, resultCode, data);
            }
        }
        // These checks run for every request code whenever result data exists. back2Mail switches
        // to messages, and a TAG_LIST reaches the dynamic fragment if it exists. A failed cast is
        // caught and printed.
        if (data != null) {
            if (data.getBooleanExtra("back2Mail", false)) {
                setFragmentSelection(2);
            }
            try {
                List tagResult = (List) data.getSerializableExtra("TAG_LIST");
                if (dynamicTabFragment != null && tagResult != null) {
                    dynamicTabFragment.refreshListFragmentData(tagResult);
                }
            }catch (Exception e){
                e.printStackTrace();
            }
        }
    }

    private ChatUser toChatUser(OnlineUser user) {
        ChatUser chatUser = new ChatUser();
        // Copies only the fields the chat screen needs. VIP is true for any vip value above 0.
        chatUser.mId = Integer.valueOf(user.getId());
        chatUser.mNickname = user.getNickname();
        chatUser.mHeadImageUrl = user.getHead_image();
        chatUser.mIsVip = user.getVip() > 0;
        chatUser.mUserType = user.getUser_type();
        chatUser.mLevel = user.getLevel();

        return chatUser;
    }


    /**
     * Reports an opened call push to the server. call_type is "1" for push type 2 and "2" for any
     * other type, so type 3 sends "2". Only a failure or a code other than 200 is shown, as a
     * toast.
     */
    private void notifyCall(PushParam param) {
        if (param == null) {
            return;
        }
        AsyncHttpHelper.RequestParams requestParams = new AsyncHttpHelper.RequestParams();
        requestParams.put("is_mass", param.getIs_mass() + "");
        requestParams.put("call_type", param.getType() == 2 ? "1" : "2");
        requestParams.put("from_uid", param.getFrom_uid() + "");
        requestParams.put("call_id", param.getCall_id() + "");
        AppAsyncHttpHelper.httpsGet("/app/paycall/notify_call.php", requestParams, new AsyncHttpHelper.OnHttpListener<JSONObject>() {
            @Override
            public void onHttpListener(boolean success, JSONObject result) {
                if (!success || result.optInt("code") != 200) {
                    ApplicationUtil.showToast(MainActivity.this, getResources().getString(R.string.network_err));
                }
            }
        });
    }

    /**
     * 展示公告
     */
    private void showNoticeMessage() {
        // Queues the session notice as a NoticeModel with sub type 5 and starts the notice
        // animation. An empty or null notice is skipped.
        if (!StringUtils.isNullOrEmpty(noticeContent)) {
            NoticeModel model = new NoticeModel();
            model.setContent(noticeContent);
            model.setNotice_url(noticeUrl);
            model.setSub_type(5);
            NotifyManager.getInstance().addMessage(model);
            startNoticeAnim();
        }
    }

    //显示通知广播
    public void showGameNotice(List<NoticeModel> list) {
        // Queues each notice in order and starts the animation once. An empty list starts the
        // animation without adding anything.
        for (int i = 0; i < list.size(); i++) {
            NotifyManager.getInstance().addMessage(list.get(i));
        }
        startNoticeAnim();
    }

    //测试通知广播
    public void showTestNotice(){
        // Queues eight notices with sub types 1 to 8 and the same fixed field values, then starts
        // the animation.
        for (int i = 1; i < 9; i++) {
            NoticeModel model = new NoticeModel();
            model.setImg("https://img.cdn.example/gift/sample_gift.png");
            model.setNickname("tester");
            model.setNum(99);
            model.setSex(1);
            model.setSub_type(i);
            model.setUid("10000001");
            model.setUser_head_image("https://img.cdn.example/headImg/sample_head.jpg");
            model.setUser_id("10000002");
            model.setUser_nickname("sample_user");
            model.setUser_sex(2);
            model.setContent("content");
            NotifyManager.getInstance().addMessage(model);
        }
        startNoticeAnim();
    }

    public void startNoticeAnim() {
        // Posts to the UI thread, so it can be called from any thread; it does nothing before
        // initView has found the notice view.
        if (noticeView != null) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    noticeView.startAnim();
                }
            });

        }
    }

    public void updateUnreadNum() {
        // Does nothing until the messages tab has been opened once.
        if (messageFragment != null) {
            messageFragment.updateUnreadNum();
        }
    }

    private void showGuideDialog() {
        GuideUtil guideUtil = new GuideUtil(this);
        guideUtil.showGuideDialog(false);
    }

    private void showVipDialog(String text, int actionId) {
        // VIP users get no dialog. The dialog has two items; action 1, the second item, opens
        // membership with the given action id, and the first item only closes it.
        if (AppUser.getInstance().getUser().isVip()){
            return;
        }
        if (themeDialog == null) {
            themeDialog = new ThemeDialog(this);
        }
        themeDialog = new ThemeDialog(this).setMessageTips(text)
                .setItems(new String[]{getString(R.string.think_more), getString(R.string.now_open)})
                .setOnActionClickListener(new ThemeDialog.OnActionClickListener() {
                    @Override
                    public void onActionClick(int action) {
                        if (action == 1) {
                            ApplicationUtil.goToMembershipActivity(MainActivity.this, actionId, 0);
                        }
                    }
                });
        themeDialog.show();
    }

    /**
     * Called by VipCheckManager through the listener passed in onCreate; it moves the screen to
     * tab 4.
     */
    @Override
    public void onVip() {
        //跳转到设置页面
        setFragmentSelection(4);
    }
}
